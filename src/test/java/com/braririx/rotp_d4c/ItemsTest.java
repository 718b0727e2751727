/*
 * Tests the Colt and the saint corpse parts through scripted player actions. It covers shooting,
 * counting rounds and reloading, tooltips and curio equipping, effects from held parts, the client
 * glow from x-ray, fall protection and the spine's single save, critical hits from the left arm,
 * and recording a part on pickup. Helpers read a spawned entity's id from the printed output, read
 * the round count from the held stack's tag, and seed the player's random so that chance-based
 * effects fire on the next draw. Each test joins its own player at a separate x near 6000.
 */
package com.braririx.rotp_d4c;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import com.braririx.rotp_d4c.entity.projectile.BulletEntity;
import com.braririx.rotp_d4c.registry.ItemRegistry;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import top.theillusivec4.curios.api.CuriosApi;

/**
 * The Colt and the saint corpse parts (jobs I1, I2, E1-E8), each with its own player near x=6000.
 */
class ItemsTest {
    private static ServerPlayerEntity player() {
        return TestGame.get().player();
    }

    /**
     * Parses "spawned <type> #<id>" from the script output and looks up that id in the current
     * player's world.
     */
    private static LivingEntity spawned(String printed) {
        Matcher id = Pattern.compile("spawned \\S+ #(\\d+)").matcher(printed);
        assertTrue(id.find(), printed);
        return (LivingEntity) player().field_70170_p.func_73045_a(Integer.parseInt(id.group(1)));
    }

    /**
     * The round count is the "bullets" int in the tag of the main-hand stack, which must therefore
     * have a tag.
     */
    private static int bullets() {
        return player().func_184614_ca().func_77978_p().func_74762_e("bullets");
    }

    /**
     * The first float the player's random draws next is below the given chance.
     */
    private static void luckyRoll(float chance) {
        // Searches seeds from 0 upward for the first one whose first nextFloat is below chance,
        // then reseeds the player's random with it. Because java.util.Random is deterministic, the
        // player's next nextFloat is that same value, as long as nothing else draws first. chance
        // must be above 0 for the loop to end.
        long seed = 0;
        while (new Random(seed).nextFloat() >= chance) {
            seed++;
        }
        player().func_70681_au().setSeed(seed);
    }

    @Test
    void coltShootsCountsItsRoundsAndReloads() {
        LivingEntity zombie = spawned(TestGame.run("join Itm1", "tp 6000 64 0", "spawn minecraft:zombie",
                "give rotp_d4c:colt_custom", "tick 1"));
        String shot = TestGame.run("use", "tick 1", "release", "tick 3");
        assertTrue(shot.contains("rotp_d4c:colt_shoot"), shot);
        assertEquals(16.0F, zombie.func_110143_aJ(), 0.01F);
        // One shot takes the magazine from 6 to 5.
        assertEquals(5, bullets());
        String held = TestGame.run("frame");
        assertTrue(held.contains("[Use and release to shoot; sneak and use to reload with iron nuggets]") && held.contains("durability bar"), held);

        // A bullet in flight leaves its trace on the client.
        TestGame.run("look 0 -40", "use", "release", "tick 2");
        boolean traced = false;
        for (Entity twin : Minecraft.func_71410_x().field_71441_e.func_217416_b()) {
            traced |= twin instanceof BulletEntity && !((BulletEntity) twin).tracePoints.isEmpty();
        }
        assertTrue(traced);
        assertEquals(4, bullets());

        // Sneak-use reloads the missing rounds, and says so when the nuggets are too few.
        assertTrue(TestGame.run("sneak on", "tick 1", "use").contains("Not enough iron nuggets to reload"));
        String reload = TestGame.run("give minecraft:iron_nugget 3 offhand", "use", "tick 60", "sneak off", "tick 1");
        assertTrue(reload.contains("rotp_d4c:colt_reload ") && reload.contains("rotp_d4c:colt_reloadon"), reload);
        assertEquals(6, bullets());
        // Refilling from 4 to 6 rounds uses one nugget per round, so 3 - 2 = 1 nugget is left.
        assertEquals(1, player().func_184592_cb().func_190916_E());

        // An empty gun reloads itself on use, which costs six nuggets.
        for (int i = 0; i < 6; i++) {
            TestGame.run("use", "release");
        }
        assertEquals(0, bullets());
        assertTrue(TestGame.run("use").contains("Not enough iron nuggets to reload"));
        // Six nuggets refill all six rounds and use up the offhand stack.
        assertTrue(TestGame.run("give minecraft:iron_nugget 6 offhand", "use", "tick 60").contains("rotp_d4c:colt_reloadon"));
        assertEquals(6, bullets());
        assertTrue(player().func_184592_cb().func_190926_b());
    }

