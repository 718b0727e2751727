/*
 * Drives the D4C stand from the console as a player would. Most tests join their own player on
 * their own x column from 4000 upward, give and summon the stand, then press actions with "action
 * <id>" plus options such as shift and "hold N". Results come back as the text TestGame.run
 * returns: sound ids, messages, screen titles and "#N" entity ids, which number, health and zombie
 * pull out by regex. Entity positions, health, persistent tags and stand state are also read
 * straight from the game objects. waitWithoutTick checks that a delayed effect waits for server
 * ticks rather than real time.
 */
package com.braririx.rotp_d4c;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import com.braririx.rotp_d4c.action.PullTargetAction;
import com.braririx.rotp_d4c.corpsefinder.EntityLinkManager;
import com.braririx.rotp_d4c.entity.PlainStandEntity;
import com.braririx.rotp_d4c.entity.SummonedPlayerEntity;
import com.braririx.rotp_d4c.registry.ItemRegistry;
import com.github.standobyte.jojo.entity.stand.StandEntity;
import com.github.standobyte.jojo.power.impl.stand.IStandPower;

import net.minecraft.block.BlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.Items;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/** S0-S21: the stand D4C and its actions, pressed from the console as a player does. */
class StandActionsTest {
    /**
     * Takes the number between "health " and the next "/", so "health 13.5/20" gives 13.5; only
     * digits and dots are accepted.
     */
    private static final Pattern HEALTH = Pattern.compile("health ([\\d.]+)/");

    /** A player with D4C (resolve level 4) summoned, alone at x; returns the stand's entity id. */
    private static int standUser(String name, int x) {
        // The commands run in order, and only one tick passes after "summon"; the id is read from
        // "stand out #N" in the combined output.
        String out = TestGame.run("join " + name, "tp " + x + " 64 0", "look 0 0", "/stand give " + name + " rotp_d4c:d4c 4", "summon", "tick 1");
        return number(out, "stand out #(\\d+)");
    }

    private static int number(String out, String regex) {
        // Returns the first capture of the first match, so regex needs a digit group; a failed
        // match fails with the whole output as the message.
        Matcher m = Pattern.compile(regex).matcher(out);
        assertTrue(m.find(), out);
        return Integer.parseInt(m.group(1));
    }

    /** Spawns a zombie 3 blocks ahead, lets its client twin appear, returns its id. */
    private static int zombie() {
        return number(TestGame.run("spawn minecraft:zombie", "tick 1"), "zombie #(\\d+)");
    }

    private static float health(int id) {
        Matcher m = HEALTH.matcher(TestGame.run("show " + id));
        assertTrue(m.find());
        return Float.parseFloat(m.group(1));
    }

    private static Entity entity(int id) {
        ServerPlayerEntity player = TestGame.get().player();
        // The lookup uses the world of whichever player TestGame.get().player() returns now, so it
        // changes after "switch" or a dimension change.
        return player.field_70170_p.func_73045_a(id);
    }

    /** Waits real time without a tick: the block at pos must not change before the server ticks. */
    private static void waitWithoutTick(BlockPos pos, long ms) throws InterruptedException {
        World world = TestGame.get().player().field_70170_p;
        // The state taken before the sleep is compared by identity with the one after, so any
        // replaced block state at pos fails; callers sleep 1400 or 1500 ms.
        BlockState before = world.func_180495_p(pos);
        Thread.sleep(ms);
        assertSame(before, world.func_180495_p(pos), "the world changed off the server thread");
    }

    private static IStandPower power() {
        // Empty optional gives null; callers call isActive or hasPower on the result directly.
        return IStandPower.getStandPowerOptional(TestGame.get().player()).orElse(null);
    }

    @Test
    void summonSpawnsTheStandAndPutsItAway() {
        // Done without standUser because the "summon" output itself must show the d4c_summon sound
        // and the stand id.
        String out = TestGame.run("join Std0", "tp 4000 64 -40", "/stand give Std0 rotp_d4c:d4c 4", "summon");
        assertTrue(out.contains("rotp_d4c:d4c_summon"), out);
        int stand = number(out, "stand out #(\\d+)");
        assertTrue(entity(stand) instanceof PlainStandEntity);
        assertTrue(TestGame.run("show " + stand).contains("* rotp_d4c:d4c #" + stand), "stand entity");
        // Pressing summon again sends the stand away; /stand clear must report exactly one changed
        // entity and leave the player without the power.
        out = TestGame.run("summon", "tick 1");
        assertTrue(out.contains("rotp_d4c:d4c_unsummon") && out.contains("stand away"), out);
        assertFalse(power().isActive());
        assertTrue(TestGame.run("/stand clear Std0").contains("stand clear: 1 entities changed"));
        assertFalse(power().hasPower());
    }

