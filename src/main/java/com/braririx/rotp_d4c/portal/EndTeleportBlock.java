/*
 * Moves an entity that reaches func_196262_a between the End and the overworld, with a 3000 ms
 * cooldown per entity id held in a static map. Players go through teleportPlayer, which picks a
 * landing block with findSafeSpot and moves them at once. End arrivals use a ring search near
 * (100, y, 0); other worlds use growing shells and then the spawn column. Other entities go
 * through teleportEntity, which plays a sound and particles and queues the dimension change as a
 * server task using SimpleTeleporter. Both paths end by calling func_217377_a on the block's own
 * position in the source world.
 */
package com.braririx.rotp_d4c.portal;

import com.braririx.rotp_d4c.registry.SoundRegistry;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.IWaterLoggable;
import net.minecraft.block.material.Material;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.fluid.Fluid;
import net.minecraft.fluid.FluidState;
import net.minecraft.fluid.Fluids;
import net.minecraft.item.BlockItemUseContext;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.server.MinecraftServer;
import net.minecraft.state.BooleanProperty;
import net.minecraft.state.StateContainer;
import net.minecraft.state.properties.BlockStateProperties;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.concurrent.TickDelayedTask;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.shapes.ISelectionContext;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.math.shapes.VoxelShapes;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.IWorldReader;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.common.util.ITeleporter;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

public class EndTeleportBlock extends Block implements IWaterLoggable {

    public static final BooleanProperty WATERLOGGED = BlockStateProperties.field_208198_y;

    /**
     * Maps func_145782_y() of an entity to the System.currentTimeMillis() value of its last
     * accepted teleport; being static, it is shared by every block of this class but separate from
     * other portal classes.
     */
    private static final Map<Integer, Long> lastTeleportTimes = new ConcurrentHashMap<>();
    private static final long teleportCooldownMs = 3000;

    public EndTeleportBlock() {
        super(AbstractBlock.Properties.func_200945_a(Material.field_151579_a)
                .func_200948_a(-1F, 3600000F)
                .func_222380_e()
                .func_200942_a());

        // Starts every block with WATERLOGGED false, and relies on func_206840_a having registered
        // that property.
        this.func_180632_j(this.field_176227_L.func_177621_b().func_206870_a(WATERLOGGED, false));
    }

