package com.braririx.rotp_d4c.portal;

import com.braririx.rotp_d4c.annihilation.ParallelWorldHandler;
import com.braririx.rotp_d4c.registry.SoundRegistry;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.block.IWaterLoggable;
import net.minecraft.block.material.Material;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.fluid.Fluid;
import net.minecraft.fluid.FluidState;
import net.minecraft.fluid.Fluids;
import net.minecraft.item.BlockItemUseContext;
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

public class TeleportBlock extends Block implements IWaterLoggable {

    public static final BooleanProperty waterlogged = BlockStateProperties.field_208198_y;

    // Debounce: track last teleport time per entity ID to prevent teleport loops
    private static final Map<Integer, Long> lastTeleportTimes = new ConcurrentHashMap<>();
    private static final long teleportCooldownMs = 3000; // 3 seconds

    public TeleportBlock() {
        super(Properties.func_200945_a(Material.field_151579_a)
                .func_200948_a(-1.0F, 3600000.0F) // Unbreakable (like bedrock)
                .func_222380_e() // drops nothing
                .func_200942_a()); // no collision
        this.func_180632_j(this.field_176227_L.func_177621_b().func_206870_a(waterlogged, false));
    }

    @Override
    protected void func_206840_a(StateContainer.Builder<Block, BlockState> p_206840_1_) {
        p_206840_1_.func_206894_a(waterlogged);
    }

    @Override
    public FluidState func_204507_t(BlockState state) {
        return state.func_177229_b(waterlogged) ? Fluids.field_204546_a.func_207204_a(false) : super.func_204507_t(state);
    }

    @Override
    public VoxelShape func_220053_a(BlockState state, IBlockReader world, BlockPos pos, ISelectionContext context) {
        return VoxelShapes.func_197880_a();
    }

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
        if (!world.field_72995_K && entity != null) {
            // debounce: prevent teleport loops by tracking entity ID and time
            int entityId = entity.func_145782_y();
            long currentTime = System.currentTimeMillis();
            Long lastTeleportTime = lastTeleportTimes.get(entityId);

            // If this entity teleported recently, skip
            if (lastTeleportTime != null && currentTime - lastTeleportTime < teleportCooldownMs) {
                return;
            }

            // Mark this entity as teleported
            lastTeleportTimes.put(entityId, currentTime);

            if (entity instanceof ServerPlayerEntity) {
                // Handle player teleportation
                teleportPlayer((ServerPlayerEntity) entity, world, pos);
            } else {
                // Handle other entities
                teleportEntity(entity, world, pos);
            }
        }
    }

    private void teleportPlayer(ServerPlayerEntity player, World world, BlockPos pos) {
        MinecraftServer server = player.func_184102_h();
        if (server == null) return;

        ServerWorld currentWorld = player.func_71121_q();

        // mark player as having teleported to ParallelWorld
        ParallelWorldHandler.markPlayer(player.func_110124_au());

        // Determine destination (Overworld ↔ Nether)
        if (currentWorld.func_234923_W_() == World.field_234919_h_) {
            // Nether → Overworld
            ServerWorld overworld = server.func_71218_a(World.field_234918_g_);
            if (overworld != null) {
                // Find safe landing spot at the same or a higher Y level (at least 64)
                int targetY = Math.max(64, (int)player.func_226278_cu_());
                BlockPos overworldTarget = findLandingSpot(overworld, new BlockPos(player.func_226277_ct_(), targetY, player.func_226281_cx_()));

                // Teleport player
                player.func_200619_a(
                    overworld,
                    overworldTarget.func_177958_n() + 0.5,
                    overworldTarget.func_177956_o(),
                    overworldTarget.func_177952_p() + 0.5,
                    player.field_70177_z,
                    player.field_70125_A
                );
            }
        } else {
            // Overworld → Nether
            ServerWorld netherWorld = server.func_71218_a(World.field_234919_h_);
            if (netherWorld != null) {
                // Find safe landing spot near the same Y level
                BlockPos netherTarget = findLandingSpot(netherWorld, new BlockPos(player.func_226277_ct_(), player.func_226278_cu_(), player.func_226281_cx_()));

                // Teleport player
                player.func_200619_a(
                    netherWorld,
                    netherTarget.func_177958_n() + 0.5,
                    netherTarget.func_177956_o(),
                    netherTarget.func_177952_p() + 0.5,
                    player.field_70177_z,
                    player.field_70125_A
                );
            }
        }

        // Remove the block (one-time use)
        world.func_217377_a(pos, false);
    }

    private BlockPos findLandingSpot(ServerWorld world, BlockPos target) {
        // Nether destination: wider search with a platform as fallback
        if (world.func_234923_W_() == World.field_234919_h_) {
            // Nether targets use a stricter check and may build a platform. Other targets never
            // change the world.
            return findNetherSpot(world, target);
        }
        // Other destinations: vertical search in the target column
        int targetX = target.func_177958_n();
        int targetZ = target.func_177952_p();
        int startY = Math.max(64, target.func_177956_o());

        // With a world height of 256 the upward search stops at y=200. It runs up first, then down
        // to 64.
        for (int y = startY; y <= Math.min(world.func_217301_I() - 3, 200); y++) {
            BlockPos checkPos = new BlockPos(targetX, y, targetZ);
            if (isSafeSpot(world, checkPos)) return checkPos;
        }
        for (int y = startY - 1; y >= 64; y--) {
            BlockPos checkPos = new BlockPos(targetX, y, targetZ);
            if (isSafeSpot(world, checkPos)) return checkPos;
        }
        // This last fallback is not checked for safety.
        return new BlockPos(targetX, 64, targetZ);
    }

    private BlockPos findNetherSpot(ServerWorld world, BlockPos target) {
        int targetX = target.func_177958_n();
        int targetZ = target.func_177952_p();
        // The check below accepts y from 32, but the search never goes under 64. In practice
        // landings fall between 64 and 120. A start above 120 yields no upward steps and the
        // downward pass begins at startY-1.
        int startY = Math.max(64, target.func_177956_o());  // Avoid too low
        int maxY = 120;  // Upper search limit

        // Vertical search upward + down (capped at the upper limit)
        for (int y = startY; y <= maxY; y++) {
            BlockPos pos = new BlockPos(targetX, y, targetZ);
            if (isSafeNetherSpot(world, pos)) return pos;
        }
        for (int y = startY - 1; y >= 64; y--) {
            BlockPos pos = new BlockPos(targetX, y, targetZ);
            if (isSafeNetherSpot(world, pos)) return pos;
        }

        // Horizontal fallback: search outward ring by ring
        int searchRadius = 64;
        // Ring r has 8r border columns. In the worst case all 64 rings mean 16,640 columns, each
        // scanned from y=64 to 120.
        for (int radius = 1; radius <= searchRadius; radius++) {
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    // Only the ring border is visited, so no column is checked twice across radii.
                    if (Math.abs(dx) == radius || Math.abs(dz) == radius) {  // Border only
                        int nx = targetX + dx;
                        int nz = targetZ + dz;
                        // Vertical check for new horizontal position
                        for (int y = startY; y <= maxY; y++) {
                            BlockPos pos = new BlockPos(nx, y, nz);
                            if (isSafeNetherSpot(world, pos)) return pos;
                        }
                        for (int y = startY - 1; y >= 64; y--) {
                            BlockPos pos = new BlockPos(nx, y, nz);
                            if (isSafeNetherSpot(world, pos)) return pos;
                        }
                    }
                }
            }
        }

        // Fallback: build a 5x5 platform at the start height
        BlockPos base = new BlockPos(targetX, startY, targetZ);
        buildLandingPlatform(world, base);
        return base;
    }

