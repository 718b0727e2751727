/*
 * Picks a block position where a player can stand near a target, widening the search in steps: the
 * target itself, then square rings at one clamped height out to 32 blocks, then cubic shells of
 * varying height out to the same radius, and finally the world spawn raised to at least y 64 with
 * a platform built around it. isSafeSpawn is the test every search step uses. teleportPlayerSafely
 * runs the search and moves the player onto the result.
 */
package com.braririx.rotp_d4c.corpsefinder;

import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.block.material.Material;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.server.ServerWorld;

public class SafeSpawnFinder {

    private static final int SEARCH_RADIUS = 32;
    private static final int MIN_Y = 5;
    private static final int MIN_SPAWN_Y = 5;

    public static BlockPos findSafeSpawn(ServerWorld world, BlockPos target) {
        if (isSafeSpawn(world, target)) {
            return target;
        }

        BlockPos sameY = searchSafeAtSameY(world, target);
        if (sameY != null) return sameY;

        BlockPos anyY = searchSafeAnyHeight(world, target);
        if (anyY != null) return anyY;

        return getFallbackSpawn(world);
    }

    private static BlockPos searchSafeAtSameY(ServerWorld world, BlockPos target) {
        // The height is clamped into the range isSafeSpawn accepts. For example, a target at y 2
        // is tested at y 5, and a target above the world limit is tested at that limit minus 3.
        int checkY = Math.max(MIN_Y, Math.min(target.func_177956_o(), world.func_217301_I() - 3));
        for (int r = 1; r <= SEARCH_RADIUS; r++) {
            for (int x = target.func_177958_n() - r; x <= target.func_177958_n() + r; x++) {
                for (int z = target.func_177952_p() - r; z <= target.func_177952_p() + r; z++) {
                    // Cells strictly inside the ring were covered by smaller radii, so only the
                    // perimeter is tested: 8 cells at r 1, 16 at r 2, and 8r in general.
                    if (Math.abs(x - target.func_177958_n()) != r && Math.abs(z - target.func_177952_p()) != r) {
                        continue;
                    }
                    BlockPos pos = new BlockPos(x, checkY, z);
                    if (isSafeSpawn(world, pos)) return pos;
                }
            }
        }
        return null;
    }

    private static BlockPos searchSafeAnyHeight(ServerWorld world, BlockPos target) {
        for (int r = 1; r <= SEARCH_RADIUS; r++) {
            // The vertical span grows with r but is clamped at both ends, so near those bounds the
            // top or bottom face of the shell is cut off and only its side walls are tested there.
            int yMin = Math.max(MIN_Y, target.func_177956_o() - r);
            int yMax = Math.min(world.func_217301_I() - 3, target.func_177956_o() + r);
            for (int y = yMin; y <= yMax; y++) {
                for (int x = target.func_177958_n() - r; x <= target.func_177958_n() + r; x++) {
                    for (int z = target.func_177952_p() - r; z <= target.func_177952_p() + r; z++) {
                        // A cell is skipped only if it lies inside the cube on all three axes, so
                        // each radius tests just the shell of a cube with 2r+1 sides, which is 26
                        // cells at r 1 when no clamp applies.
                        if (Math.abs(x - target.func_177958_n()) != r
                                && Math.abs(z - target.func_177952_p()) != r
                                && Math.abs(y - target.func_177956_o()) != r) {
                            continue;
                        }
                        BlockPos pos = new BlockPos(x, y, z);
                        if (isSafeSpawn(world, pos)) return pos;
                    }
                }
            }
        }
        return null;
    }

    public static boolean isSafeSpawn(ServerWorld world, BlockPos pos) {
        if (pos.func_177956_o() < MIN_Y || pos.func_177956_o() > world.func_217301_I() - 3) {
            return false;
        }

        BlockState below = world.func_180495_p(pos.func_177977_b());
        BlockState at = world.func_180495_p(pos);
        BlockState above = world.func_180495_p(pos.func_177984_a());

        if (!isSolidGround(below)) return false;
        if (!isPassableBlock(at)) return false;
        if (!isPassableBlock(above)) return false;

        // For the two body cells, this rejects blocks that isPassableBlock lets through because
        // their material is not solid, as well as fluid matching the tag tested in isHazardBlock.
        if (isHazardBlock(below) || isHazardBlock(at) || isHazardBlock(above)) return false;

        if (!hasOpenSpace(world, pos)) return false;

        return true;
    }