    @Test
    void punchBarrageBlockAndHeavyPunch() {
        // Each zombie is spawned after a 20-block move along z, so every attack is measured on a
        // fresh zombie against the 20 health a zombie starts with: plain punch, then barrage, then
        // shift punch as heavy punch.
        int stand = standUser("Std1", 4000);
        int first = zombie();
        TestGame.run("action rotp_d4c:d4c_punch hold 8");
        assertTrue(health(first) < 20);
        TestGame.run("tp 4000 64 20");
        int second = zombie();
        String out = TestGame.run("action rotp_d4c:d4c_barrage hold 12");
        assertTrue(out.contains("rotp_d4c:d4c_ushya"), out);
        assertTrue(health(second) < 20);
        TestGame.run("tp 4000 64 40");
        int third = zombie();
        out = TestGame.run("action rotp_d4c:d4c_punch shift hold 25");
        assertTrue(out.contains("rotp_d4c:d4c_punch_heavy"), out);
        assertTrue(health(third) < 20);
        TestGame.run("tick 20");
        // A hit from the zombie in front lands while the stand blocks: the user takes nothing.
        ServerPlayerEntity user = TestGame.get().player();
        LivingEntity attacker = (LivingEntity) entity(third);
        // The damage is queued onto the server thread with execute instead of being called from
        // the test thread, with the third zombie as the source.
        TestGame.get().getServer().execute(() -> user.func_70097_a(DamageSource.func_76358_a(attacker), 4.0F));
        TestGame.run("action rotp_d4c:d4c_block hold 10");
        assertEquals(20.0F, user.func_110143_aJ(), 0.01F);
        Entity standEntity = entity(stand);
        // Right after blocking, the stand is 0.5 further along z than the user; one tick later its
        // z is below the user's.
        assertEquals(TestGame.get().player().func_226281_cx_() + 0.5, standEntity.func_226281_cx_(), 0.01);
        TestGame.run("tick 1");
        assertTrue(standEntity.func_226281_cx_() < TestGame.get().player().func_226281_cx_());
    }

    @Test
    void rapidPunchHitsSixTimesWithNauseaAndKnockback() {
        standUser("Std2", 4020);
        int dragon = number(TestGame.run("spawn minecraft:ender_dragon", "tick 1"), "dragon #(\\d+)");
        double z = entity(dragon).func_226281_cx_();
        String out = TestGame.run("action rotp_d4c:d4c_rapid_punch hold 30", "show " + dragon);
        // Splitting on the sound id and subtracting one counts its occurrences: 7 pieces mean 6
        // light punches.
        assertTrue(out.split("jojo:stand_punch_light").length - 1 >= 6, out);
        assertTrue(out.contains("minecraft:nausea"), out);
        assertTrue(entity(dragon).func_226281_cx_() - z > 4);

        // Two players punching at the same time each get their own six punches and knockback.
        TestGame.run("tick 100", "tp 4020 64 40");
        int first = number(TestGame.run("spawn minecraft:ender_dragon", "tick 1"), "dragon #(\\d+)");
        standUser("Std2b", 4030);
        int second = number(TestGame.run("tp 4030 64 40", "spawn minecraft:ender_dragon", "tick 1"), "dragon #(\\d+)");
        double firstZ = entity(first).func_226281_cx_();
        double secondZ = entity(second).func_226281_cx_();
        // "switch" picks which player the next commands act on; both rapid punches are pressed
        // before the shared 30 ticks, so they run at the same time.
        TestGame.run("switch Std2", "action rotp_d4c:d4c_rapid_punch", "switch Std2b", "action rotp_d4c:d4c_rapid_punch", "tick 30");
        assertTrue(entity(first).func_226281_cx_() - firstZ > 4);
        assertTrue(entity(second).func_226281_cx_() - secondZ > 4);
    }