private void buildSmallPlatform(ServerWorld world, BlockPos base) {
    for (int dx = -1; dx <= 1; dx++) {
        for (int dz = -1; dz <= 1; dz++) {
            BlockPos p = base.func_177982_a(dx, -1, dz);
            world.func_175656_a(p, Blocks.field_150348_b.func_176223_P());  // Stone floor
            // Clear 3 blocks above
            for (int dy = 0; dy <= 2; dy++) {
                world.func_175656_a(p.func_177981_b(dy), Blocks.field_150350_a.func_176223_P());
            }
        }
    }
}

    private void buildLandingPlatform(ServerWorld world, BlockPos base) {
        // Build solid 5x5 stone floor below base Y
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                // The floor sits one block below base, so the entity stands at base Y.
                BlockPos p = base.func_177982_a(dx, -1, dz);  // Floor below base
                world.func_175656_a(p, Blocks.field_150348_b.func_176223_P());  // Stone floor (solid support)
                // Clear every block from base Y up 3; the floor itself (dy 0) stays
                for (int dy = 0; dy <= 3; dy++) {
                    BlockPos above = p.func_177981_b(dy);
                    BlockState existing = world.func_180495_p(above);
                    if (dy > 0 || !existing.func_185904_a().func_76220_a() || existing.func_185904_a().func_76224_d()) {
                        world.func_175656_a(above, Blocks.field_150350_a.func_176223_P());  // Air
                    }
                }
            }
        }
        // Fill empty edge blocks at base level with stone
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                if (Math.abs(dx) == 2 || Math.abs(dz) == 2) {
                    BlockPos edge = base.func_177982_a(dx, 0, dz);
                    if (world.func_175623_d(edge)) world.func_175656_a(edge, Blocks.field_150348_b.func_176223_P());  // Edge supports
                }
            }
        }
        // Fill air or liquid directly below the floor
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                BlockPos col = base.func_177982_a(dx, -2, dz);
                if (world.func_175623_d(col) || world.func_180495_p(col).func_185904_a().func_76224_d()) {
                    world.func_175656_a(col, Blocks.field_150348_b.func_176223_P());  // Fill holes below
                }
            }
        }
    }

    private boolean isSafeSpot(ServerWorld world, BlockPos pos) {
        // Keep within world height bounds
        if (pos.func_177956_o() < 5 || pos.func_177956_o() > world.func_217301_I() - 3) {
            return false;
        }

        // Must have non-air ground below
        BlockPos below = pos.func_177977_b();
        if (world.func_175623_d(below)) {
            return false; // Air below
        }
        BlockState belowState = world.func_180495_p(below);
        if (belowState.func_185904_a().func_76224_d()) {
            return false; // Liquid below
        }
        // Avoid hazardous blocks below (no lava/water/cactus/fire/magma)
        String belowName = belowState.func_177230_c().toString();
        if (belowName.contains("lava") || belowName.contains("water") || belowName.contains("cactus") ||
            belowName.contains("fire") || belowName.contains("magma")) {
            return false;
        }

        // Landing block and above must be passable (no solid walls)
        if (!isPassable(world, pos) || !isPassable(world, pos.func_177984_a())) {
            return false;
        }

        // Scan nearby 5x5x3 for hazards (avoid lava pits, cacti, etc.)
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                for (int dy = -1; dy <= 1; dy++) {
                    BlockPos nearPos = pos.func_177982_a(dx, dy, dz);
                    BlockState nearState = world.func_180495_p(nearPos);
                    String nearName = nearState.func_177230_c().toString().toLowerCase();
                    if (nearName.contains("lava") || nearName.contains("fire") || nearName.contains("magma") ||
                        nearName.contains("water") || nearName.contains("cactus")) {
                        return false; // Hazard nearby
                    }
                }
            }
        }

        // Basic stability: At least 5 non-air blocks in 3x3 floor area
        int solidCount = 0;
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                BlockPos solidPos = pos.func_177982_a(dx, -1, dz);
                if (!world.func_175623_d(solidPos)) {
                    solidCount++;
                }
            }
        }
        if (solidCount < 5) {
            return false; // Too shaky/narrow
        }

        return true;
    }

