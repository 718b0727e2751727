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

public class TwilightPortalBlock extends Block implements IWaterLoggable {
    public static final net.minecraft.state.BooleanProperty waterlogged = net.minecraft.state.properties.BlockStateProperties.field_208198_y;
    
    // Track teleport timestamps per entity
    // Key: Entity ID, Value: Timestamp (milliseconds)
    private static final java.util.Map<Integer, Long> lastTeleportTimes = new java.util.concurrent.ConcurrentHashMap<>();
    /**
     * The static map is shared by every block of this class. SkylightPortalBlock keeps its own
     * map, so the cooldowns don't carry over between the two portal types.
     */
    private static final long COOLDOWN_MS = 3000; // 3 second cooldown (3000 milliseconds)

    public TwilightPortalBlock() {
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
            // Strict less-than: a stamp at 5000 ms blocks touches through 7999 ms; a touch at 8000
            // ms passes and writes a new stamp.
            if (lastTeleportTime != null && (currentTimeMillis - lastTeleportTime) < COOLDOWN_MS) {
                // Entity is on cooldown - prevent teleport
                return;
            }
            
            // Update cooldown timestamp before teleporting
            lastTeleportTimes.put(entityId, currentTimeMillis);
            
            // Proceed with teleport logic
            if (entity instanceof ServerPlayerEntity) {
                // The stamp is already written, so repeat touches while a queued change is pending
                // are stopped above. It also counts when the target world turns out to be missing.
                teleportPlayer((ServerPlayerEntity) entity, world, pos);
            } else {
                // Other entities change dimension through a teleporter
                teleportEntity(entity, world, pos);
            }
        }
    }
    
    /**
     * Marks the player, moves it to the same X/Z in the other dimension, then removes the portal
     * block. The mark and the removal happen even if the world lookup returns null.
     */
    private void teleportPlayer(ServerPlayerEntity player, World world, BlockPos pos) {
        MinecraftServer server = player.func_184102_h();
        if (server == null) return;
        
        ServerWorld currentWorld = player.func_71121_q();
        
        // Mark the player before the dimension change
        ParallelWorldHandler.markPlayer(player.func_110124_au());
        
        // Exact key match here, but teleportEntity uses a substring test. A player in
        // twilightforest:skylight_forest is sent to Twilight, while a mob there goes to the
        // Overworld.
        if (currentWorld.func_234923_W_().equals(net.minecraft.util.RegistryKey.func_240903_a_(Registry.field_239699_ae_, new ResourceLocation("twilightforest", "twilightforest")))) {
            // In Twilight -> teleport to Overworld
            ServerWorld overworld = server.func_71218_a(World.field_234918_g_);
            if (overworld != null) {
                // The X/Z column carries over, and the player lands on its centre. The Y search
                // starts at max(64, player Y) in the target world.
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
            // In Overworld -> teleport to Twilight
            ServerWorld twilight = server.func_71218_a(net.minecraft.util.RegistryKey.func_240903_a_(Registry.field_239699_ae_, new ResourceLocation("twilightforest", "twilightforest")));
            if (twilight != null) {
                BlockPos safePos = findSafePos(twilight, new BlockPos(player.func_226277_ct_(), player.func_226278_cu_(), player.func_226281_cx_()));
                player.func_200619_a(
                    twilight,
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
     * Findet eine sichere Position für den Spieler beim Spawn.
     * Sucht ab max(64, pos.getY()) nach oben bis zur Welthöhe minus 3,
     * danach von dort aus nach unten bis y5.
     * Wenn kein sicherer Punkt gefunden wird (kein fester Boden mit 2 Blöcken Luft), spawnt der Spieler auf y64.
     */
    private BlockPos findSafePos(ServerWorld world, BlockPos pos) {
        int x = pos.func_177958_n();
        int z = pos.func_177952_p();
        // No 50-block cap here, unlike the Skylight portal. From Y 30 the scan tries 64 up to the
        // upper bound, then 63 down to 5.
        int startY = Math.max(64, pos.func_177956_o());
        
        // Zuerst nach oben suchen
        for (int y = startY; y <= world.func_217301_I() - 3; y++) {
            BlockPos checkPos = new BlockPos(x, y, z);
            if (isSafeSpot(world, checkPos)) {
                return checkPos;
            }
        }
        
        // Dann nach unten suchen
        for (int y = startY - 1; y >= 5; y--) {
            BlockPos checkPos = new BlockPos(x, y, z);
            if (isSafeSpot(world, checkPos)) {
                return checkPos;
            }
        }
        
        // Fallback: Y64 wenn kein sicherer Punkt gefunden wurde
        return new BlockPos(x, 64, z);
    }
    
    /**
     * Prüft ob eine Position sicher ist:
     * - Block unter der Position ist fest (Boden)
     * - 2 Blöcke Platz in der Höhe (Füße und Kopf)
     */
    private boolean isSafeSpot(ServerWorld world, BlockPos pos) {
        // Block unter der Position muss fest sein (Boden)
        if (!world.func_180495_p(pos.func_177977_b()).func_185904_a().func_76220_a()) {
            return false;
        }
        
        // Block an der aktuellen Position (Füße) muss Luft sein
        if (!world.func_180495_p(pos).func_196958_f()) {
            return false;
        }
        
        // Block über der aktuellen Position (Kopf) muss Luft sein
        if (!world.func_180495_p(pos.func_177984_a()).func_196958_f()) {
            return false;
        }
        
        // Stricter than isSafeLanding below: both cells must pass func_196958_f. Cells that only
        // fail the material check still reject the spot for players.
        return true;
    }
    
    /**
     * Any dimension whose id text contains "twilightforest", in namespace or path, takes the
     * Overworld branch; all others go to twilightforest:twilightforest. The change is queued, so
     * it runs after the portal block has been removed.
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
            if (serverWorld.func_234923_W_().func_240901_a_().toString().contains("twilightforest")) {
                // In Twilight -> teleport to Overworld
                ServerWorld overworld = server.func_71218_a(World.field_234918_g_);
                if (overworld != null) {
                    final TwilightTeleporter teleporter = new TwilightTeleporter();
                    server.func_212871_a_(new net.minecraft.util.concurrent.TickDelayedTask(server.func_71259_af(), () -> {
                        entity.changeDimension(overworld, teleporter);
                    }));
                }
            } else {
                // In Overworld -> teleport to Twilight
                ServerWorld twilight = server.func_71218_a(net.minecraft.util.RegistryKey.func_240903_a_(Registry.field_239699_ae_, new ResourceLocation("twilightforest", "twilightforest")));
                if (twilight != null) {
                    final TwilightTeleporter teleporter = new TwilightTeleporter();
                    server.func_212871_a_(new net.minecraft.util.concurrent.TickDelayedTask(server.func_71259_af(), () -> {
                        entity.changeDimension(twilight, teleporter);
                    }));
                }
            }
            
            // Remove the portal block
            world.func_217377_a(pos, false);
        }
    }
    
    // Simple teleporter for non-player entities (mobs, items)
    private static class TwilightTeleporter implements net.minecraftforge.common.util.ITeleporter {
        @Override
        public Entity placeEntity(Entity entity, ServerWorld currentWorld, ServerWorld destWorld, float yaw, Function<Boolean, Entity> repositionEntity) {
            // false tells Forge not to search for or build a portal. The entity returned lives in
            // destWorld.
            Entity e = repositionEntity.apply(false);
            
            // Find a safe landing spot (air above solid block)
            int x = (int) e.func_226277_ct_();
            int z = (int) e.func_226281_cx_();
            // The old Y is passed in, so the search starts at max(64, old Y) instead of always at
            // 64.
            int y = findGroundY(destWorld, x, z, (int) e.func_226278_cu_());
            
            // The +0.5 centres the entity on the block column that findGroundY checked.
            e.func_70634_a(x + 0.5, y, z + 0.5);
            return e;
        }
        
        /**
         * Finds a safe ground position by:
         * - Searching upwards from max(64, startY)
         * - Then searching downwards if needed
         * - Returns a Y position where there's solid ground below and open space above
         */
        private int findGroundY(ServerWorld world, int x, int z, int startY) {
            // Search upwards first
            int maxY = world.func_217301_I() - 3; // Don't search too high
            // minY first holds the upward start and is later reused as the downward floor of 5.
            int minY = Math.max(64, startY); // Start from at least Y64
            
            // First, search upwards to find a safe spot
            for (int y = minY; y <= maxY; y++) {
                BlockPos checkPos = new BlockPos(x, y, z);
                if (isSafeLanding(world, checkPos)) {
                    return y;
                }
            }
            
            // If not found upwards, search downwards from startY
            minY = 5; // Don't search too low
            // Example: old Y 100 scans 100 up to the upper bound, then 99 down to 5. Old Y 20
            // scans from 64 up, then 63 down to 5.
            for (int y = Math.max(64, startY) - 1; y >= minY; y--) {
                BlockPos checkPos = new BlockPos(x, y, z);
                if (isSafeLanding(world, checkPos)) {
                    return y;
                }
            }
            
            // Fallback: if nothing found, use Y64
            return 64;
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
            // The floor test uses func_76220_a, while this uses func_76230_c. The two material
            // checks are not exact complements.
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
            // The sound is already played at the portal in teleportEntity. Returning false avoids
            // a second one from the teleport.
            return false;
        }
    }
}