    @Test
    void partsShowTheirTooltipEquipInCuriosAndGiveEffectsUntilTossed() {
        String frame = TestGame.run("join Itm2", "tp 6010 64 0", "give rotp_d4c:saint_corpse_eyes", "tick 1", "frame");
        assertTrue(frame.contains("Can be worn in a Saint's Corpse slot"), frame);
        assertTrue(frame.contains(" glint"), frame);
        assertTrue(TestGame.run("show").contains("night_vision"));

        // Using a part equips it in a saint_corpse slot, and its effects stay.
        TestGame.run("use", "tick 2");
        assertTrue(player().func_184614_ca().func_190926_b());
        // getLeft of the found curio is the slot identifier.
        assertEquals("saint_corpse", CuriosApi.getCuriosHelper()
                .findEquippedCurio(ItemRegistry.saintCorpseEyes.get(), player()).get().getLeft());
        assertTrue(TestGame.run("show").contains("night_vision"));

        // A held part gives its effects; tossing it takes them away.
        assertTrue(TestGame.run("give rotp_d4c:saint_corpse_heart", "tick 2", "show").contains("regeneration"));
        // Regeneration III heals one point every 12 ticks.
        player().func_70606_j(10.0F);
        TestGame.run("tick 12");
        assertEquals(11.0F, player().func_110143_aJ(), 0.01F);
        // Looks down and drops the held heart. Regeneration goes, while night vision stays because
        // the eyes are still equipped.
        String after = TestGame.run("look 0 -60", "drop", "tick 2", "show");
        assertFalse(after.contains("regeneration"), after);
        assertTrue(after.contains("night_vision"), after);
    }

    @Test
    void xrayKeyMakesLivingThingsGlowOnTheClient() {
        // Pressing u without the eyes does nothing; twin is the client's copy of the zombie, found
        // by the same id.
        LivingEntity zombie = spawned(TestGame.run("join Itm3", "tp 6020 64 0", "spawn minecraft:zombie", "key u", "tick 25"));
        Entity twin = Minecraft.func_71410_x().field_71441_e.func_73045_a(zombie.func_145782_y());
        assertFalse(twin.func_225510_bt_());

        assertTrue(TestGame.run("give rotp_d4c:saint_corpse_eyes", "tick 1", "key u", "tick 25").contains("X-ray enabled"));
        assertTrue(twin.func_225510_bt_());
        assertTrue(TestGame.run("key u", "tick 5").contains("X-ray disabled"));
        assertFalse(twin.func_225510_bt_());
    }

    @Test
    void closingAContainerMergesTheXrayFlagOfBothCopies() {
        // The first copy of the eyes is equipped and has x-ray switched on by u. A second copy
        // then goes into the hand without that flag.
        TestGame.run("join Itm4", "tp 6030 64 0", "give rotp_d4c:saint_corpse_eyes", "use", "key u", "tick 5",
                "give rotp_d4c:saint_corpse_eyes", "tick 1");
        // The same stack object is held, so the check after close sees the merge applied to it in
        // place.
        ItemStack held = player().func_184614_ca();
        assertFalse(held.func_77942_o() && held.func_77978_p().func_74767_n("xray_enabled"));
        TestGame.run("close");
        assertTrue(held.func_77978_p().func_74767_n("xray_enabled"));
    }

    @Test
    void legsStopFallDamageAndTheSpineSavesOnceAcrossARelog() {
        // With the legs held, a fall from y=90 over 340 ticks leaves the player at 20.
        TestGame.run("join Itm5", "tp 6040 64 0", "give rotp_d4c:saint_corpse_legs", "tp 6040 90 0", "tick 340");
        assertEquals(20.0F, player().func_110143_aJ(), 0.01F);

        // The spine's save plays the totem sound and leaves the player alive but below 20, with
        // absorption.
        String saved = TestGame.run("join Itm6", "tp 6050 64 0", "give rotp_d4c:saint_corpse_spine", "tp 6050 90 0", "tick 340");
        assertTrue(saved.contains("minecraft:item.totem.use"), saved);
        assertTrue(player().func_70089_S() && player().func_110143_aJ() < 20.0F);
        assertTrue(TestGame.run("show").contains("absorption"));

        // The cooldown is kept with the player: the next lethal fall, after a relog, kills.
        TestGame.run("leave", "join Itm6");
        assertEquals(ItemRegistry.saintCorpseSpine.get(), player().func_184614_ca().func_77973_b());
        TestGame.run("tp 6050 90 0", "tick 340");
        assertEquals(0.0F, player().func_110143_aJ(), 0.01F);
    }

    @Test
    void leftArmLandsCriticalHits() {
        LivingEntity zombie = spawned(TestGame.run("join Itm7", "tp 6060 64 0", "spawn minecraft:zombie",
                "give rotp_d4c:saint_corpse_left_arm 1 offhand", "give rotp_d4c:colt_custom", "tick 1"));
        // The first draw falls under 10%, so the shot is critical. The zombie is left at 14,
        // against 16 after the plain shot in coltShootsCountsItsRoundsAndReloads.
        luckyRoll(0.10F);
        TestGame.run("use", "release", "tick 3");
        assertEquals(14.0F, zombie.func_110143_aJ(), 0.01F);
    }

    @Test
    void pickingUpAPartRecordsItAndMayAwakenAStand() {
        // Looks straight down and drops the heart, then waits 38 ticks. The seed is therefore set
        // just before the pickup that happens during the next 10 ticks.
        TestGame.run("join Itm8", "tp 6070 64 0", "look 0 90", "give rotp_d4c:saint_corpse_heart", "drop", "tick 38");
        luckyRoll(0.20F);
        String picked = TestGame.run("tick 10", "show");
        assertTrue(picked.contains("stand rotp_d4c:d4c"), picked);
        // Reads the record list from the persistent data with tag type 8, the NBT string type.
        assertTrue(player().getPersistentData().func_150295_c("rotp_d4c_corpse_parts", 8).toString()
                .contains("rotp_d4c:saint_corpse_heart"));
    }
}