    @Test
    void handChopFinisherBleeds() {
        int stand = standUser("Std3", 4040);
        int target = zombie();
        ((StandEntity) entity(stand)).addFinisherMeter(1.0F);
        String out = TestGame.run("action rotp_d4c:d4c_punch shift hold 25", "show " + target);
        assertTrue(out.contains("rotp_d4c:d4c_handchop") && out.contains("rotp_d4c:bleeding"), out);
        assertTrue(out.contains("jojo:blood="), out);
        assertEquals(0, ((StandEntity) entity(stand)).getFinisherMeter(), 0.01);
    }

    @Test
    void summonKickNeedsATarget() {
        standUser("Std4", 4060);
        // With nothing to aim at, the output carries the raw no_target condition key; after a
        // zombie spawns, the same action plays the strong attack sound within 40 ticks and wounds
        // it.
        String out = TestGame.run("action rotp_d4c:summon_kick");
        assertTrue(out.contains("jojo.message.action_condition.no_target"), out);
        int target = zombie();
        out = TestGame.run("action rotp_d4c:summon_kick", "tick 40");
        assertTrue(out.contains("minecraft:entity.player.attack.strong"), out);
        assertTrue(health(target) < 20);
    }

    @Test
    void itemThrowNeedsAnOffhandItem() {
        standUser("Std5", 4080);
        assertTrue(TestGame.run("action rotp_d4c:d4c_item_throw").contains("Hold an item in your off hand to throw it"));
        ServerPlayerEntity player = TestGame.get().player();
        // After 3 ticks of holding, the offhand must be empty and an item entity of the thrown
        // type must lie within 30 blocks of the player's box.
        TestGame.run("give minecraft:diamond_sword 1 offhand", "action rotp_d4c:d4c_item_throw hold 3");
        assertTrue(player.func_184592_cb().func_190926_b());
        List<ItemEntity> thrown = player.field_70170_p.func_217357_a(ItemEntity.class, player.func_174813_aQ().func_186662_g(30));
        assertTrue(thrown.stream().anyMatch(item -> item.func_92059_d().func_77973_b() == Items.field_151048_u));
    }

    @Test
    void pullTravelTagsTheTargetAndPlacesAPortalLater() throws InterruptedException {
        standUser("Std6", 4100);
        assertTrue(TestGame.run("action rotp_d4c:pullin_parallel_world_travel").contains("No target within reach"));
        int target = zombie();
        Entity zombie = entity(target);
        String out = TestGame.run("action rotp_d4c:pullin_parallel_world_travel hold 14");
        // The pulled zombie is marked with the PulledByD4CSkill flag in its persistent data, but
        // the teleport sound must not play during the action itself.
        assertTrue(zombie.getPersistentData().func_74767_n("PulledByD4CSkill"));
        assertFalse(out.contains("d4c_teleport (PLAYERS)"), out);
        // 1400 ms of real time pass with no tick and the zombie's block must stay the same; two
        // ticks later the teleport sound plays at the player's column 4100.5.
        waitWithoutTick(zombie.func_233580_cy_(), 1400);
        out = TestGame.run("tick 2");
        assertTrue(out.contains("rotp_d4c:d4c_teleport (PLAYERS) at 4100.5 64.5 3.5"), out);
    }

