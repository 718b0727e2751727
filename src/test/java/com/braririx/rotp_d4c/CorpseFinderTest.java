/*
 * Exercises the corpse finder through scripted players far apart along x at z=-50000. It covers
 * ctrl+r guidance toward a desert target and the recharge wait, and the refusals when nothing can
 * be found. It also covers the chest built when the player arrives near the target, client markers
 * on trapped chests, and part records that survive a legacy migration, a relog and a respawn. The
 * last tests cover the fallback platform and entity links. Tests share the player's persistent
 * "CorpseFinder" compound, which holds the target coordinates and the last use time; target()
 * reads it after a use.
 */
package com.braririx.rotp_d4c;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import com.braririx.rotp_d4c.corpse.CorpseDataProvider;
import com.braririx.rotp_d4c.corpsefinder.EntityLinkManager;
import com.braririx.rotp_d4c.corpsefinder.SafeSpawnFinder;
import com.braririx.rotp_d4c.corpsefinder.TrappedChestMarkers;
import com.braririx.rotp_d4c.registry.ItemRegistry;

import net.minecraft.block.Blocks;
import net.minecraft.client.Minecraft;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.nbt.StringNBT;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TrappedChestTileEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The corpse finder (jobs F1-F5), each test with its own player around z=-50000.
 */
class CorpseFinderTest {
    /**
     * The nine part ids. Index i is also the inventory slot filled with that part, and the legacy
     * record list uses the same names.
     */
    private static final String[] PARTS = {"heart", "right_arm", "eyes", "ears", "legs", "thorax", "head", "spine", "left_arm"};

    private static ServerPlayerEntity player() {
        return TestGame.get().player();
    }

    /**
     * Builds the target from the TargetPosX, TargetPosY and TargetPosZ ints of the current
     * player's CorpseFinder compound, so call it only after a use that found a target.
     */
    private static BlockPos target() {
        CompoundNBT finder = player().getPersistentData().func_74775_l("CorpseFinder");
        return new BlockPos(finder.func_74762_e("TargetPosX"), finder.func_74762_e("TargetPosY"), finder.func_74762_e("TargetPosZ"));
    }

    @Test
    void ctrlRGivesGuidanceTowardADesertThenWaitsForItsCooldown() throws InterruptedException {
        // Without any part in hand, ctrl+r prints no guidance.
        assertFalse(TestGame.run("join Itm11", "tp 6000 64 -50000", "key ctrl+r", "tick 4").contains("Next part"));

        String guide = TestGame.run("give rotp_d4c:saint_corpse_spine", "tick 1", "key ctrl+r", "tick 4");
        Matcher said = Pattern.compile("Next part: (\\S+), (\\d+) blocks away").matcher(guide);
        assertTrue(said.find(), guide);
        assertTrue(guide.contains("rotp_d4c:corpse_finder_guide"), guide);
        BlockPos target = target();
        // Horizontal distance from the use point (6000, -50000); adding 50000 to z is the same as
        // subtracting -50000. y is left out.
        double distance = Math.sqrt(Math.pow(target.func_177958_n() - 6000, 2) + Math.pow(target.func_177952_p() + 50000, 2));
        // The target lies between 5000 and 25000 blocks away, with one block of slack on each
        // side.
        assertTrue(distance >= 4999 && distance <= 25001, "distance " + distance);
        // The printed distance must be within 2 of the rounded value. For example, a distance of
        // 12345.6 rounds to 12346, so a printed value from 12344 to 12348 passes.
        assertEquals(Math.round(distance), Long.parseLong(said.group(2)), 2);
        // The registry path of what func_226691_t_ returns at the target must start with "desert".
        assertTrue(player().field_70170_p.func_226691_t_(target).getRegistryName().func_110623_a().startsWith("desert"));
        // The trail toward the target is drawn over the next seconds, by the server in its ticks.
        Thread.sleep(300);
        // Nothing is queued during the sleep, because particles come only from server ticks; the
        // single tick below then produces them.
        assertTrue(((ServerWorld) player().field_70170_p).takeSentParticles().isEmpty());
        assertTrue(TestGame.run("tick 1").contains("* particles:"));

        // A second use right after the first falls inside the cooldown.
        assertTrue(TestGame.run("key ctrl+r", "tick 4").contains("The corpse finder is recharging"));
    }

