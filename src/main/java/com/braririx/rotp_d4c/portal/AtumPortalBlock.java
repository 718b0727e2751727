/*
 * Sends any entity handed to func_196262_a between the dimension keyed atum:atum and the
 * overworld: an entity already in atum:atum goes to the overworld, and one anywhere else goes to
 * atum:atum. Players are moved at once, after a search of one block column for a standing spot in
 * the target world. Other entities get a sound and particles, and their changeDimension call is
 * queued on the server with AtumTeleporter, which runs the same kind of search on arrival. A
 * static per-entity-id timestamp map, shared by every block of this class, gates repeat triggers,
 * and each trigger ends by passing the portal position to world.func_217377_a.
 */
package com.braririx.rotp_d4c.portal;

import com.braririx.rotp_d4c.registry.SoundRegistry;

import java.util.Map;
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
import net.minecraft.util.RegistryKey;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.shapes.ISelectionContext;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.math.shapes.VoxelShapes;
import net.minecraft.util.registry.Registry;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.IWorldReader;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.common.util.ITeleporter;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

public class AtumPortalBlock extends Block implements IWaterLoggable {
    
    /**
     * Registered in func_206840_a and set to false in the constructor's default state; when a
     * state has it true, func_204507_t reports a fluid from Fluids.field_204546_a instead of the
     * superclass result.
     */
    public static final BooleanProperty waterlogged = BlockStateProperties.field_208198_y;
    
    // Track last teleportation time per entity to prevent loops
    private static final Map<Integer, Long> lastTeleportTimes = new ConcurrentHashMap<>();
    /**
     * Compared against differences of System.currentTimeMillis() values held in lastTeleportTimes:
     * a time recorded at 10,000 ms blocks triggers up to 12,999 ms, while a trigger at 13,000 ms
     * gives a difference of 3,000, which is not below the limit, so it proceeds.
     */
    private static final long teleportCooldown = 3000; // 3 seconds in milliseconds
    
    public AtumPortalBlock() {
        super(AbstractBlock.Properties.func_200945_a(Material.field_151579_a)
                .func_200948_a(-1.0F, 3600000.0F)
                .func_222380_e()
                .func_200942_a());
        
        this.func_180632_j(this.field_176227_L.func_177621_b()
                .func_206870_a(waterlogged, false));
    }
    
