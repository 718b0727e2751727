/*
 * Portal block that, on the server, moves players between World.field_234918_g_ and
 * DimensionKeys.PARALLEL_WORLD_KEY to a nearby spot chosen by findSafePos. Other living entities
 * go to World.field_234918_g_ above its func_241135_u_ position. The entity handler uses the same
 * 3000 ms per-id cooldown scheme as DestinationPortalBlock, then dispatches by entity type.
 * findSafePos scans growing cube shells with isSafeSpot, which uses isOpenSpace for the two body
 * blocks. Players are moved directly and the block is removed at once; other entities are moved
 * inside a TickDelayedTask through SafeSpotTeleporter, which also removes the block.
 */
package com.braririx.rotp_d4c.portal;

import com.braririx.rotp_d4c.annihilation.ParallelWorldHandler;
import com.braririx.rotp_d4c.registry.DimensionKeys;
import com.braririx.rotp_d4c.registry.SoundRegistry;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.IWaterLoggable;
import net.minecraft.block.material.Material;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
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

public class SafeTeleportBlock extends Block implements IWaterLoggable 
{
    // Добавляем свойство WATERLOGGED
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.field_208198_y;
    
    // Простой кэш для предотвращения многократного срабатывания
    private static final Map<Integer, Long> lastUseTimes = new ConcurrentHashMap<>();
    /**
     * Same window and comparison as DestinationPortalBlock, but lastUseTimes here is a separate
     * static map, so touching one block type does not start a cooldown for the other.
     */
    private static final long COOLDOWN_MS = 3000L; // 3 секунды
    
