package com.braririx.rotp_d4c.portal;

import com.braririx.rotp_d4c.annihilation.ParallelWorldHandler;

import java.util.function.Function;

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
import net.minecraft.server.MinecraftServer;
import net.minecraft.state.StateContainer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.shapes.ISelectionContext;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.math.shapes.VoxelShapes;
import net.minecraft.util.registry.Registry;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.IWorldReader;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;

public class SkylightPortalBlock extends Block implements IWaterLoggable {
    public static final net.minecraft.state.BooleanProperty waterlogged = net.minecraft.state.properties.BlockStateProperties.field_208198_y;
    
    // Track teleport timestamps per entity
    // Key: Entity ID, Value: Timestamp (milliseconds)
    private static final java.util.Map<Integer, Long> lastTeleportTimes = new java.util.concurrent.ConcurrentHashMap<>();
    /**
     * The static map is shared by every block of this class. TwilightPortalBlock keeps its own
     * map, so an entity on cooldown here can still use a Twilight portal.
     */
    private static final long COOLDOWN_MS = 3000; // 3 second cooldown (3000 milliseconds)

    public SkylightPortalBlock() {
        super(Properties.func_200945_a(Material.field_151579_a).func_200948_a(-1.0F, 3600000.0F).func_222380_e().func_200942_a());
        this.func_180632_j(this.field_176227_L.func_177621_b().func_206870_a(waterlogged, false));
    }