private boolean isSafeNetherSpot(ServerWorld world, BlockPos pos) {
    // Only Y levels 32 to 120
    if (pos.func_177956_o() < 32 || pos.func_177956_o() > 120) {
        return false;
    }

    // Ground below: solid, no air/liquid
    BlockPos below = pos.func_177977_b();
    if (world.func_175623_d(below)) {
        return false;
    }
    BlockState belowState = world.func_180495_p(below);
    if (!belowState.func_185904_a().func_76220_a() || belowState.func_185904_a().func_76224_d()) {
        return false;
    }

    // Landing and above must be air (2 blocks clear)
    if (!world.func_175623_d(pos) || !world.func_175623_d(pos.func_177984_a())) {
        return false;
    }

    // Hazards in 7x7x5 area (lava/fire/water/magma)
    for (int dx = -3; dx <= 3; dx++) {
        for (int dz = -3; dz <= 3; dz++) {
            for (int dy = -2; dy <= 2; dy++) {
                BlockPos nearPos = pos.func_177982_a(dx, dy, dz);
                BlockState nearState = world.func_180495_p(nearPos);
                String nearName = nearState.func_177230_c().toString().toLowerCase();
                if (nearName.contains("lava") || nearName.contains("fire") || nearName.contains("water") ||
                    nearName.contains("magma")) {
                    // Only hazards within 1 block of the landing spot reject it
                    if (Math.abs(dx) <= 1 && Math.abs(dz) <= 1 && Math.abs(dy) <= 1) {
                        return false;
                    }
                }
            }
        }
    }

    // Stability: 15+ solid floor blocks in 5x5
    int solidCount = 0;
    for (int dx = -2; dx <= 2; dx++) {
        for (int dz = -2; dz <= 2; dz++) {
            BlockState floorState = world.func_180495_p(pos.func_177982_a(dx, -1, dz));
            if (floorState.func_185904_a().func_76220_a() && !floorState.func_185904_a().func_76224_d()) {
                solidCount++;
            }
        }
    }
    if (solidCount < 15) {
        return false;  // Too narrow, risks falling
    }

    return true;
}

    private boolean isPassable(ServerWorld world, BlockPos pos) {
        BlockState state = world.func_180495_p(pos);
        // Liquid counts as passable here. Water is still kept out by the hazard scan in
        // isSafeSpot.
        return world.func_175623_d(pos) || !state.func_185904_a().func_76230_c() || state.func_185904_a().func_76224_d();
    }

    @Override
    public void func_180655_c(BlockState state, World world, BlockPos pos, Random rand) {
        // No particles or effects
    }

    private void teleportEntity(Entity entity, World world, BlockPos pos) {
        // Also reached only from the server-side branch in the collision handler.
        if (entity == null || world.field_72995_K) return;

        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        // This cast holds because client worlds return early above.
        ServerWorld currentWorld = (ServerWorld) world;

        // Play teleport sound at the block position
        world.func_184133_a(null, pos, SoundRegistry.d4cTeleport.get(), SoundCategory.BLOCKS, 1.0F, 1.0F);

        // Teleport effects (currently none)
        spawnTeleportEffects(currentWorld, pos);

        // Determine destination (Overworld ↔ Nether)
        if (currentWorld.func_234923_W_() == World.field_234919_h_) {
            // Nether → Overworld
            ServerWorld overworld = server.func_71218_a(World.field_234918_g_);
            if (overworld != null) {
                PortalTeleporter overworldTeleporter = new PortalTeleporter();
                // The dimension change is queued on the server for the current tick instead of
                // running inside the block-collision callback. The block removal below happens
                // before the queued task runs.
                server.func_212871_a_(new TickDelayedTask(server.func_71259_af(), () -> {
                    entity.changeDimension(overworld, overworldTeleporter);
                }));
            }
        } else {
            // Overworld → Nether
            ServerWorld netherWorld = server.func_71218_a(World.field_234919_h_);
            if (netherWorld != null) {
                PortalTeleporter netherTeleporter = new PortalTeleporter();
                server.func_212871_a_(new TickDelayedTask(server.func_71259_af(), () -> {
                    entity.changeDimension(netherWorld, netherTeleporter);
                }));
            }
        }

        // Remove the block (one-time use)
        world.func_217377_a(pos, false);
    }

    private void spawnTeleportEffects(ServerWorld world, BlockPos pos) {
        // No particles - just silent teleportation
    }

    private static class PortalTeleporter implements ITeleporter {
        @Override
        public Entity placeEntity(Entity entity, ServerWorld currentWorld, ServerWorld destWorld, float yaw, Function<Boolean, Entity> repositionEntity) {
            // Passing false asks the default repositioning not to place a portal. Its X and Z are
            // kept, and only Y is adjusted.
            Entity newEntity = repositionEntity.apply(false);

            // use findSafeHeight to place the entity on a free spot in the target column
            double targetX = newEntity.func_226277_ct_();
            double targetZ = newEntity.func_226281_cx_();
            double safeY = findSafeHeight(destWorld, new BlockPos(targetX, newEntity.func_226278_cu_(), targetZ));

            newEntity.func_70634_a(targetX, safeY, targetZ);
            return newEntity;
        }

        @Override
        public boolean playTeleportSound(ServerPlayerEntity player, ServerWorld sourceWorld, ServerWorld destWorld) {
            // Returning false disables the default sound. Players never go through this
            // teleporter, so it only covers non-player entities.
            return false; // Disable default teleport sound
        }

        private static int findSafeHeight(ServerWorld world, BlockPos pos) {
            int x = pos.func_177958_n();
            int z = pos.func_177952_p();
            // This matches findLandingSpot's range: up from at least 64 to min(height-3, 200),
            // then down to 64.
            int startY = Math.max(64, pos.func_177956_o());

            // Search upward for safe spot
            for (int y = startY; y <= Math.min(world.func_217301_I() - 3, 200); y++) {
                if (isStandableSpot(world, new BlockPos(x, y, z))) {
                    return y;
                }
            }
            // Search downward as fallback
            for (int y = startY - 1; y >= 64; y--) {
                if (isStandableSpot(world, new BlockPos(x, y, z))) {
                    return y;
                }
            }
            // Returned without any check, as in findLandingSpot.
            return 64; // Fallback height
        }

        private static boolean isStandableSpot(ServerWorld world, BlockPos pos) {
            // Within height bounds, non-air non-liquid below, two clear blocks
            if (pos.func_177956_o() < 5 || pos.func_177956_o() > world.func_217301_I() - 3) return false;
            // Air or liquid below is rejected. Non-solid ground is accepted.
            if (world.func_175623_d(pos.func_177977_b()) || world.func_180495_p(pos.func_177977_b()).func_185904_a().func_76224_d()) return false;
            return isClearBlock(world, pos) && isClearBlock(world, pos.func_177984_a());
        }

        private static boolean isClearBlock(ServerWorld world, BlockPos pos) {
            // Any non-solid material other than a liquid counts as clear, plants included.
            return world.func_175623_d(pos) || (!world.func_180495_p(pos).func_185904_a().func_76220_a() && !world.func_180495_p(pos).func_185904_a().func_76224_d());
        }
    }
}