    public SafeTeleportBlock() 
    {
        super(Properties.func_200945_a(Material.field_151579_a)
                .func_200948_a(-1.0F, 3600000.0F)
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
    public VoxelShape func_220053_a(BlockState state, IBlockReader world, BlockPos pos, ISelectionContext context) 
    {
        return VoxelShapes.func_197880_a();
    }
    
    @Override
    public boolean func_196253_a(BlockState state, BlockItemUseContext useContext) 
    {
        return true;
    }
    
    @Override
    public boolean func_225541_a_(BlockState state, Fluid fluid) 
    {
        return true;
    }
    
    @Override
    public boolean func_196260_a(BlockState state, IWorldReader world, BlockPos pos) 
    {
        return true;
    }
    
    @Override
    public void func_196262_a(BlockState state, World world, BlockPos pos, Entity entity) 
    {
        // Client-side calls and null entities stop here before any cooldown is recorded.
        if (world.field_72995_K || entity == null) return;
        
        int entityId = entity.func_145782_y();
        long currentTime = System.currentTimeMillis();
        
        // Проверяем кулдаун
        Long lastUse = lastUseTimes.get(entityId);
        // Non-living entities also get past this check and record a cooldown, although
        // teleportEntity then does nothing for them.
        if (lastUse != null && currentTime - lastUse < COOLDOWN_MS) {
            return;
        }
        
        // Ставим кулдаун
        lastUseTimes.put(entityId, currentTime);
        
        if (entity instanceof ServerPlayerEntity) {
            teleportPlayer((ServerPlayerEntity) entity, world, pos);
        } else {
            teleportEntity(entity, world, pos);
        }
    }
    
    /**
     * Marks the player, picks the target from the current world's key, searches for a landing spot
     * near the player's block position and moves the player there; the block is removed whatever
     * the outcome.
     */
    private void teleportPlayer(ServerPlayerEntity player, World world, BlockPos pos) {
        MinecraftServer server = player.func_184102_h();
        if (server == null) return;
        
        // Only exactly World.field_234918_g_ leads to the parallel world; every other world, the
        // parallel one included, leads to World.field_234918_g_.
        ServerWorld currentWorld = player.func_71121_q();
        
        // Помечаем игрока
        ParallelWorldHandler.markPlayer(player.func_110124_au());
        
        // Если мы в Overworld - телепортируем в безопасное место в параллельном мире
        if (currentWorld.func_234923_W_() == World.field_234918_g_) {
            ServerWorld parallelWorld = server.func_71218_a(DimensionKeys.PARALLEL_WORLD_KEY);
            // The player's position is floored into a BlockPos for the search, and +0.5 on x and z
            // centres the landing. Example: a player at (-3.7, 70.2, 5.1) searches from (-4, 70,
            // 5); if that spot is safe, they land at (-3.5, 70.0, 5.5).
            if (parallelWorld != null) {
                // Находим безопасное место с твердыми блоками
                BlockPos safePos = findSafePos(parallelWorld, 
                    new BlockPos(player.func_226277_ct_(), player.func_226278_cu_(), player.func_226281_cx_()));
                
                // Телепортируем
                player.func_200619_a(parallelWorld, 
                    safePos.func_177958_n() + 0.5, 
                    safePos.func_177956_o(), 
                    safePos.func_177952_p() + 0.5, 
                    player.field_70177_z, 
                    player.field_70125_A);
            }
        } else {
            // Из любого другого мира - телепортируем в Overworld
            ServerWorld overworld = server.func_71218_a(World.field_234918_g_);
            // If this world is missing the player stays where they are, but the block is still
            // removed below.
            if (overworld != null) {
                // Находим безопасное место с твердыми блоками
                BlockPos safePos = findSafePos(overworld, 
                    new BlockPos(player.func_226277_ct_(), player.func_226278_cu_(), player.func_226281_cx_()));
                
                // Телепортируем
                player.func_200619_a(overworld, 
                    safePos.func_177958_n() + 0.5, 
                    safePos.func_177956_o(), 
                    safePos.func_177952_p() + 0.5, 
                    player.field_70177_z, 
                    player.field_70125_A);
            }
        }
        
        // Удаляем блок
        world.func_217377_a(pos, false);
    }
    
    /**
     * Находит безопасное место с твердыми блоками для телепортации
     */
    private BlockPos findSafePos(ServerWorld world, BlockPos startPos) {
        // The start position is returned unchanged when it passes isSafeSpot; otherwise cube
        // shells of radius 1 to 20 are scanned.
        if (isSafeSpot(world, startPos)) {
            return startPos;
        }
        
        // Ищем в радиусе 20 блоков
        for (int r = 1; r <= 20; r++) {
            // y is clipped to 5 .. func_217301_I() - 3, the same bounds isSafeSpot enforces, so
            // rows that could never pass are skipped.
            for (int y = Math.max(5, startPos.func_177956_o() - r); 
                 y <= Math.min(world.func_217301_I() - 3, startPos.func_177956_o() + r); 
                 y++) {
                for (int x = startPos.func_177958_n() - r; x <= startPos.func_177958_n() + r; x++) {
                    for (int z = startPos.func_177952_p() - r; z <= startPos.func_177952_p() + r; z++) {
                        // Only points on the shell surface, where at least one axis offset equals
                        // r, are tested, since smaller radii covered the interior. Example: r = 1
                        // gives 26 candidates, r = 20 gives 41^3 - 39^3 = 9,602, and all radii
                        // together up to 68,920 before clipping. y is the outermost loop, so the
                        // first hit is the lowest y in the nearest shell that has one.
                        if (Math.abs(x - startPos.func_177958_n()) == r || 
                            Math.abs(z - startPos.func_177952_p()) == r ||
                            Math.abs(y - startPos.func_177956_o()) == r) {
                            
                            BlockPos checkPos = new BlockPos(x, y, z);
                            if (isSafeSpot(world, checkPos)) {
                                return checkPos;
                            }
                        }
                    }
                }
            }
        }
        
        // Если ничего не нашли, ищем место над точкой спавна
        BlockPos surfacePos = world.func_241135_u_();
        // The last resort climbs straight up from func_241135_u_ to func_217301_I() - 3 inclusive;
        // if nothing passes, func_241135_u_ is returned without any check.
        for (int y = surfacePos.func_177956_o(); y < world.func_217301_I() - 2; y++) {
            BlockPos checkPos = new BlockPos(surfacePos.func_177958_n(), y, surfacePos.func_177952_p());
            if (isSafeSpot(world, checkPos)) {
                return checkPos;
            }
        }
        
        return surfacePos;
    }
    
    /**
     * Проверяет, безопасно ли место для телепортации
     */
    private boolean isSafeSpot(ServerWorld world, BlockPos pos) {
        // Слишком высоко или низко
        if (pos.func_177956_o() < 5 || pos.func_177956_o() > world.func_217301_I() - 3) {
            // Accepted y runs from 5 to func_217301_I() - 3 inclusive; with a value of 256 that is
            // 5 to 253.
            return false;
        }
        
        // Проверяем блок под ногами
        BlockPos below = pos.func_177977_b();
        // The floor block must fail func_175623_d.
        if (world.func_175623_d(below)) {
            return false;
        }
        
        // Проверяем, не лава/кактус и т.д.
        BlockState belowState = world.func_180495_p(below);
        // The floor is also rejected when its material passes func_76224_d. The name test is a
        // substring match on the block's toString, so any block whose text contains "lava",
        // "cactus" or "fire" is rejected.
        if (belowState.func_185904_a().func_76224_d() || 
            belowState.func_177230_c().toString().contains("lava") ||
            belowState.func_177230_c().toString().contains("cactus") ||
            belowState.func_177230_c().toString().contains("fire")) {
            return false;
        }
        
        // Проверяем свободное пространство (2 блока в высоту, 1 блок в ширину)
        if (!isOpenSpace(world, pos) || !isOpenSpace(world, pos.func_177984_a())) {
            return false;
        }
        
        // Проверяем на лаву рядом
        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                // The 3x3 check is at the feet level, pos itself included, not on the floor row,
                // and it tests only the "lava" substring.
                BlockPos checkPos = pos.func_177982_a(x, 0, z);
                BlockState state = world.func_180495_p(checkPos);
                if (state.func_177230_c().toString().contains("lava")) {
                    return false;
                }
            }
        }
        
        return true;
    }
    