    @Test
    void minionsSummonTakeAModeAndSwap() {
        standUser("Std7", 4120);
        // The shift variant is refused while no minion exists.
        assertTrue(TestGame.run("action rotp_d4c:summon_player_minion shift").contains("没有找到分身"));
        // Holding 30 ticks must leave exactly one SummonedPlayerEntity within 10 blocks of the
        // player.
        TestGame.run("action rotp_d4c:summon_player_minion hold 30");
        ServerPlayerEntity player = TestGame.get().player();
        List<SummonedPlayerEntity> minions = player.field_70170_p.func_217357_a(SummonedPlayerEntity.class, player.func_174813_aQ().func_186662_g(10));
        assertEquals(1, minions.size());
        SummonedPlayerEntity minion = minions.get(0);
        String out = TestGame.run("action rotp_d4c:summon_player_minion shift", "tick 1");
        assertTrue(out.contains("[screen] Other Selves' Behaviour (6 buttons)"), out);
        // Button #4 must give state 3, both in the state saved for the player's UUID and on the
        // minion.
        TestGame.run("click #4", "tick 3");
        assertEquals(3, SummonedPlayerEntity.getSavedState(player.func_110124_au()));
        assertEquals(3, minion.getState());

        // The minion wanders; before each try it is put back 6 blocks ahead of the player.
        TestGame.run("tick 200", "look 180 0");
        minion.func_70634_a(4120, 64, 6);
        // Facing 180 away from the minion, the swap is refused.
        assertTrue(TestGame.run("action rotp_d4c:swap_with_minion").contains("You are not looking at one of your other selves"));
        TestGame.run("tick 240", "look 0 0");
        minion.func_70634_a(4120, 64, 6);
        double minionZ = minion.func_226281_cx_();
        TestGame.run("action rotp_d4c:swap_with_minion hold 3");
        // After the swap the player stands at the minion's former z within 0.5, and the minion is
        // near z 0, where the player was.
        assertEquals(minionZ, player.func_226281_cx_(), 0.5);
        assertEquals(0, minion.func_226281_cx_(), 0.5);
    }

    @Test
    void travelActionsPlaceThePortalKindChosen() throws InterruptedException {
        standUser("Std8", 4140);
        assertTrue(TestGame.run("action rotp_d4c:parallel_world_travel").contains("You are not trapped"));
        // The unmoved player is refused as not trapped; at y 62 the same action runs and plays
        // d4c_traverse.
        String out = TestGame.run("tp 4140 62 0", "action rotp_d4c:parallel_world_travel hold 8");
        assertTrue(out.contains("rotp_d4c:d4c_traverse "), out);
        // No tick during 1500 ms means no change at the player's feet; two ticks later the player
        // is in the parallel world.
        waitWithoutTick(TestGame.get().player().func_233580_cy_(), 1500);
        assertTrue(TestGame.run("tick 2", "show").contains("in rotp_d4c:parallel_world"));

        standUser("Std9", 4160);
        out = TestGame.run("action rotp_d4c:flag_parallel_world_travel hold 20");
        assertTrue(out.contains("rotp_d4c:d4c_traversefang"), out);
        // The flag variant must show a camera roll above 0 in the frame output after "wait 300".
        assertTrue(number(TestGame.run("wait 300", "frame"), "camera roll (\\d+)") > 0);
        waitWithoutTick(TestGame.get().player().func_233580_cy_(), 1500);
        assertTrue(TestGame.run("tick 2", "show").contains("in rotp_d4c:parallel_world"));

        standUser("Std10", 4180);
        try {
            out = TestGame.run("action rotp_d4c:flag_parallel_world_travel shift", "tick 1");
            assertTrue(out.contains("[screen] Select Portal Dimension (9 buttons)"), out);
            // Button #3 leads Std10 to minecraft:the_nether further down; button #1, pressed from
            // there, leads back to minecraft:overworld.
            TestGame.run("click #3", "tick 40");
            // That choice is Std10's own: another player who chose nothing still opens the parallel world.
            standUser("Std14", 4340);
            TestGame.run("action rotp_d4c:flag_parallel_world_travel hold 20");
            assertTrue(TestGame.run("wait 1500", "tick 2", "show").contains("in rotp_d4c:parallel_world"));
            TestGame.run("switch Std10", "action rotp_d4c:flag_parallel_world_travel hold 20");
            assertTrue(TestGame.run("wait 1500", "tick 2", "show").contains("in minecraft:the_nether"));
            // The stand went along, so the next portal opens in the nether.
            TestGame.run("action rotp_d4c:flag_parallel_world_travel shift", "tick 1", "click #1", "tick 330",
                    "action rotp_d4c:flag_parallel_world_travel hold 20");
            assertTrue(TestGame.run("wait 1500", "tick 2", "show").contains("in minecraft:overworld"));
        } finally {
            // The finally block resets the chosen world even when an assertion above fails: button
            // #2 of the plain travel selector leaves the current player's type as
            // "parallel_world", checked below through PullTargetAction.getWorldType.
            TestGame.run("tick 70", "action rotp_d4c:parallel_world_travel shift", "tick 1", "click #2", "tick 3");
        }
        assertEquals("parallel_world", PullTargetAction.getWorldType(TestGame.get().player().func_110124_au()));
    }

