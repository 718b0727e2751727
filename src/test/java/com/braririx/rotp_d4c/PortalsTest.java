/*
 * Tests portal blocks placed in the overworld. The parameterized case joins a player on its own
 * column, spawns a zombie and puts the same portal block under both. It then drives the server
 * with console commands through TestGame. The player must land in the target dimension on the
 * first tick and the zombie must follow on the second. Two further cases store a destination with
 * DestinationPortalBlock.setDestination before placing the block. The helpers world, place and
 * block take dimension and block ids as "namespace:path" text, so each case names its worlds as
 * strings.
 */
package com.braririx.rotp_d4c;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import com.braririx.rotp_d4c.portal.DestinationPortalBlock;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.registry.Registry;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * P1-P9: a portal block under a player and one under a zombie, in the overworld around x=8000.
 */
class PortalsTest {
    /**
     * Builds a dimension key from id in Registry.field_239699_ae_ and asks the server for that
     * world; the CSV ids such as atum:atum or lostcities:lostcity are used this way.
     */
    static ServerWorld world(String id) {
        return TestGame.get().getServer().func_71218_a(RegistryKey.func_240903_a_(Registry.field_239699_ae_, new ResourceLocation(id)));
    }

    /**
     * Looks the block up by its id in Forge's block registry and sets it at pos in dimension dim;
     * the tests use this both to place portals and to clear them with minecraft:air.
     */
    static void place(String dim, BlockPos pos, String block) {
        world(dim).func_180501_a(pos, ForgeRegistries.BLOCKS.getValue(new ResourceLocation(block)).func_176223_P(), 3);
    }

    /**
     * String.valueOf turns a block with no registry name into "null" rather than throwing; the
     * tests compare the result with ids such as minecraft:air.
     */
    static String block(String dim, BlockPos pos) {
        return String.valueOf(world(dim).func_180495_p(pos).func_177230_c().getRegistryName());
    }