    @Override
    protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
        builder.func_206894_a(waterlogged);
    }

    @Override
    public FluidState func_204507_t(BlockState state) {
        return state.func_177229_b(waterlogged) ? Fluids.field_204546_a.func_207204_a(false) : super.func_204507_t(state);
    }

    @Override
    public VoxelShape func_220053_a(BlockState state, IBlockReader reader, BlockPos pos, ISelectionContext context) {
        // Invisible block, no collision
        return VoxelShapes.func_197880_a();
    }

    @Override
    public boolean func_196253_a(BlockState state, BlockItemUseContext context) {
        return true;
    }

    @Override
    public boolean func_225541_a_(BlockState state, Fluid fluidIn) {
        return true;
    }

    @Override
    public boolean func_196260_a(BlockState state, IWorldReader world, BlockPos pos) {
        return true;
    }

    @Override
    public void func_196262_a(BlockState state, World world, BlockPos pos, Entity entity) {
        if (!world.field_72995_K && entity != null) {
            // Cooldown Check: Get entity ID to use as Map key
            int entityId = entity.func_145782_y();
            long currentTimeMillis = System.currentTimeMillis();
            
            Long lastTeleportTime = lastTeleportTimes.get(entityId);
            // Strict less-than: a stamp at 10000 ms blocks touches up to 12999 ms and lets one
            // through at 13000 ms.
            if (lastTeleportTime != null && (currentTimeMillis - lastTeleportTime) < COOLDOWN_MS) {
                // Entity is on cooldown - prevent teleport
                return;
            }
            
            // Update cooldown timestamp before teleporting
            lastTeleportTimes.put(entityId, currentTimeMillis);
            
            // Proceed with teleport logic
            if (entity instanceof ServerPlayerEntity) {
                // The stamp is stored before this call, so repeat collisions while a queued change
                // is pending stop at the check above. It also starts the cooldown when no
                // destination world is found.
                teleportPlayer((ServerPlayerEntity) entity, world, pos);
            } else {
                // Other entities change dimension through a teleporter
                teleportEntity(entity, world, pos);
            }
        }
    }
    
    /**
     * Marks the player, moves it in one step to the same X/Z in the other dimension, then removes
     * the portal block at pos. The mark and the removal both happen even when the world lookup
     * returns null and no move takes place.
     */
    private void teleportPlayer(ServerPlayerEntity player, World world, BlockPos pos) {
        MinecraftServer server = player.func_184102_h();
        if (server == null) return;
        
        ServerWorld currentWorld = player.func_71121_q();
        
        // Mark the player before the dimension change
        ParallelWorldHandler.markPlayer(player.func_110124_au());
        
        // Exact key match: only skylight_forest leads to the Overworld. Every other dimension,
        // including other twilightforest ones, sends the player to Skylight.
        if (currentWorld.func_234923_W_().equals(net.minecraft.util.RegistryKey.func_240903_a_(Registry.field_239699_ae_, new ResourceLocation("twilightforest", "skylight_forest")))) {
            // In Skylight -> teleport to Overworld
            ServerWorld overworld = server.func_71218_a(World.field_234918_g_);
            if (overworld != null) {
                // The X/Z column carries over, and the player lands on its centre. Only Y is
                // searched, starting at max(64, player Y) in the target world.
                BlockPos safePos = findSafePos(overworld, new BlockPos(player.func_226277_ct_(), player.func_226278_cu_(), player.func_226281_cx_()));
                player.func_200619_a(
                    overworld,
                    safePos.func_177958_n() + 0.5,
                    safePos.func_177956_o(),
                    safePos.func_177952_p() + 0.5,
                    player.field_70177_z,
                    player.field_70125_A
                );
            }
        } else {
            // In Overworld -> teleport to Skylight
            ServerWorld skylight = server.func_71218_a(net.minecraft.util.RegistryKey.func_240903_a_(Registry.field_239699_ae_, new ResourceLocation("twilightforest", "skylight_forest")));
            if (skylight != null) {
                BlockPos safePos = findSafePos(skylight, new BlockPos(player.func_226277_ct_(), player.func_226278_cu_(), player.func_226281_cx_()));
                player.func_200619_a(
                    skylight,
                    safePos.func_177958_n() + 0.5,
                    safePos.func_177956_o(),
                    safePos.func_177952_p() + 0.5,
                    player.field_70177_z,
                    player.field_70125_A
                );
            }
        }
        
        // Remove the portal block
        world.func_217377_a(pos, false);
    }
    
    /**
     * Finds a safe position near the given position by scanning for a location with:
     * - Solid ground
     * - Two blocks of air for player body
     * 
     * Searches vertically first (upwards), then downwards if needed.
     * Does not use breadth-first horizontal search.
     * 
     * @param world The target world to search in
     * @param nearPos The position to search near (as a reference point for X/Z)
     * @return A safe BlockPos if found, or a position at Y64 if no suitable location is found
     */
    private BlockPos findSafePos(ServerWorld world, BlockPos nearPos) {
        int x = nearPos.func_177958_n();
        int z = nearPos.func_177952_p();
        
        // Search upwards first
        // Start from a reasonable Y level and search upwards
        int startY = Math.max(64, nearPos.func_177956_o());
        // Example: a player at Y 30 gives startY 64, so rows 64 to min(upper bound, 114) are
        // tried. If startY is above that bound, this loop runs zero times and only the downward
        // scan is left.
        int maxY = Math.min(world.func_217301_I() - 3, startY + 50); // Don't search too far up
        
        for (int y = startY; y <= maxY; y++) {
            BlockPos checkPos = new BlockPos(x, y, z);
            if (isSafeSpot(world, checkPos)) {
                return checkPos;
            }
        }
        
        // If not found upwards, search downwards
        int minY = Math.max(5, startY - 50); // Don't search too far down
        // The downward scan starts just below startY. For startY 64 it tries 63 down to 14; for
        // startY 120 it tries 119 down to 70.
        for (int y = startY - 1; y >= minY; y--) {
            BlockPos checkPos = new BlockPos(x, y, z);
            if (isSafeSpot(world, checkPos)) {
                return checkPos;
            }
        }
        
        // If still not found, return a default position at Y64
        return new BlockPos(x, 64, z);
    }
    
    /**
     * Checks if a position is safe for teleportation:
     * - Block below is solid
     * - Block at position is air
     * - Block above is air
     */
    private boolean isSafeSpot(ServerWorld world, BlockPos pos) {
        // Check solid block below
        if (!world.func_180495_p(pos.func_177977_b()).func_185904_a().func_76220_a()) {
            return false;
        }
        
        // Check air at current position (body)
        if (!world.func_180495_p(pos).func_196958_f()) {
            return false;
        }
        
        // Check air above (head space)
        if (!world.func_180495_p(pos.func_177984_a()).func_196958_f()) {
            return false;
        }
        
        // Stricter than isSafeLanding in the teleporter below: both cells must pass func_196958_f.
        // A cell that only fails the material check still rejects the spot for players.
        return true;
    }
    
    /**
     * Sound and particles happen at once, but the dimension change is queued as a server task. It
     * runs after this method returns, so the portal block below is already removed by then.
     */
    private void teleportEntity(Entity entity, World world, BlockPos pos) {
        if (entity != null && !world.field_72995_K) {
            MinecraftServer server = net.minecraftforge.fml.server.ServerLifecycleHooks.getCurrentServer();
            if (server == null) return;
            
            ServerWorld serverWorld = (ServerWorld) world;
            
            // Play the teleportation sound
            world.func_184133_a(null, pos, com.braririx.rotp_d4c.registry.SoundRegistry.d4cTeleport.get(), net.minecraft.util.SoundCategory.BLOCKS, 1.0F, 1.0F);
            
            // Particle effect around the entity
            for (int i = 0; i < 32; i++) {
                // Each of the 32 calls picks a height 0 to 2 above the entity's Y, and random
                // values in [-1, 1) for x and z and in (-1, 0] for y.
                serverWorld.func_195598_a(net.minecraft.particles.ParticleTypes.field_197599_J, 
                    entity.func_226277_ct_(),
                    entity.func_226278_cu_() + serverWorld.field_73012_v.nextDouble() * 2.0D,
                    entity.func_226281_cx_(),
                    1, 
                    (serverWorld.field_73012_v.nextDouble() - 0.5D) * 2.0D,
                    -serverWorld.field_73012_v.nextDouble(),
                    (serverWorld.field_73012_v.nextDouble() - 0.5D) * 2.0D,
                    0.0D);
            }
            
            // Determine target dimension
            net.minecraft.util.RegistryKey<World> skylightKey = net.minecraft.util.RegistryKey.func_240903_a_(Registry.field_239699_ae_, new ResourceLocation("twilightforest", "skylight_forest"));
            
            // Exact key match, as in teleportPlayer: every dimension other than skylight_forest
            // sends the entity to Skylight.
            if (serverWorld.func_234923_W_().equals(skylightKey)) {
                // In Skylight -> teleport to Overworld
                ServerWorld overworld = server.func_71218_a(World.field_234918_g_);
                if (overworld != null) {
                    final SkylightTeleporter teleporter = new SkylightTeleporter();
                    // The dimension change runs as a delayed server task
                    server.func_212871_a_(new net.minecraft.util.concurrent.TickDelayedTask(server.func_71259_af(), () -> {
                        entity.changeDimension(overworld, teleporter);
                    }));
                }
            } else {
                // In Overworld -> teleport to Skylight
                ServerWorld skylight = server.func_71218_a(skylightKey);
                if (skylight != null) {
                    final SkylightTeleporter teleporter = new SkylightTeleporter();
                    server.func_212871_a_(new net.minecraft.util.concurrent.TickDelayedTask(server.func_71259_af(), () -> {
                        entity.changeDimension(skylight, teleporter);
                    }));
                }
            }
            
            // Remove the portal block
            world.func_217377_a(pos, false);
        }
    }
    
    // Simple teleporter for non-player entities (mobs, items)
    private static class SkylightTeleporter implements net.minecraftforge.common.util.ITeleporter {
        @Override
        public Entity placeEntity(Entity entity, ServerWorld currentWorld, ServerWorld destWorld, float yaw, Function<Boolean, Entity> repositionEntity) {
            // Passing false tells Forge not to search for or build a portal. The returned entity
            // is the one in destWorld, and only its Y is searched; X and Z stay as returned.
            Entity e = repositionEntity.apply(false);
            double x = e.func_226277_ct_();
            double z = e.func_226281_cx_();
            // Unlike findSafePos, this ignores the entity's old Y and always starts at 64.
            double y = findGroundY(destWorld, x, z);
            e.func_70634_a(x, y, z);
            return e;
        }
        
        private double findGroundY(ServerWorld world, double x, double z) {
            // Math.floor keeps the checked column under the entity for negative coordinates: x
            // -3.7 checks block -4, not -3.
            int ix = (int) Math.floor(x);
            int iz = (int) Math.floor(z);
            int startY = 64;
            
            // Search upwards first
            int maxY = Math.min(world.func_217301_I() - 3, startY + 50); // Don't search too far up
            
            // Example: rows 64 to min(upper bound, 114) upward, then 63 down to 14.
            for (int y = startY; y <= maxY; y++) {
                BlockPos checkPos = new BlockPos(ix, y, iz);
                if (isSafeLanding(world, checkPos)) {
                    return y;
                }
            }
            
            // If not found upwards, search downwards
            int minY = Math.max(5, startY - 50); // Don't search too far down
            for (int y = startY - 1; y >= minY; y--) {
                BlockPos checkPos = new BlockPos(ix, y, iz);
                if (isSafeLanding(world, checkPos)) {
                    return y;
                }
            }
            
            // The fallback row is returned without any ground or space check.
            return 64.0D;
        }
        
        /**
         * Checks if a position is safe for landing:
         * - Block below is solid
         * - Block at position is open space (not solid)
         * - Block above is open space (not solid)
         */
        private boolean isSafeLanding(ServerWorld world, BlockPos pos) {
            // Check solid block below
            if (!world.func_180495_p(pos.func_177977_b()).func_185904_a().func_76220_a()) {
                return false;
            }
            
            // Check open space at current position (feet/body)
            if (!isOpenSpace(world, pos)) {
                return false;
            }
            
            // Check open space above (head space)
            if (!isOpenSpace(world, pos.func_177984_a())) {
                return false;
            }
            
            return true;
        }
        
        /**
         * Returns true if the block is open space (air, flowers, shrubs, etc.)
         * Returns false if the block is solid (stone, wood, etc.)
         */
        private boolean isOpenSpace(ServerWorld world, BlockPos pos) {
            // The floor test uses func_76220_a, while this uses func_76230_c. So "not a floor" and
            // "open space" are not exact opposites.
            BlockState state = world.func_180495_p(pos);
            // Air is always open space
            if (state.func_196958_f()) {
                return true;
            }
            // Non-solid blocks (flowers, shrubs, etc.) are open space
            if (!state.func_185904_a().func_76230_c()) {
                return true;
            }
            // Solid blocks (stone, wood, etc.) are not open space
            return false;
        }

        @Override
        public boolean playTeleportSound(ServerPlayerEntity player, ServerWorld sourceWorld, ServerWorld destWorld) {
            // The sound is already played at the portal in teleportEntity. Returning false keeps
            // the teleport from adding another.
            return false;
        }
    }
}