    @Test
    void dimensionSelectorKeepsItsNineButtonsThroughAResize() {
        standUser("Std13", 4320);
        assertTrue(TestGame.run("action rotp_d4c:flag_parallel_world_travel shift", "tick 1").contains("(9 buttons)"));
        Minecraft mc = Minecraft.func_71410_x();
        Screen screen = mc.field_71462_r;
        // The window is resized; the screen lays itself out again for the new size.
        screen.func_231152_a_(mc, 640, 360);
        // After laying out again at 640 by 360 the screen must still have exactly nine children,
        // none lost and none added twice.
        assertEquals(9, screen.func_231039_at__().size());
        mc.func_147108_a(null);
    }

    @Test
    void annihilationMarkThenCloneKillsTheTarget() {
        standUser("Std11", 4200);
        ServerPlayerEntity player = TestGame.get().player();
        // Shift is refused before any mark; the first press then plays the curse sound and links
        // the zombie as the player's partner in EntityLinkManager.
        assertTrue(TestGame.run("action rotp_d4c:annihilation_mark shift").contains("Mark a target first"));
        int target = zombie();
        String out = TestGame.run("action rotp_d4c:annihilation_mark", "tick 2");
        assertTrue(out.contains("minecraft:entity.elder_guardian.curse"), out);
        assertSame(entity(target), EntityLinkManager.getPartner(player));
        // A second press clears the link, and a third one 40 ticks later marks the zombie again
        // before the shift attack.
        TestGame.run("tick 40", "action rotp_d4c:annihilation_mark", "tick 2");
        assertNull(EntityLinkManager.getPartner(player));
        TestGame.run("tick 40", "action rotp_d4c:annihilation_mark", "tick 40");
        LivingEntity zombie = (LivingEntity) entity(target);
        // Holding shift 20 ticks and waiting 200 more must play d4c_annihilate and leave the
        // zombie dead.
        out = TestGame.run("action rotp_d4c:annihilation_mark shift hold 20", "tick 200");
        assertTrue(out.contains("rotp_d4c:d4c_annihilate"), out);
        assertFalse(zombie.func_70089_S());
    }

    @Test
    void loveTrainAndItsLightWall() {
        standUser("Std12", 4300);
        ServerPlayerEntity player = TestGame.get().player();
        // Three refusals come first: Love Train without the corpse, the light wall without Love
        // Train, and turning off a wall that is not on.
        assertTrue(TestGame.run("action rotp_d4c:love_train").contains("Love Train needs the Complete Saint's Corpse"));
        assertTrue(TestGame.run("action rotp_d4c:love_train_light_wall").contains("The light wall needs Love Train"));
        assertTrue(TestGame.run("action rotp_d4c:love_train_light_wall shift").contains("The light wall is not active"));
        // With the corpse given, 100 ticks of holding do not yet start Love Train; after 10 more
        // ticks, 545 ticks of holding do, and show must list the love_train entity and the
        // lucky_goddess effect.
        assertFalse(TestGame.run("give rotp_d4c:complete_saint_corpse", "action rotp_d4c:love_train hold 100").contains("Love Train!"));
        String out = TestGame.run("tick 10", "action rotp_d4c:love_train hold 545", "show");
        assertTrue(out.contains("Love Train!") && out.contains("rotp_d4c:love_train x") && out.contains("rotp_d4c:lucky_goddess"), out);
        // The main hand no longer holds the complete saint corpse item from ItemRegistry.
        assertFalse(player.func_184614_ca().func_77973_b() == ItemRegistry.completeSaintCorpse.get());
        assertTrue(TestGame.run("action rotp_d4c:love_train_light_wall hold 3", "show").contains("rotp_d4c:love_train_light_wall"));
        assertTrue(TestGame.run("action rotp_d4c:love_train_light_wall shift hold 3").contains("Light wall deactivated"));
        // Shift ends Love Train, and show must no longer list its entity.
        out = TestGame.run("action rotp_d4c:love_train shift hold 3", "show");
        assertTrue(out.contains("You end Love Train"), out);
        assertFalse(out.contains("rotp_d4c:love_train x"), out);
    }
}