    private boolean isOpenSpace(ServerWorld world, BlockPos pos) {
        BlockState state = world.func_180495_p(pos);
        // Any one of three tests is enough: func_175623_d on the position, a material whose
        // func_76230_c is false, or a material whose func_76224_d is true.
        return world.func_175623_d(pos) || 
               !state.func_185904_a().func_76230_c() ||
               state.func_185904_a().func_76224_d();
    }
    
    @Override
    public void func_180655_c(BlockState state, World world, BlockPos pos, Random random) 
    {
        // Без клиентских эффектов
    }
    
    private void teleportEntity(Entity entity, World world, BlockPos pos) 
    {
        // Only a LivingEntity in a ServerWorld is handled; anything else returns with its cooldown
        // already recorded and the block left in place.
        if (!(entity instanceof LivingEntity) || !(world instanceof ServerWorld)) {
            return;
        }
        
        LivingEntity living = (LivingEntity) entity;
        ServerWorld serverWorld = (ServerWorld) world;
        MinecraftServer server = serverWorld.func_73046_m();
        
        // Эффекты
        serverWorld.func_184133_a(null, pos, SoundRegistry.d4cTeleport.get(),
            SoundCategory.BLOCKS, 1.0F, 1.0F);
        
        // Each of the 32 particles starts at the entity's x and z, with y raised by 0 to 2. The
        // three random values after the count of 1 fall in [-1, 1), (-1, 0] and [-1, 1), and the
        // last argument is 0.0.
        for (int i = 0; i < 32; i++) {
            serverWorld.func_195598_a(ParticleTypes.field_197599_J, 
                entity.func_226277_ct_(), entity.func_226278_cu_() + serverWorld.field_73012_v.nextDouble() * 2.0, entity.func_226281_cx_(),
                1, (serverWorld.field_73012_v.nextDouble() - 0.5) * 2.0, -serverWorld.field_73012_v.nextDouble(),
                (serverWorld.field_73012_v.nextDouble() - 0.5) * 2.0, 0.0);
        }
        
        final ServerWorld overworldFinal = server.func_71218_a(World.field_234918_g_);
        
        // Without this world the method returns after the effects, and the block stays in place.
        if (overworldFinal == null) {
            return;
        }
        
        // Телепортируем через 1 тик
        server.func_212871_a_(new TickDelayedTask(1, () -> {
            // Unlike teleportPlayer, the block is removed inside the task, and only after
            // changeDimension returns without throwing; an exception is printed and the block
            // stays.
            try {
                // Переносим в Overworld через собственный ITeleporter
                living.changeDimension(overworldFinal, new SafeSpotTeleporter());
                serverWorld.func_217377_a(pos, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }));
    }
    
    
    /**
     * ITeleporter, ставящий сущность над точкой спавна мира назначения
     */
    private static class SafeSpotTeleporter implements ITeleporter {
        @Override
        public Entity placeEntity(Entity entity, ServerWorld currentWorld, ServerWorld destWorld, 
                                  float yaw, Function<Boolean, Entity> repositionEntity) {
            Entity result = repositionEntity.apply(false);
            
            // Placement ignores findSafePos and the old position: the entity goes to destWorld's
            // func_241135_u_ shifted by (+0.5, +1, +0.5), keeps the yaw argument and gets pitch 0.
            // Example: (12, 64, -8) gives (12.5, 65.0, -7.5).
            if (result != null) {
                // Ставим сущность над точкой спавна мира назначения
                BlockPos spawnPos = destWorld.func_241135_u_();
                
                result.func_70012_b(
                    spawnPos.func_177958_n() + 0.5, 
                    spawnPos.func_177956_o() + 1, 
                    spawnPos.func_177952_p() + 0.5, 
                    yaw, 
                    0.0F
                );
                
                result.func_184185_a(null, 0.0F, 0.0F);
            }
            
            return result;
        }
        
        @Override
        public boolean playTeleportSound(ServerPlayerEntity player, ServerWorld sourceWorld, ServerWorld destWorld) {
            // Без звука
            return false;
        }
    }
}