    /**
     * Requires solid, non-liquid material, and excludes four specific blocks even when they are
     * solid; the same four blocks are also listed in isHazardBlock.
     */
    private static boolean isSolidGround(BlockState state) {
        Material material = state.func_185904_a();
        return material.func_76220_a()
                && !material.func_76224_d()
                && state.func_177230_c() != Blocks.field_196814_hQ
                && state.func_177230_c() != Blocks.field_150434_aF
                && state.func_177230_c() != Blocks.field_222434_lW
                && state.func_177230_c() != Blocks.field_222388_bz;
    }

    /**
     * A block counts as passable when it is air, has non-solid material, is one specific block, or
     * holds fluid in the tag tested here, which is not the tag that isHazardBlock rejects.
     */
    private static boolean isPassableBlock(BlockState state) {
        return state.func_196958_f()
                || !state.func_185904_a().func_76220_a()
                || state.func_177230_c() == Blocks.field_150433_aE
                || state.func_204520_s().func_206884_a(FluidTags.field_206959_a);
    }

    private static boolean isHazardBlock(BlockState state) {
        return state.func_177230_c() == Blocks.field_150353_l
                || state.func_177230_c() == Blocks.field_150480_ab
                || state.func_177230_c() == Blocks.field_196814_hQ
                || state.func_177230_c() == Blocks.field_150434_aF
                || state.func_177230_c() == Blocks.field_222434_lW
                || state.func_177230_c() == Blocks.field_222388_bz
                || state.func_204520_s().func_206884_a(FluidTags.field_206960_b);
    }

    private static boolean hasOpenSpace(ServerWorld world, BlockPos pos) {
        // Open neighbouring cells are counted, but the count does not affect the result
        int openCount = 0;
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                BlockPos edge = pos.func_177982_a(dx, 0, dz);
                if (isPassableBlock(world.func_180495_p(edge))
                        && isPassableBlock(world.func_180495_p(edge.func_177984_a()))) {
                    openCount++;
                }
            }
        }
        return true;
    }

    /**
     * This position is returned without going through isSafeSpawn; the platform built around it is
     * what makes it standable. For example, a spawn at y 40 yields y 64, while a spawn at y 90
     * stays at 90.
     */
    private static BlockPos getFallbackSpawn(ServerWorld world) {
        BlockPos spawn = world.func_241135_u_();
        BlockPos safe = new BlockPos(spawn.func_177958_n(), Math.max(spawn.func_177956_o(), 64), spawn.func_177952_p());
        buildPlatform(world, safe);
        return safe;
    }

    /**
     * Lays a 5x5 floor one block below the centre, clears the two cells above each floor block,
     * then fills the 16 border cells at the centre's level. Clearing runs first, so the border
     * cells have already been cleared when the second loop checks them.
     */
    public static void buildPlatform(ServerWorld world, BlockPos center) {
        int size = 2;
        for (int x = -size; x <= size; x++) {
            for (int z = -size; z <= size; z++) {
                BlockPos floor = center.func_177982_a(x, -1, z);
                world.func_175656_a(floor, Blocks.field_150348_b.func_176223_P());
                for (int y = 1; y <= 2; y++) {
                    BlockPos clear = floor.func_177981_b(y);
                    if (!world.func_180495_p(clear).func_196958_f()) {
                        world.func_175656_a(clear, Blocks.field_150350_a.func_176223_P());
                    }
                }
            }
        }
        for (int x = -size; x <= size; x++) {
            for (int z = -size; z <= size; z++) {
                if (Math.abs(x) == size || Math.abs(z) == size) {
                    BlockPos wall = center.func_177982_a(x, 0, z);
                    if (world.func_180495_p(wall).func_196958_f()) {
                        world.func_175656_a(wall, Blocks.field_150463_bK.func_176223_P());
                    }
                }
            }
        }
    }

    public static void teleportPlayerSafely(ServerPlayerEntity player, ServerWorld world, BlockPos target) {
        BlockPos safe = findSafeSpawn(world, target);
        // The half-block offsets put the player in the middle of the chosen cell, and passing the
        // two rotation fields back keeps the player's current facing.
        player.func_200619_a(world, safe.func_177958_n() + 0.5, safe.func_177956_o(), safe.func_177952_p() + 0.5,
                player.field_70177_z, player.field_70125_A);
        player.func_241209_g_(0);
    }
}