    @Test
    void ctrlRSaysWhyItHasNothingToFind() {
        // Entering the parallel world first makes the finder refuse, because it works only in the
        // Overworld.
        TestGame.run("join Itm12", "tp 6500 64 -50000", "give rotp_d4c:saint_corpse_spine", "/parallelworld enter", "tick 1");
        assertTrue(TestGame.run("key ctrl+r", "tick 4").contains("works only in the Overworld"));

        TestGame.run("join Itm13", "tp 6600 64 -50000", "give rotp_d4c:complete_saint_corpse", "tick 1");
        assertTrue(TestGame.run("key ctrl+r", "tick 4").contains("there is nothing left to find"));

        TestGame.run("join Itm14", "tp 6700 64 -50000");
        // Writes each of the nine parts straight into slots 0 to 8 instead of giving them one by
        // one.
        for (int i = 0; i < PARTS.length; i++) {
            player().field_71071_by.func_70299_a(i, new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("rotp_d4c", "saint_corpse_" + PARTS[i]))));
        }
        assertTrue(TestGame.run("tick 1", "key ctrl+r", "tick 4").contains("You have found every part"));
    }

    @Test
    void arrivingNearTheTargetBuildsAChestHoldingThePartAndMarksIt() throws InterruptedException {
        // A use that found no desert records only its use time: there is no target to build.
        TestGame.run("join Itm18");
        // The compound has LastUseTime but no TargetPos keys, so no structure may appear.
        CompoundNBT used = new CompoundNBT();
        used.func_74772_a("LastUseTime", System.currentTimeMillis());
        player().getPersistentData().func_218657_a("CorpseFinder", used);
        assertFalse(TestGame.run("tick 3").contains("has appeared nearby"));

        TestGame.run("join Itm15", "tp 7000 64 -50000", "give rotp_d4c:saint_corpse_spine", "tick 1", "key ctrl+r", "tick 4");
        BlockPos target = target();
        // Moves the player 100 blocks along x from the target, close enough to count as arriving,
        // then runs three ticks.
        String arrived = TestGame.run("tp " + (target.func_177958_n() + 100) + " 64 " + target.func_177952_p(), "tick 3");
        assertTrue(arrived.contains("A structure holding the Heart has appeared nearby"), arrived);
        assertTrue(arrived.contains("rotp_d4c:devil_sky"), arrived);
        assertTrue(TrappedChestMarkers.hasMarker(target));

        // The part is put in the chest three seconds later.
        Thread.sleep(3300);
        TestGame.run("tick 1");
        TileEntity chest = player().field_70170_p.func_175625_s(target);
        assertTrue(chest instanceof TrappedChestTileEntity);
        // Slot 13 of the trapped chest must hold the heart.
        ItemStack part = ((TrappedChestTileEntity) chest).func_70301_a(13);
        assertEquals(ItemRegistry.saintCorpseHeart.get(), part.func_77973_b());
        // The placed part carries the from_finder_system flag in its tag.
        assertTrue(part.func_77978_p().func_74767_n("from_finder_system"));
    }

    @Test
    void theClientMarksATrappedChestHoldingAPartWhereItStands() {
        TestGame.run("join Itm18", "tp 9500 64 -50000", "tick 1");
        ClientWorld client = Minecraft.func_71410_x().field_71441_e;
        // Both chests are placed directly in the client world. Only the first one gets a part, in
        // slot 0; the second stays empty.
        BlockPos chest = new BlockPos(9503, 64, -49997);
        BlockPos other = new BlockPos(9508, 64, -49997);
        client.func_175656_a(chest, Blocks.field_150447_bR.func_176223_P());
        client.func_175656_a(other, Blocks.field_150447_bR.func_176223_P());
        ((TrappedChestTileEntity) client.func_175625_s(chest)).func_70299_a(0, new ItemStack(ItemRegistry.saintCorpseHead.get()));
        // Sixty ticks give the client time to scan nearby trapped chests and mark the one that
        // holds a part.
        TestGame.run("tick 60");
        assertTrue(TrappedChestMarkers.hasMarker(chest));
        // Sets both positions to the state of Blocks.field_150350_a, so the client world is left
        // as it was.
        client.func_175656_a(chest, Blocks.field_150350_a.func_176223_P());
        client.func_175656_a(other, Blocks.field_150350_a.func_176223_P());
    }

    @Test
    void partRecordsSurviveTheLegacyMigrationARelogAndARespawn() {
        TestGame.run("join Itm16", "tp 8000 64 -50000", "give rotp_d4c:saint_corpse_ears");
        // The legacy format: a list of item ids stored under "FinderObtainedParts" in the
        // persistent data.
        ListNBT legacy = new ListNBT();
        for (String part : PARTS) {
            legacy.add(StringNBT.func_229705_a_("rotp_d4c:saint_corpse_" + part));
        }
        player().getPersistentData().func_218657_a("FinderObtainedParts", legacy);

        // After a relog the legacy key is gone, which shows it was read and migrated.
        TestGame.run("leave", "join Itm16");
        assertFalse(player().getPersistentData().func_74764_b("FinderObtainedParts"));
        TestGame.run("leave", "join Itm16");
        // Records for all nine parts count as finding every part, so the finder reports that it is
        // closed.
        assertTrue(TestGame.run("tick 1", "key ctrl+r", "tick 4").contains("the corpse finder is closed"));

        // A part added as pending after the records were read keeps them.
        player().getCapability(CorpseDataProvider.CAPABILITY).ifPresent(data -> data.addPendingPart("rotp_d4c:saint_corpse_ears"));
        assertTrue(TestGame.run("key ctrl+r", "tick 4").contains("the corpse finder is closed"));

        // Death and respawn keep them too.
        TestGame.run("tp 8000 90 -50000", "tick 340");
        assertFalse(player().func_70089_S());
        // After respawning the player is given the ears again, so ctrl+r has a part to work from.
        TestGame.run("respawn", "tp 8000 64 -50000", "give rotp_d4c:saint_corpse_ears", "tick 2");
        assertTrue(TestGame.run("key ctrl+r", "tick 4").contains("the corpse finder is closed"));
    }

    @Test
    void theFallbackPlatformKeepsItsFloor() {
        TestGame.run("join Itm19", "tp 9500 64 -50000");
        ServerWorld world = (ServerWorld) player().field_70170_p;
        BlockPos center = new BlockPos(9500, 100, -50000);
        // Builds the fallback platform at y=100 in open air; isSafeSpawn must then accept its
        // centre.
        SafeSpawnFinder.buildPlatform(world, center);
        assertTrue(SafeSpawnFinder.isSafeSpawn(world, center));
    }

    @Test
    void markLinksExpireWithDistanceDeathAndDimension() {
        // Spawns three zombies and later reads their entity ids from the "#n" markers in the
        // printed output.
        Matcher id = Pattern.compile("#(\\d+)").matcher(TestGame.run("join Itm17", "tp 9000 64 -50000", "spawn minecraft:zombie",
                "spawn minecraft:zombie", "spawn minecraft:zombie", "tick 1"));
        LivingEntity[] zombies = new LivingEntity[3];
        // Stops early if fewer than three ids were printed, which would leave null entries in
        // zombies.
        for (int i = 0; i < 3 && id.find(); i++) {
            zombies[i] = (LivingEntity) player().field_70170_p.func_73045_a(Integer.parseInt(id.group(1)));
        }
        EntityLinkManager.link(player(), zombies[0]);
        TestGame.run("tick 20");
        assertTrue(EntityLinkManager.hasPartner(player()));
        // Moving 50 blocks from the linked zombie breaks the link within 20 ticks.
        TestGame.run("tp 9000 64 -49950", "tick 20");
        assertFalse(EntityLinkManager.hasPartner(player()));

        TestGame.run("tp 9000 64 -50000");
        EntityLinkManager.link(player(), zombies[1]);
        // The second case calls func_174812_G on the linked zombie, the death case in the test
        // name.
        zombies[1].func_174812_G();
        TestGame.run("tick 20");
        assertFalse(EntityLinkManager.hasPartner(player()));

        EntityLinkManager.link(player(), zombies[2]);
        // The third case changes the player's dimension, which drops the link.
        TestGame.run("/parallelworld enter", "tick 20");
        assertFalse(EntityLinkManager.hasPartner(player()));
    }
}
