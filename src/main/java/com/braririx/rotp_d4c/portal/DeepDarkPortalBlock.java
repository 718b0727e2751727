/*
 * Sends any entity handed to func_196262_a between the dimension keyed
 * dead_guys_untitled_deep_dark_:deep_darky and the overworld: an entity already in that dimension
 * goes to the overworld, and one anywhere else goes to it. Players are placed at once after a
 * column search that reaches at most 50 blocks up and 50 down from its start height. Other
 * entities get a sound and particles, and their changeDimension call is queued on the server with
 * DeepDarkTeleporter, which always starts its search at height 64. A static timestamp map keyed by
 * entity id, shared by every block of this class, blocks retriggers within 3,000 ms, and each
 * trigger ends by passing the portal position to world.func_217377_a.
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

public class DeepDarkPortalBlock extends Block implements IWaterLoggable {
    
    /**
     * Registered in func_206840_a and false in the default state; a true value makes func_204507_t
     * return a fluid from Fluids.field_204546_a.
     */
    public static final BooleanProperty waterlogged = BlockStateProperties.field_208198_y;
    
    // Track last teleportation time per entity to prevent loops
    private static final Map<Integer, Long> lastTeleportTimes = new ConcurrentHashMap<>();
    /**
     * Compared with the gap between System.currentTimeMillis() now and the entity's entry in
     * lastTeleportTimes: an entry at 5,000 ms rejects a touch at 7,999 ms and admits one at 8,000
     * ms.
     */
    private static final long teleportCooldown = 3000; // 3 seconds in milliseconds
    
    public DeepDarkPortalBlock() {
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
        // All work, including the cooldown map update, is skipped when world.field_72995_K is true
        // or entity is null.
        if (!world.field_72995_K && entity != null) {
            int entityId = entity.func_145782_y();
            long currentTime = System.currentTimeMillis();
            
            // Check if entity was recently teleported (prevent loops)
            Long lastTeleportTime = lastTeleportTimes.get(entityId);
            // The new time is stored before either teleport path runs, so an attempt that finds no
            // target world still restarts the 3,000 ms window.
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
     * Compares the player's whole dimension key with deepDarkKey to pick the target, searches that
     * world's column under the player, and moves the player there while keeping field_70177_z and
     * field_70125_A. A null target world leaves the player in place, yet the marking and the
     * func_217377_a call still run.
     */
    private void teleportPlayer(ServerPlayerEntity player, World world, BlockPos portalPos) {
        MinecraftServer server = player.func_184102_h();
        if (server == null) return;
        
        ServerWorld currentWorld = player.func_71121_q();
        
        // The marking happens before the target lookup, so it happens even if that lookup fails.
        com.braririx.rotp_d4c.annihilation.ParallelWorldHandler.markPlayer(player.func_110124_au());
        
        RegistryKey<World> deepDarkKey = RegistryKey.func_240903_a_(Registry.field_239699_ae_, new ResourceLocation("dead_guys_untitled_deep_dark_", "deep_darky"));
        
        if (currentWorld.func_234923_W_().equals(deepDarkKey)) {
            ServerWorld overworld = server.func_71218_a(World.field_234918_g_);
            if (overworld != null) {
                // The doubles are floored into a BlockPos, so x -3.7 searches column -4; the
                // player's Y is the preferred start.
                BlockPos safePos = findSafePosition(overworld, 
                    new BlockPos(player.func_226277_ct_(), player.func_226278_cu_(), player.func_226281_cx_()));
                // The +0.5 puts the player at the centre of the column, standing at the found
                // height.
                player.func_200619_a(overworld, safePos.func_177958_n() + 0.5, safePos.func_177956_o(), 
                    safePos.func_177952_p() + 0.5, player.field_70177_z, player.field_70125_A);
            }
        } else {
            ServerWorld deepDark = server.func_71218_a(deepDarkKey);
            if (deepDark != null) {
                BlockPos safePos = findSafePosition(deepDark, 
                    new BlockPos(player.func_226277_ct_(), player.func_226278_cu_(), player.func_226281_cx_()));
                player.func_200619_a(deepDark, safePos.func_177958_n() + 0.5, safePos.func_177956_o(), 
                    safePos.func_177952_p() + 0.5, player.field_70177_z, player.field_70125_A);
            }
        }
        
        world.func_217377_a(portalPos, false);
    }
    
    /**
     * Scans one column, upward first, then downward, and returns the first position isSafeSpot
     * accepts. Both directions are capped at 50 blocks from the start, so a column with nothing
     * suitable costs at most about 101 checks.
     */
    private BlockPos findSafePosition(ServerWorld world, BlockPos preferredPos) {
        int x = preferredPos.func_177958_n();
        int z = preferredPos.func_177952_p();
        
        // Search upward for safe spot, starting from preferred Y or 64, whichever is higher
        int startY = Math.max(64, preferredPos.func_177956_o());
        // Example: a start of 64 gives at most 114. If func_217301_I() returns 256, a start of 300
        // gives maxY 253, which is below the start, so the upward loop never runs.
        int maxY = Math.min(world.func_217301_I() - 3, startY + 50); // Don't search too far up
        
        for (int y = startY; y <= maxY; y++) {
            BlockPos checkPos = new BlockPos(x, y, z);
            if (isSafeSpot(world, checkPos)) {
                return checkPos;
            }
        }
        
        // Search downward from startY - 1, at most 50 blocks and not below Y=5
        for (int y = startY - 1; y >= Math.max(5, startY - 50); y--) {
            // Example: a start of 64 gives a lower bound of max(5, 14) = 14, so heights 63 to 14
            // are tried; a start of 40 would reach down to 5.
            BlockPos checkPos = new BlockPos(x, y, z);
            if (isSafeSpot(world, checkPos)) {
                return checkPos;
            }
        }
        
        // Fallback: return spot at Y=64
        return new BlockPos(x, 64, z);
    }
    
    /**
     * The block below must have a material passing func_76220_a, and the candidate and the block
     * above must both pass func_196958_f; the checks stop at the first failure.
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
    
    /**
     * Plays the d4cTeleport sound at the portal, sends particles at the entity, and queues
     * changeDimension with a DeepDarkTeleporter rather than calling it here.
     */
    private void teleportEntity(Entity entity, World world, BlockPos portalPos) {
        if (entity == null || world.field_72995_K) return;
        
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        
        ServerWorld serverWorld = (ServerWorld) world;
        
        world.func_184133_a(null, portalPos, SoundRegistry.d4cTeleport.get(), 
                           SoundCategory.BLOCKS, 1.0F, 1.0F);
        
        // Makes 32 sends of count 1: the height is the entity's Y plus a random amount in [0, 2),
        // the x and z values are in [-1, 1), the y value is in (-1, 0] and the speed is 0.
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
        
        // Built the same way as in teleportPlayer, so both paths compare whole registry keys.
        RegistryKey<World> deepDarkKey = RegistryKey.func_240903_a_(Registry.field_239699_ae_, 
            new ResourceLocation("dead_guys_untitled_deep_dark_", "deep_darky"));
        
        if (serverWorld.func_234923_W_().equals(deepDarkKey)) {
            ServerWorld overworld = server.func_71218_a(World.field_234918_g_);
            if (overworld != null) {
                DeepDarkTeleporter teleporter = new DeepDarkTeleporter();
                // Wrapped in a TickDelayedTask stamped with server.func_71259_af() and passed to
                // server.func_212871_a_ instead of being run inline.
                server.func_212871_a_(new net.minecraft.util.concurrent.TickDelayedTask(
                    server.func_71259_af(), 
                    () -> {
                        entity.changeDimension(overworld, teleporter);
                    }
                ));
            }
        } else {
            ServerWorld deepDark = server.func_71218_a(deepDarkKey);
            if (deepDark != null) {
                DeepDarkTeleporter teleporter = new DeepDarkTeleporter();
                server.func_212871_a_(new net.minecraft.util.concurrent.TickDelayedTask(
                    server.func_71259_af(), 
                    () -> {
                        entity.changeDimension(deepDark, teleporter);
                    }
                ));
            }
        }
        
        // Runs straight after queueing, and also when the target world lookup returned null.
        world.func_217377_a(portalPos, false);
    }
    
    /**
     * Placement used by teleportEntity's queued changeDimension: it takes the entity that
     * repositionEntity returns and sets only its height; playTeleportSound returns false.
     */
    private static class DeepDarkTeleporter implements ITeleporter {
        
        @Override
        public Entity placeEntity(Entity entity, ServerWorld currentWorld, ServerWorld targetWorld, 
                                 float yaw, Function<Boolean, Entity> repositionEntity) {
            // The false argument is passed on unchanged; the entity it returns is the one moved
            // and returned.
            Entity newEntity = repositionEntity.apply(false);
            
            double x = newEntity.func_226277_ct_();
            double z = newEntity.func_226281_cx_();
            // The arrival height is not used; the scan always starts from 64.
            double safeY = findSafeY(targetWorld, x, z);
            
            // x and z keep their fractional values and are not centred, while Y is a whole block
            // height.
            newEntity.func_70634_a(x, safeY, z);
            
            return newEntity;
        }
        
        private double findSafeY(ServerWorld world, double x, double z) {
            // Math.floor rounds down, so x -3.7 gives column -4 and 3.7 gives column 3.
            int baseX = (int) Math.floor(x);
            int baseZ = (int) Math.floor(z);
            int startY = 64;
            // With the fixed start of 64, the upward scan covers at most 64 to 114 and the
            // downward scan 63 to 14.
            int maxY = Math.min(world.func_217301_I() - 3, startY + 50);
            
            // Search upward for safe spot
            for (int y = startY; y <= maxY; y++) {
                BlockPos checkPos = new BlockPos(baseX, y, baseZ);
                if (isSafeSpot(world, checkPos)) {
                    return y;
                }
            }
            
            // Search downward
            for (int y = startY - 1; y >= Math.max(5, startY - 50); y--) {
                BlockPos checkPos = new BlockPos(baseX, y, baseZ);
                if (isSafeSpot(world, checkPos)) {
                    return y;
                }
            }
            
            // Returned without any check when neither scan finds a spot.
            return 64.0; // Fallback
        }
        
        /**
         * This repeats the outer isSafeSpot because this static nested class cannot reach the
         * outer instance method.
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