    @Override
    protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
        builder.func_206894_a(WATERLOGGED);
    }

    @Override
    public FluidState func_204507_t(BlockState state) {
        // Only a state with WATERLOGGED true reports the Fluids.field_204546_a fluid; a false one
        // defers to the superclass.
        return state.func_177229_b(WATERLOGGED) ? Fluids.field_204546_a.func_207204_a(false) : super.func_204507_t(state);
    }

    @Override
    public VoxelShape func_220053_a(BlockState state, IBlockReader world, BlockPos pos, ISelectionContext context) {
        return VoxelShapes.func_197880_a();
    }

    /**
     * This method and the two overrides below return true for every state and argument.
     */
    @Override
    public boolean func_196253_a(BlockState state, BlockItemUseContext context) {
        return true;
    }

    @Override
    public boolean func_225541_a_(BlockState state, Fluid fluid) {
        return true;
    }

    @Override
    public boolean func_196260_a(BlockState state, IWorldReader world, BlockPos pos) {
        return true;
    }

    @Override
    public void func_196262_a(BlockState state, World world, BlockPos pos, Entity entity) {
        // Nothing runs when field_72995_K is true or the entity is null, so cooldown entries are
        // only written on the other side.
        if (!world.field_72995_K && entity != null) {
            int entityId = entity.func_145782_y();
            long currentTime = System.currentTimeMillis();
            Long lastTeleport = lastTeleportTimes.get(entityId);
            // Entity 7 accepted at 10000 ms and touching again at 12500 gives 2500 < 3000, so it
            // returns without refreshing the stamp; at 13000 the gap is 3000, not below the limit,
            // so it teleports again.
            if (lastTeleport != null && (currentTime - lastTeleport) < teleportCooldownMs) {
                return;
            }
            // The stamp is stored before the move, so a move whose target world lookup gives null
            // still starts a fresh 3000 ms wait.
            lastTeleportTimes.put(entityId, currentTime);

            if (entity instanceof ServerPlayerEntity) {
                teleportPlayer((ServerPlayerEntity) entity, world, pos);
            } else {
                teleportEntity(entity, world, pos);
            }
        }
    }

    private void teleportPlayer(ServerPlayerEntity player, World world, BlockPos pos) {
        MinecraftServer server = player.func_184102_h();
        if (server == null) return;
        ServerWorld currentWorld = player.func_71121_q();

        // Runs before any target lookup, so the player is marked even if no move follows.
        com.braririx.rotp_d4c.annihilation.ParallelWorldHandler.markPlayer(player.func_110124_au());

        // Leaving the End always goes to the overworld. Any other dimension, overworld or
        // custom, goes to the End.
        if (currentWorld.func_234923_W_() == World.field_234920_i_) {
            ServerWorld targetWorld = server.func_71218_a(World.field_234918_g_);
            if (targetWorld != null) {
                // The player's own coordinates, floored into a BlockPos, are reused as the start
                // in the target world; the landing point is the block centre in x and z (+0.5) at
                // the found y, keeping field_70177_z and field_70125_A.
                BlockPos safePos = findSafeSpot(targetWorld, new BlockPos(player.func_226277_ct_(), player.func_226278_cu_(), player.func_226281_cx_()));
                player.func_200619_a(targetWorld, safePos.func_177958_n() + 0.5, safePos.func_177956_o(), safePos.func_177952_p() + 0.5,
                        player.field_70177_z, player.field_70125_A);
            }
        } else {
            ServerWorld targetWorld = server.func_71218_a(World.field_234920_i_);
            if (targetWorld != null) {
                BlockPos safePos = findSafeSpot(targetWorld, new BlockPos(player.func_226277_ct_(), player.func_226278_cu_(), player.func_226281_cx_()));
                player.func_200619_a(targetWorld, safePos.func_177958_n() + 0.5, safePos.func_177956_o(), safePos.func_177952_p() + 0.5,
                        player.field_70177_z, player.field_70125_A);
            }
        }

        // Reached after either branch, including when the target world was null and the player did
        // not move.
        world.func_217377_a(pos, false);
    }

    /**
     * End targets use the fixed-area search. Other worlds try the start block, then growing
     * shells around it, then the column above world spawn. As a last resort they return the spawn
     * point itself without checking it.
     */
    private BlockPos findSafeSpot(ServerWorld world, BlockPos startFrom) {
        if (world.func_234923_W_() == World.field_234920_i_) {
            return findSpotNearCenter(world, startFrom);
        }

        if (isSafeTeleportSpot(world, startFrom)) return startFrom;

        // Each radius visits only the hollow shell where dx, dz or dy equals the radius. From (10,
        // 70, 10), radius 1 covers y 69..71, x 9..11 and z 9..11, and skips the centre, so it
        // tests 26 blocks. The search stops at radius 20.
        for (int radius = 1; radius <= 20; radius++) {
            // Clamping y to 5 through func_217301_I() - 3 matches the range isSafeTeleportSpot
            // accepts, and it can cut off a shell's top or bottom face near those limits.
            for (int y = Math.max(5, startFrom.func_177956_o() - radius);
                 y <= Math.min(world.func_217301_I() - 3, startFrom.func_177956_o() + radius);
                 y++) {
                for (int x = startFrom.func_177958_n() - radius; x <= startFrom.func_177958_n() + radius; x++) {
                    for (int z = startFrom.func_177952_p() - radius; z <= startFrom.func_177952_p() + radius; z++) {
                        if (Math.abs(x - startFrom.func_177958_n()) == radius || Math.abs(z - startFrom.func_177952_p()) == radius ||
                                Math.abs(y - startFrom.func_177956_o()) == radius) {
                            BlockPos pos = new BlockPos(x, y, z);
                            if (isSafeTeleportSpot(world, pos)) {
                                return pos;
                            }
                        }
                    }
                }
            }
        }

        BlockPos spawnPos = world.func_241135_u_();
        // This column scan starts at the spawn y and only climbs, so a spawn point buried under a
        // safe surface is found, but one below the safe level is not.
        for (int y = spawnPos.func_177956_o(); y < world.func_217301_I() - 2; y++) {
            BlockPos pos = new BlockPos(spawnPos.func_177958_n(), y, spawnPos.func_177952_p());
            if (isSafeTeleportSpot(world, pos)) {
                return pos;
            }
        }

        return spawnPos;
    }

    // End arrivals are searched on rings around (100, y, 0)
    private BlockPos findSpotNearCenter(ServerWorld world, BlockPos startFrom) {
        // Only the x and z of this point are used, as the ring centre; the y of 50 is never read.
        BlockPos nearCenter = new BlockPos(100, 50, 0);

        // The player's source coordinates are kept only when they already fall in the region and
        // form a valid platform.
        if (isInPortalRegion(startFrom) && isValidPlatform(world, startFrom)) {
            return startFrom;
        }

        // The search runs on 17 radii (0, 5, ... 80), each with y 45..75 and 36 angles, which is
        // at most 18972 tests. Inner rings and lower y win, and at radius 0 every angle yields the
        // same (100, y, 0).
        for (int radius = 0; radius <= 80; radius += 5) {
            for (int y = 45; y <= 75; y++) {
                for (int angle = 0; angle < 360; angle += 10) {
                    double radians = Math.toRadians(angle);
                    // The int cast truncates toward zero. At radius 5 and 45 degrees, 5 * 0.7071 =
                    // 3.54 gives (103, 3); at 225 degrees it gives 96.46 and -3.54, so (96, -3).
                    int x = (int)(nearCenter.func_177958_n() + radius * Math.cos(radians));
                    int z = (int)(nearCenter.func_177952_p() + radius * Math.sin(radians));
                    BlockPos pos = new BlockPos(x, y, z);

                    if (isInPortalRegion(pos) && isValidPlatform(world, pos)) {
                        return pos;
                    }
                }
            }
        }

        // This final point is returned without any platform check.
        return new BlockPos(100, 50, 0);
    }

    private boolean isInPortalRegion(BlockPos pos) {
        double distFromCenter = Math.sqrt(
                Math.pow(pos.func_177958_n() - 100, 2) +
                        Math.pow(pos.func_177952_p(), 2)
        );

        // The distance is measured in x and z from (100, 0). (160, 60, 80) gives sqrt(60² + 80²) =
        // 100 and is inside, while (161, 60, 80) gives about 100.6 and is outside.
        return distFromCenter <= 100 && pos.func_177956_o() >= 40 && pos.func_177956_o() <= 80;
    }

    private boolean isValidPlatform(ServerWorld world, BlockPos pos) {
        // This repeats the y bounds of isInPortalRegion, and every ring candidate already lies
        // within radius 80 and y 45..75, so the checks below decide the result.
        if (pos.func_177956_o() < 40 || pos.func_177956_o() > 80) return false;
        if (!isInPortalRegion(pos)) return false;

        BlockPos below = pos.func_177977_b();
        // The block below must fail func_175623_d and have a material that passes func_76220_a.
        if (world.func_175623_d(below)) return false;

        BlockState groundState = world.func_180495_p(below);
        if (!groundState.func_185904_a().func_76220_a()) return false;

        // Both the spot and the block above must pass func_175623_d; otherwise the method falls
        // through to false.
        if (world.func_175623_d(pos) && world.func_175623_d(pos.func_177984_a())) {
            for (int x = -2; x <= 2; x++) {
                for (int z = -2; z <= 2; z++) {
                    BlockPos checkPos = pos.func_177982_a(x, -1, z);
                    if (world.func_175623_d(checkPos)) {
                        // The cells checked sit one below pos, and pos is at least 40, so this
                        // count can only run when pos is at y 40.
                        if (checkPos.func_177956_o() < 40) {
                            int solidCount = 0;
                            for (int fx = -1; fx <= 1; fx++) {
                                for (int fz = -1; fz <= 1; fz++) {
                                    if (!world.func_175623_d(pos.func_177982_a(fx, -1, fz))) {
                                        solidCount++;
                                    }
                                }
                            }
                            // At least 6 of the 9 cells under pos and its neighbours must fail
                            // func_175623_d.
                            if (solidCount < 6) return false;
                        }
                    }
                }
            }
            return true;
        }

        return false;
    }

    private boolean isSafeTeleportSpot(ServerWorld world, BlockPos pos) {
        // For example, if func_217301_I() returns 256, y is accepted from 5 through 253.
        if (pos.func_177956_o() < 5 || pos.func_177956_o() > world.func_217301_I() - 3) return false;

        BlockPos below = pos.func_177977_b();
        if (world.func_175623_d(below)) {
            return false;
        }

        BlockState groundState = world.func_180495_p(below);
        if (groundState.func_185904_a().func_76224_d()) {
            return false;
        }

        // This ground name test is case-sensitive, while the surrounding box test below lowercases
        // the names first.
        String groundBlock = groundState.func_177230_c().toString();
        if (groundBlock.contains("lava") || groundBlock.contains("water") ||
                groundBlock.contains("cactus") || groundBlock.contains("fire") ||
                groundBlock.contains("magma")) {
            return false;
        }

        if (!isPassable(world, pos) || !isPassable(world, pos.func_177984_a())) {
            return false;
        }

        // The box is 5×5 in x and z and covers y from one below to one above, 75 blocks in all,
        // including the ground block itself.
        for (int x = -2; x <= 2; x++) {
            for (int z = -2; z <= 2; z++) {
                for (int y = -1; y <= 1; y++) {
                    BlockPos checkPos = pos.func_177982_a(x, y, z);
                    String blockName = world.func_180495_p(checkPos).func_177230_c().toString().toLowerCase();
                    if (blockName.contains("lava") || blockName.contains("fire") ||
                            blockName.contains("magma") || blockName.contains("water") ||
                            blockName.contains("cactus")) {
                        return false;
                    }
                }
            }
        }

        int solidBlocks = 0;
        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                BlockPos checkPos = pos.func_177982_a(x, -1, z);
                if (!world.func_175623_d(checkPos)) {
                    solidBlocks++;
                }
            }
        }
        // Up to 4 of the 9 cells in the 3×3 floor under the spot may pass func_175623_d.
        if (solidBlocks < 5) return false;

        return true;
    }

    private boolean isPassable(ServerWorld world, BlockPos pos) {
        BlockState state = world.func_180495_p(pos);
        // Any one of the three tests is enough.
        return world.func_175623_d(pos) ||
                !state.func_185904_a().func_76230_c() ||
                state.func_185904_a().func_76224_d();
    }

    @Override
    public void func_180655_c(BlockState state, World world, BlockPos pos, Random rand) {
    }

    private void teleportEntity(Entity entity, World world, BlockPos pos) {
        if (entity == null || world.field_72995_K) return;

        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        ServerWorld serverWorld = (ServerWorld) world;
        world.func_184133_a(null, pos, SoundRegistry.d4cTeleport.get(),
                SoundCategory.BLOCKS, 1.0F, 1.0F);

        // Each of the 32 spawns sits at the entity's x and z, raised by a random 0..2. The random
        // offsets lie in [-1, 1) for x and z and (-1, 0] for y, all drawn from field_73012_v.
        for(int i = 0; i < 32; ++i) {
            serverWorld.func_195598_a(
                    ParticleTypes.field_197599_J,
                    entity.func_226277_ct_(),
                    entity.func_226278_cu_() + serverWorld.field_73012_v.nextDouble() * 2.0D,
                    entity.func_226281_cx_(),
                    1,
                    (serverWorld.field_73012_v.nextDouble() - 0.5D) * 2.0D,
                    -serverWorld.field_73012_v.nextDouble(),
                    (serverWorld.field_73012_v.nextDouble() - 0.5D) * 2.0D,
                    0.0D
            );
        }

        if (serverWorld.func_234923_W_() == World.field_234920_i_) {
            ServerWorld overworld = server.func_71218_a(World.field_234918_g_);
            if (overworld != null) {
                SimpleTeleporter teleporter = new SimpleTeleporter();
                // changeDimension runs later inside the queued TickDelayedTask, stamped with
                // func_71259_af(), so the func_217377_a call below happens before the entity
                // moves.
                server.func_212871_a_(new TickDelayedTask(server.func_71259_af(), () -> {
                    entity.changeDimension(overworld, teleporter);
                }));
            }
        } else {
            ServerWorld end = server.func_71218_a(World.field_234920_i_);
            if (end != null) {
                SimpleTeleporter teleporter = new SimpleTeleporter();
                server.func_212871_a_(new TickDelayedTask(server.func_71259_af(), () -> {
                    entity.changeDimension(end, teleporter);
                }));
            }
        }

        world.func_217377_a(pos, false);
    }

    /**
     * Passes no safe-spot search: the entity keeps whatever position repositionEntity gives it in
     * the destination world.
     */
    private static class SimpleTeleporter implements ITeleporter {
        @Override
        public Entity placeEntity(Entity entity, ServerWorld sourceWorld, ServerWorld destWorld,
                                  float yaw, Function<Boolean, Entity> repositionEntity) {
            Entity newEntity = repositionEntity.apply(false);
            // This re-applies the entity's current coordinates through func_70634_a, so it adds no
            // offset.
            newEntity.func_70634_a(newEntity.func_226277_ct_(), newEntity.func_226278_cu_(), newEntity.func_226281_cx_());
            return newEntity;
        }

        @Override
        public boolean playTeleportSound(ServerPlayerEntity player, ServerWorld sourceWorld, ServerWorld destWorld) {
            // Returning false keeps Forge from playing its portal sound for players on this move.
            return false;
        }
    }
}