    /** Whether a block that stops movement overlaps the entity's box in that world. */
    static boolean inWall(ServerWorld world, Entity entity) {
        AxisAlignedBB box = entity.func_174813_aQ();
        // Each loop starts at the floor of the box's minimum and runs while the cell is below the
        // maximum edge, so every block cell the box overlaps is checked; a box from 8.3 to 8.9
        // checks cell 8 only, and one ending exactly at 9.0 still leaves out cell 9.
        for (int x = (int) Math.floor(box.field_72340_a); x < box.field_72336_d; x++) {
            for (int y = (int) Math.floor(box.field_72338_b); y < box.field_72337_e; y++) {
                for (int z = (int) Math.floor(box.field_72339_c); z < box.field_72334_f; z++) {
                    if (world.func_180495_p(new BlockPos(x, y, z)).func_185904_a().func_76230_c()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** Joins a player standing at x 64 z of the overworld. */
    static ServerPlayerEntity join(String name, int x, int z) {
        // Adding 0.5 centers the player on the block column: join("Ptl4", 8160, 0) puts the player
        // at 8160.5, 64, 0.5, right above the block (8160, 64, 0) where the portal goes.
        TestGame.run("join " + name, "tp " + (x + 0.5) + " 64 " + (z + 0.5), "look 0 0");
        return TestGame.get().player();
    }

    /**
     * Columns are the portal's id under rotp_d4c, the case number, where the player must end up
     * and where the zombie must end up; only overworld_portal sends them to different worlds
     * (player to rotp_d4c:parallel_world, zombie to minecraft:overworld).
     */
    @ParameterizedTest
    @CsvSource({
        "parallel_world_portal, 1, rotp_d4c:parallel_world, rotp_d4c:parallel_world",
        "nether_portal, 2, minecraft:the_nether, minecraft:the_nether",
        "end_portal, 3, minecraft:the_end, minecraft:the_end",
        "overworld_portal, 4, rotp_d4c:parallel_world, minecraft:overworld",
        "atum_portal, 5, atum:atum, atum:atum",
        "deep_dark_portal, 6, dead_guys_untitled_deep_dark_:deep_darky, dead_guys_untitled_deep_dark_:deep_darky",
        "lost_city_portal, 7, lostcities:lostcity, lostcities:lostcity",
        "skylight_forest_portal, 8, twilightforest:skylight_forest, twilightforest:skylight_forest",
        "twilight_forest_portal, 9, twilightforest:twilightforest, twilightforest:twilightforest"})
    void portalMovesPlayerAtOnceAndMobNextTick(String portal, int n, String playerTo, String mobTo) {
        // Each case gets its own column 40 blocks apart: n = 1 gives x = 8040 and n = 9 gives
        // 8360.
        int x = 8000 + n * 40;
        ServerPlayerEntity player = join("Ptl" + n, x, 0);
        // The greedy "(?s).*#" reaches the last '#' anywhere in the possibly multi-line spawn
        // output, and the digits after it are the zombie's id; output with no "#digits" is left
        // whole and parseInt throws.
        Entity zombie = TestGame.get().getServer().func_241755_D_().func_73045_a(Integer.parseInt(
                TestGame.run("spawn minecraft:zombie").replaceAll("(?s).*#(\\d+).*", "$1").trim()));
        BlockPos at = new BlockPos(x, 64, 0);
        // The zombie's block is read before any portal exists, so the second portal is put
        // wherever the spawn left it.
        BlockPos mobAt = zombie.func_233580_cy_();
        // A wall beside the landing column: a player put on the block corner would stand half in it.
        place(playerTo, at.func_177982_a(-1, 0, -1), "minecraft:stone");
        place("overworld", at, "rotp_d4c:" + portal);
        place("overworld", mobAt, "rotp_d4c:" + portal);

        // A single tick, then "show"; the printed state must name the player's new dimension as "
        // in <id> at ".
        String shown = TestGame.run("tick", "show");
        assertTrue(shown.contains(" in " + playerTo + " at "), shown);
        assertFalse(inWall(world(playerTo), player), shown);
        assertTrue(zombie.func_70089_S(), "the mob waits for the next tick");
        // The player's portal block is gone after that tick, read back as minecraft:air.
        assertEquals("minecraft:air", block("overworld", at));
        assertTrue(world(playerTo).func_180495_p(player.func_233580_cy_()).func_196958_f(), "lands in the open");
        assertTrue(world(playerTo).func_180495_p(player.func_233580_cy_().func_177977_b()).func_185904_a().func_76220_a(), "on ground");

        // The second tick is when the zombie moves: the old entity is no longer counted alive, an
        // entity with the same id from func_110124_au is found in mobTo, and the zombie's portal
        // block is air too.
        TestGame.run("tick");
        assertFalse(zombie.func_70089_S());
        assertNotNull(world(mobTo).func_217461_a(zombie.func_110124_au()), "zombie moved to " + mobTo);
        assertEquals("minecraft:air", block("overworld", mobAt));
        world(mobTo).func_217461_a(zombie.func_110124_au()).func_70106_y();
    }

    @Test
    void storedModDestinationIsFoundAmongTheLoadedWorlds() {
        // The stored destinations below are keyed by block position, set before the same
        // parallel_world_portal block is placed at each spot: twilightforest under the player,
        // atum under the zombie.
        join("Ptl21", 8840, 0);
        Entity zombie = TestGame.get().getServer().func_241755_D_().func_73045_a(Integer.parseInt(
                TestGame.run("spawn minecraft:zombie").replaceAll("(?s).*#(\\d+).*", "$1").trim()));
        BlockPos at = new BlockPos(8840, 64, 0);
        DestinationPortalBlock.setDestination(at, new ResourceLocation("twilightforest", "twilightforest"));
        DestinationPortalBlock.setDestination(zombie.func_233580_cy_(), new ResourceLocation("atum", "atum"));
        place("overworld", at, "rotp_d4c:parallel_world_portal");
        place("overworld", zombie.func_233580_cy_(), "rotp_d4c:parallel_world_portal");
        // The expected position 8840.5, 64.0, 0.5 keeps the player's x and z from the join and y
        // 64.
        assertTrue(TestGame.run("tick", "show").contains(" in twilightforest:twilightforest at (8840.5, 64.0, 0.5)"));
        TestGame.run("tick");
        assertNotNull(world("atum:atum").func_217461_a(zombie.func_110124_au()), "zombie moved to atum:atum");
        world("atum:atum").func_217461_a(zombie.func_110124_au()).func_70106_y();
    }

    @Test
    void unknownDestinationFallsBackToTheParallelWorldToggle() {
        join("Ptl10", 8400, 0);
        BlockPos at = new BlockPos(8400, 64, 0);
        // rotp_d4c:nowhere is not a loaded world; the assertion below shows the block then sends
        // the player to rotp_d4c:parallel_world.
        DestinationPortalBlock.setDestination(at, new ResourceLocation("rotp_d4c", "nowhere"));
        place("overworld", at, "rotp_d4c:parallel_world_portal");
        assertTrue(TestGame.run("tick", "show").contains(" in rotp_d4c:parallel_world at (8400.5, 64.0, 0.5)"));

        // Same coordinates as the first portal, now in the parallel world where the player stands
        // at 8400.5, 64.0, 0.5.
        BlockPos back = new BlockPos(8400, 64, 0);
        place("rotp_d4c:parallel_world", back, "rotp_d4c:parallel_world_portal");
        // The same player within 3 seconds: the block's cooldown refuses the trip and the block stays.
        assertTrue(TestGame.run("tick", "show").contains(" in rotp_d4c:parallel_world "));
        assertEquals("rotp_d4c:parallel_world_portal", block("rotp_d4c:parallel_world", back));
        // The refused portal block stays in the parallel world, so it is removed by hand at the
        // end.
        place("rotp_d4c:parallel_world", back, "minecraft:air");
    }
}