    @Override
    protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
        builder.func_206894_a(waterlogged);
    }
    
    @Override
    public FluidState func_204507_t(BlockState state) {
        return state.func_177229_b(waterlogged) ? 
            Fluids.field_204546_a.func_207204_a(false) : 
            super.func_204507_t(state);
    }
    
    @Override
    public VoxelShape func_220053_a(BlockState state, IBlockReader worldIn, BlockPos pos, ISelectionContext context) {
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
        // Nothing runs, not even the cooldown bookkeeping, when world.field_72995_K is true or
        // entity is null.
        if (!world.field_72995_K && entity != null) {
            int entityId = entity.func_145782_y();
            long currentTime = System.currentTimeMillis();
            
            // Check if entity was recently teleported (prevent loops)
            Long lastTeleportTime = lastTeleportTimes.get(entityId);
            // With no entry the entity goes straight through; the time is recorded before either
            // teleport path runs, so a trigger that then fails to move the entity still opens a
            // new 3,000 ms window.
            if (lastTeleportTime != null && (currentTime - lastTeleportTime) < teleportCooldown) {
                return;
            }
            
            // Update teleport time
            lastTeleportTimes.put(entityId, currentTime);
            
            if (entity instanceof ServerPlayerEntity) {
                teleportPlayer((ServerPlayerEntity) entity, world, pos);
            } else {
                teleportEntity(entity, world, pos);
            }
        }
    }
    
    /**
     * Picks the target by comparing the player's whole current dimension key, searches the target
     * world's column under the player, and moves the player there while keeping field_70177_z and
     * field_70125_A. If the target world lookup returns null the player stays put, but the marking
     * and the func_217377_a call still happen.
     */
    private void teleportPlayer(ServerPlayerEntity player, World world, BlockPos portalPos) {
        MinecraftServer server = player.func_184102_h();
        if (server == null) return;
        
        ServerWorld currentWorld = player.func_71121_q();
        
        // The player is marked by UUID before the destination is known, so this happens even when
        // no target world is found.
        com.braririx.rotp_d4c.annihilation.ParallelWorldHandler.markPlayer(player.func_110124_au());
        
        RegistryKey<World> atumKey = RegistryKey.func_240903_a_(Registry.field_239699_ae_, new ResourceLocation("atum", "atum"));
        
        if (currentWorld.func_234923_W_().equals(atumKey)) {
            ServerWorld overworld = server.func_71218_a(World.field_234918_g_);
            if (overworld != null) {
                // BlockPos built from doubles floors each axis, so a player at x -3.7 searches
                // column -4; the player's own Y becomes the preferred start height.
                BlockPos safePos = findSafePosition(overworld, 
                    new BlockPos(player.func_226277_ct_(), player.func_226278_cu_(), player.func_226281_cx_()));
                // Adding 0.5 centres the player on the found column; Y is the found height itself,
                // one above the block that passed the ground check.
                player.func_200619_a(overworld, safePos.func_177958_n() + 0.5, safePos.func_177956_o(), 
                    safePos.func_177952_p() + 0.5, player.field_70177_z, player.field_70125_A);
            }
        } else {
            ServerWorld atumDim = server.func_71218_a(atumKey);
            if (atumDim != null) {
                BlockPos safePos = findSafePosition(atumDim, 
                    new BlockPos(player.func_226277_ct_(), player.func_226278_cu_(), player.func_226281_cx_()));
                player.func_200619_a(atumDim, safePos.func_177958_n() + 0.5, safePos.func_177956_o(), 
                    safePos.func_177952_p() + 0.5, player.field_70177_z, player.field_70125_A);
            }
        }
        
        world.func_217377_a(portalPos, false);
    }
    
    /**
     * Keeps x and z fixed. It scans upward from max(64, preferred Y) through maxY, then downward
     * from one below that start to 5, and returns the first position isSafeSpot accepts. Example:
     * a preferred Y of 30 gives a start of 64, so every height from 64 up is tried before 63 down
     * to 5. If nothing passes, Y 64 is returned without any check.
     */
    private BlockPos findSafePosition(ServerWorld world, BlockPos preferredPos) {
        int x = preferredPos.func_177958_n();
        int z = preferredPos.func_177952_p();
        
        // First try searching UPWARD looking for a safe position (avoid lava, fluids, etc.)
        // Start from preferred Y or 64, whichever is higher
        int startY = Math.max(64, preferredPos.func_177956_o());
        // maxY is world.func_217301_I() less 3; each candidate also reads the block one above it.
        int maxY = world.func_217301_I() - 3;
        
        for (int y = startY; y <= maxY; y++) {
            BlockPos checkPos = new BlockPos(x, y, z);
            if (isSafeSpot(world, checkPos)) {
                return checkPos;
            }
        }
        
        // If upward search failed, search DOWNWARD from startY - 1
        for (int y = startY - 1; y >= 5; y--) {
            BlockPos checkPos = new BlockPos(x, y, z);
            if (isSafeSpot(world, checkPos)) {
                return checkPos;
            }
        }
        
        // Last resort: return Y=64
        return new BlockPos(x, 64, z);
    }
    
    /**
     * Makes three reads per candidate: the block below must have a material passing func_76220_a,
     * then the candidate and the block above must both pass func_196958_f; the first failure
     * returns false without further reads.
     */
    private boolean isSafeSpot(ServerWorld world, BlockPos pos) {
        // Check if there's solid ground below
        if (!world.func_180495_p(pos.func_177977_b()).func_185904_a().func_76220_a()) {
            return false;
        }
        
        // Check if spot and above are air (have at least 2 blocks of space)
        if (!world.func_180495_p(pos).func_196958_f() || 
            !world.func_180495_p(pos.func_177984_a()).func_196958_f()) {
            return false;
        }
        
        return true;
    }
    
    /**
     * Works on the nine columns at x and z offsets -1 to 1 around pos, one level below it: each
     * first gets the field_150348_b state, then the blocks at heights 0, 1 and 2 from that level
     * get the field_150350_a state, in that order.
     */
    private void buildPlatform(ServerWorld world, BlockPos pos) {
        // Place a 3x3 layer of stone below the position
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                BlockPos platformPos = pos.func_177982_a(dx, -1, dz);
                world.func_175656_a(platformPos, net.minecraft.block.Blocks.field_150348_b.func_176223_P());
                
                // Clear this column, starting at the platform block itself
                for (int dy = 0; dy <= 2; dy++) {
                    world.func_175656_a(platformPos.func_177981_b(dy), 
                        net.minecraft.block.Blocks.field_150350_a.func_176223_P());
                }
            }
        }
    }
    
    /**
     * Plays the d4cTeleport sound at the portal, sends particles around the entity, then queues
     * the dimension change instead of making it here. Placement in the target world is left to
     * AtumTeleporter.
     */
    private void teleportEntity(Entity entity, World world, BlockPos portalPos) {
        if (entity == null || world.field_72995_K) return;
        
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        
        ServerWorld serverWorld = (ServerWorld) world;
        
        world.func_184133_a(null, portalPos, SoundRegistry.d4cTeleport.get(), 
                           SoundCategory.BLOCKS, 1.0F, 1.0F);
        
        // Makes 32 sends of count 1 at the entity's x and z, raised by a random amount in [0, 2).
        // The next arguments are x and z values in [-1, 1), a y value in (-1, 0] and a speed of 0.
        // Example: nextDouble 0.25 gives (0.25 - 0.5) * 2 = -0.5.
        for (int i = 0; i < 32; i++) {
            serverWorld.func_195598_a(ParticleTypes.field_197599_J, 
                                    entity.func_226277_ct_(),
                                    entity.func_226278_cu_() + serverWorld.field_73012_v.nextDouble() * 2.0D,
                                    entity.func_226281_cx_(), 
                                    1, 
                                    (serverWorld.field_73012_v.nextDouble() - 0.5D) * 2.0D, 
                                    -serverWorld.field_73012_v.nextDouble(),
                                    (serverWorld.field_73012_v.nextDouble() - 0.5D) * 2.0D, 
                                    0.0D);
        }
        
        // Teleport to Atum or back to Overworld
        if (serverWorld.func_234923_W_().func_240901_a_().equals(new ResourceLocation("atum", "atum"))) {
            // The check above compares only the ResourceLocation of the current dimension, while
            // teleportPlayer compares whole registry keys.
            ServerWorld overworld = server.func_71218_a(World.field_234918_g_);
            if (overworld != null) {
                AtumTeleporter teleporter = new AtumTeleporter();
                // changeDimension is wrapped in a TickDelayedTask stamped with
                // server.func_71259_af() and handed to server.func_212871_a_ rather than called
                // directly here.
                server.func_212871_a_(new net.minecraft.util.concurrent.TickDelayedTask(
                    server.func_71259_af(), 
                    () -> {
                        entity.changeDimension(overworld, teleporter);
                    }
                ));
            }
        } else {
            ServerWorld atumDim = server.func_71218_a(RegistryKey.func_240903_a_(
                Registry.field_239699_ae_, 
                new ResourceLocation("atum", "atum")
            ));
            if (atumDim != null) {
                AtumTeleporter teleporter = new AtumTeleporter();
                server.func_212871_a_(new net.minecraft.util.concurrent.TickDelayedTask(
                    server.func_71259_af(), 
                    () -> {
                        entity.changeDimension(atumDim, teleporter);
                    }
                ));
            }
        }
        
        // Called without waiting for the queued change, and also when no target world was found.
        world.func_217377_a(portalPos, false);
    }
    
    /**
     * Used by teleportEntity's queued changeDimension calls: placeEntity takes the entity that
     * repositionEntity produces and moves it within the target world to a column-searched height;
     * playTeleportSound returns false.
     */
    private static class AtumTeleporter implements ITeleporter {
        
        @Override
        public Entity placeEntity(Entity entity, ServerWorld currentWorld, ServerWorld targetWorld, 
                                 float yaw, Function<Boolean, Entity> repositionEntity) {
            // The false argument is passed through as given; the returned entity, not the incoming
            // one, is the one repositioned and returned.
            Entity newEntity = repositionEntity.apply(false);
            
            // Find safe Y position at current X/Z
            int x = (int) newEntity.func_226277_ct_();
            // (int) truncates toward zero: x -3.7 becomes -3 and the entity lands at -2.5, while
            // 3.7 becomes 3 and it lands at 3.5.
            int z = (int) newEntity.func_226281_cx_();
            // The truncated arrival Y is the preferred height, so the scan starts at max(64, that
            // Y), with the same bounds and unchecked fallback of 64 as findSafePosition.
            int safeY = findSafeY(targetWorld, x, z, (int) newEntity.func_226278_cu_());
            
            newEntity.func_70634_a(x + 0.5, safeY, z + 0.5);
            
            return newEntity;
        }
        
        private int findSafeY(ServerWorld world, int x, int z, int preferredY) {
            // Search upward for safe spot
            int startY = Math.max(64, preferredY);
            int maxY = world.func_217301_I() - 3;
            
            for (int y = startY; y <= maxY; y++) {
                BlockPos checkPos = new BlockPos(x, y, z);
                if (isSafeSpot(world, checkPos)) {
                    return y;
                }
            }
            
            // Search downward
            for (int y = startY - 1; y >= 5; y--) {
                BlockPos checkPos = new BlockPos(x, y, z);
                if (isSafeSpot(world, checkPos)) {
                    return y;
                }
            }
            
            return 64; // Fallback
        }
        
        /**
         * This duplicates the outer check because a static nested class has no outer instance
         * whose method it could call.
         */
        private boolean isSafeSpot(ServerWorld world, BlockPos pos) {
            if (!world.func_180495_p(pos.func_177977_b()).func_185904_a().func_76220_a()) {
                return false;
            }
            if (!world.func_180495_p(pos).func_196958_f() || 
                !world.func_180495_p(pos.func_177984_a()).func_196958_f()) {
                return false;
            }
            return true;
        }
        
        @Override
        public boolean playTeleportSound(ServerPlayerEntity player, ServerWorld sourceWorld, ServerWorld destWorld) {
            return false;
        }
    }
}
