/*
 * Sends an entity that reaches func_196262_a between the "lostcities:lostcity" dimension and the
 * overworld, with the same 3000 ms per-entity-id cooldown as a map of its own. Players are moved
 * at once by teleportPlayer to a spot chosen by findSafeSpot, a straight up-then-down scan of the
 * column at their current x and z. Other entities get a sound and particles, and their dimension
 * change is queued as a server task. SafeTeleporter re-runs a similar column scan from y 64 to set
 * their height. Both paths call func_217377_a on the portal position in the source world.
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
import net.minecraft.util.concurrent.TickDelayedTask;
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

public class LostCityPortalBlock extends Block implements IWaterLoggable {

    public static final BooleanProperty WATERLOGGED = BlockStateProperties.field_208198_y;

    /**
     * Kept apart from the End block's map, so a teleport through one class does not start the
     * cooldown of the other.
     */
    private static final Map<Integer, Long> lastTeleportTimes = new ConcurrentHashMap<>();
    private static final long teleportCooldownMs = 3000;

    public LostCityPortalBlock() {
        super(AbstractBlock.Properties.func_200945_a(Material.field_151579_a)
                .func_200948_a(-1F, 3600000F)
                .func_222380_e()
                .func_200942_a());
        this.func_180632_j(this.field_176227_L.func_177621_b().func_206870_a(WATERLOGGED, false));
    }

    @Override
    protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
        builder.func_206894_a(WATERLOGGED);
    }

    @Override
    public FluidState func_204507_t(BlockState state) {
        return state.func_177229_b(WATERLOGGED) ? Fluids.field_204546_a.func_207204_a(false) : super.func_204507_t(state);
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
            int entityId = entity.func_145782_y();
            long currentTime = System.currentTimeMillis();
            Long lastTeleport = lastTeleportTimes.get(entityId);
            // An entity accepted at 20000 ms is ignored until 23000 ms, when the gap reaches 3000
            // and is no longer below the limit.
            if (lastTeleport != null && (currentTime - lastTeleport) < teleportCooldownMs) {
                return;
            }
            // Recorded before the move, so a missing lost city world still costs the entity a full
            // 3000 ms wait.
            lastTeleportTimes.put(entityId, currentTime);

            if (entity instanceof ServerPlayerEntity) {
                teleportPlayer((ServerPlayerEntity) entity, world, pos);
            } else {
                teleportEntity(entity, world, pos);
            }
        }
    }

    private void teleportPlayer(ServerPlayerEntity player, World world, BlockPos portalPos) {
        MinecraftServer server = player.func_184102_h();
        if (server == null) return;

        ServerWorld currentWorld = player.func_71121_q();

        // Called before the target world lookup, so it happens even when no move follows.
        com.braririx.rotp_d4c.annihilation.ParallelWorldHandler.markPlayer(player.func_110124_au());

        // Built fresh on each call; the player path matches it with equals, an exact key match.
        RegistryKey<World> lostCityKey = RegistryKey.func_240903_a_(
                Registry.field_239699_ae_,
                new ResourceLocation("lostcities", "lostcity")
        );

        if (currentWorld.func_234923_W_().equals(lostCityKey)) {
            ServerWorld overworld = server.func_71218_a(World.field_234918_g_);
            if (overworld != null) {
                BlockPos safePos = findSafeSpot(overworld, new BlockPos(player.func_226277_ct_(), player.func_226278_cu_(), player.func_226281_cx_()));
                player.func_200619_a(overworld, safePos.func_177958_n() + 0.5, safePos.func_177956_o(), safePos.func_177952_p() + 0.5,
                        player.field_70177_z, player.field_70125_A);
            }
        } else {
            // Every dimension other than the lost city, the End included, sends players into the
            // lost city.
            ServerWorld lostCityWorld = server.func_71218_a(lostCityKey);
            if (lostCityWorld != null) {
                BlockPos safePos = findSafeSpot(lostCityWorld, new BlockPos(player.func_226277_ct_(), player.func_226278_cu_(), player.func_226281_cx_()));
                // Lands on the centre (+0.5) of the found block, with the player's x and z carried
                // over unchanged.
                player.func_200619_a(lostCityWorld, safePos.func_177958_n() + 0.5, safePos.func_177956_o(), safePos.func_177952_p() + 0.5,
                        player.field_70177_z, player.field_70125_A);
            }
        }

        // Runs after either branch, even if the target world lookup returned null.
        world.func_217377_a(portalPos, false);
    }

    private BlockPos findSafeSpot(ServerWorld world, BlockPos startFrom) {
        int startX = startFrom.func_177958_n();
        int startZ = startFrom.func_177952_p();

        // Starts no lower than 64. A player at y 30 gets an upward scan of 64..114 then a downward
        // one of 63..14; a player at y 100 scans 100..150 (capped at func_217301_I() - 3), then
        // 99..50.
        int startY = Math.max(64, startFrom.func_177956_o());
        for (int y = startY; y <= Math.min(world.func_217301_I() - 3, startY + 50); y++) {
            BlockPos pos = new BlockPos(startX, y, startZ);
            if (isSafeTeleportSpot(world, pos)) {
                return pos;
            }
        }

        for (int y = startY - 1; y >= Math.max(5, startY - 50); y--) {
            BlockPos pos = new BlockPos(startX, y, startZ);
            if (isSafeTeleportSpot(world, pos)) {
                return pos;
            }
        }

        // Returned without checking, at y 64 in the start column.
        return new BlockPos(startX, 64, startZ);
    }

    private boolean isSafeTeleportSpot(ServerWorld world, BlockPos pos) {
        // The block below must have a func_76220_a material, and the spot and the block above must
        // both pass func_196958_f.
        if (!world.func_180495_p(pos.func_177977_b()).func_185904_a().func_76220_a()) return false;
        if (!world.func_180495_p(pos).func_196958_f()) return false;
        if (!world.func_180495_p(pos.func_177984_a()).func_196958_f()) return false;
        return true;
    }

    private void teleportEntity(Entity entity, World world, BlockPos portalPos) {
        if (entity == null || world.field_72995_K) return;

        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        ServerWorld serverWorld = (ServerWorld) world;
        world.func_184133_a(null, portalPos, SoundRegistry.d4cTeleport.get(),
                SoundCategory.BLOCKS, 1.0F, 1.0F);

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

        // Entities test the source dimension by whether its key text contains "lostcities", so any
        // dimension in that namespace counts, unlike the exact key match used for players.
        if (serverWorld.func_234923_W_().func_240901_a_().toString().contains("lostcities")) {
            ServerWorld overworld = server.func_71218_a(World.field_234918_g_);
            if (overworld != null) {
                SafeTeleporter teleporter = new SafeTeleporter();
                // The move runs later in this queued task, after func_217377_a below has already
                // been called on the portal position.
                server.func_212871_a_(new TickDelayedTask(server.func_71259_af(), () -> {
                    entity.changeDimension(overworld, teleporter);
                }));
            }
        } else {
            ServerWorld lostCityWorld = server.func_71218_a(RegistryKey.func_240903_a_(
                    Registry.field_239699_ae_,
                    new ResourceLocation("lostcities", "lostcity")
            ));
            if (lostCityWorld != null) {
                SafeTeleporter teleporter = new SafeTeleporter();
                server.func_212871_a_(new TickDelayedTask(server.func_71259_af(), () -> {
                    entity.changeDimension(lostCityWorld, teleporter);
                }));
            }
        }

        world.func_217377_a(portalPos, false);
    }

    private static class SafeTeleporter implements ITeleporter {
        @Override
        public Entity placeEntity(Entity entity, ServerWorld currentWorld, ServerWorld destWorld,
                                  float yaw, Function<Boolean, Entity> repositionEntity) {
            // x and z stay as repositionEntity left them; only y is replaced, and it is not
            // centred on the block.
            Entity newEntity = repositionEntity.apply(false);
            double x = newEntity.func_226277_ct_();
            double z = newEntity.func_226281_cx_();
            double y = findGroundY(destWorld, x, z);
            newEntity.func_70634_a(x, y, z);
            return newEntity;
        }

        private double findGroundY(ServerWorld world, double x, double z) {
            // Math.floor rounds toward negative infinity, so x = -3.7 maps to block -4, where an
            // int cast alone would give -3.
            int blockX = (int) Math.floor(x);
            int blockZ = (int) Math.floor(z);

            // Always starts at 64 whatever the entity's arrival height: it scans up to 114 (capped
            // at func_217301_I() - 3), then 63 down to 14, and falls back to 64.0.
            int startY = 64;
            for (int y = startY; y <= Math.min(world.func_217301_I() - 3, startY + 50); y++) {
                BlockPos pos = new BlockPos(blockX, y, blockZ);
                if (isFreeSpot(world, pos)) {
                    return y;
                }
            }

            for (int y = startY - 1; y >= Math.max(5, startY - 50); y--) {
                BlockPos pos = new BlockPos(blockX, y, blockZ);
                if (isFreeSpot(world, pos)) {
                    return y;
                }
            }

            return 64.0;
        }

        private boolean isFreeSpot(ServerWorld world, BlockPos pos) {
            // Same three tests as isSafeTeleportSpot in the outer class.
            if (!world.func_180495_p(pos.func_177977_b()).func_185904_a().func_76220_a()) return false;
            if (!world.func_180495_p(pos).func_196958_f()) return false;
            if (!world.func_180495_p(pos.func_177984_a()).func_196958_f()) return false;
            return true;
        }

        @Override
        public boolean playTeleportSound(ServerPlayerEntity player, ServerWorld sourceWorld, ServerWorld destWorld) {
            // Returning false keeps Forge's portal sound from playing for players moved this way.
            return false;
        }
    }
}
