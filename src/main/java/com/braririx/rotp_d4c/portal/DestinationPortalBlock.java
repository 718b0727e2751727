/*
 * Portal block that, on the server side, sends whatever touches it to another world, then calls
 * func_217377_a on its own position and clears the target stored for that position. setDestination
 * stores a dimension id per position in a static map. The entity handler applies a per-entity-id
 * cooldown, then sends players to teleportPlayer and other entities to teleportEntity. Both look
 * up the stored id among the loaded worlds. If the id is missing or unknown, they fall back to
 * toggling between DimensionKeys.PARALLEL_WORLD_KEY and World.field_234918_g_. Players are moved
 * directly at unchanged coordinates; other entities are moved through a TickDelayedTask using
 * InPlaceTeleporter, which also keeps their coordinates.
 */
package com.braririx.rotp_d4c.portal;

import com.braririx.rotp_d4c.annihilation.ParallelWorldHandler;
import com.braririx.rotp_d4c.registry.DimensionKeys;
import com.braririx.rotp_d4c.registry.SoundRegistry;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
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
import net.minecraft.world.IBlockReader;
import net.minecraft.world.IWorldReader;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.common.util.ITeleporter;

public class DestinationPortalBlock extends Block implements IWaterLoggable
{
    /**
     * This is the only state property: it is registered in func_206840_a, starts as false in the
     * constructor, and decides the fluid that func_204507_t reports.
     */
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.field_208198_y;
    
    // Хранилище назначений для блоков
    private static final Map<BlockPos, ResourceLocation> destinations = new HashMap<>();
    
    // Простой кэш для предотвращения многократного срабатывания
    private static final Map<Integer, Long> lastUseTimes = new ConcurrentHashMap<>();
    /**
     * Cooldown window in milliseconds, compared against wall-clock times kept per entity id in
     * lastUseTimes; an id is accepted again only once 3000 ms or more have passed since its last
     * accepted touch.
     */
    private static final long COOLDOWN_MS = 3000L; // 3 секунды
    
    public DestinationPortalBlock() 
    {
        super(Properties.func_200945_a(Material.field_151579_a)
                .func_200948_a(-1.0F, 3600000.0F)
                .func_222380_e()
                .func_200942_a());
        // The default state has WATERLOGGED set to false, so a new block reports the super fluid
        // state until the property is set to true.
        this.func_180632_j(this.field_176227_L.func_177621_b().func_206870_a(WATERLOGGED, false));
    }
    
    @Override
    protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) 
    {
        builder.func_206894_a(WATERLOGGED);
    }
    
    @Override
    public FluidState func_204507_t(BlockState state) 
    {
        // When WATERLOGGED is true this returns Fluids.field_204546_a via func_207204_a(false);
        // otherwise the super implementation decides.
        return state.func_177229_b(WATERLOGGED) ? Fluids.field_204546_a.func_207204_a(false) : super.func_204507_t(state);
    }
    
    /**
     * Обработчик установки назначения (пока пустой)
     */
    public void onDestinationSet(ResourceLocation destination) {
    }
    
    /**
     * Устанавливает назначение для блока
     */
    public static void setDestination(BlockPos pos, ResourceLocation dimension) {
        // Entries sit in a static HashMap shared by every instance and every world and keyed by
        // coordinates only, so the same position in two dimensions shares one destination. The key
        // is stored as pos.func_185334_h(), while getDestination and clearDestination pass pos as
        // given; lookups still match because BlockPos compares by coordinates. Setting the same
        // position again overwrites the earlier id.
        destinations.put(pos.func_185334_h(), dimension);
    }
    
    /**
     * Получает назначение для блока
     */
    public static ResourceLocation getDestination(BlockPos pos) {
        // Returns null when nothing was set or the entry was cleared, which sends both teleport
        // paths into their fallback.
        return destinations.get(pos);
    }
    
    /**
     * Удаляет назначение для блока
     */
    public static void clearDestination(BlockPos pos) {
        destinations.remove(pos);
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
        // Nothing happens while field_72995_K is true or the entity is null; the teleport helpers
        // cast world to ServerWorld only after this guard.
        if (world.field_72995_K || entity == null) return;
        
        // Проверка для ВСЕХ сущностей
        int entityId = entity.func_145782_y();
        long currentTime = System.currentTimeMillis();
        
        // Проверяем кулдаун
        Long lastUse = lastUseTimes.get(entityId);
        // Example: an entity accepted at 10,000 ms that touches again at 12,500 ms gives 2,500 <
        // 3,000 and is ignored; at 13,000 ms the difference is 3,000, the check fails and the
        // touch is handled. An id with no entry always passes.
        if (lastUse != null && currentTime - lastUse < COOLDOWN_MS) {
            return;
        }
        
        // Ставим кулдаун
        lastUseTimes.put(entityId, currentTime);
        
        // Специальная обработка для игроков
        if (entity instanceof ServerPlayerEntity) {
            // The timestamp is recorded before dispatch, so the cooldown starts even when the
            // chosen path ends up moving nothing.
            teleportPlayer((ServerPlayerEntity) entity, world, pos);
        } else {
            // Обычная обработка для других сущностей
            teleportEntity(entity, world, pos);
        }
    }
    
    /**
     * Plays the sound, resolves the stored id to a ServerWorld and schedules the dimension change;
     * each failure to resolve drops to teleportEntityFallback. The block removal and
     * clearDestination at the end run on every path that gets past the server check.
     */
    private void teleportEntity(Entity entity, World world, BlockPos pos) 
    {
        MinecraftServer server = world.func_73046_m();
        if (server == null) return;
        
        ServerWorld serverWorld = (ServerWorld) world;
        
        // Эффекты
        world.func_184133_a(null, pos, SoundRegistry.d4cTeleport.get(),
            SoundCategory.BLOCKS, 1.0F, 1.0F);
        
        onTeleport(serverWorld, pos);
        
        // Получаем назначение из переменной
        ResourceLocation dimensionKey = getDestination(pos);
        if (dimensionKey != null) {
            final ServerWorld destinationWorld;
            
            // Пытаемся найти измерение по KEY
            RegistryKey<World> worldRegistryKey = null;
            
            // Ищем ванильные измерения
            if (dimensionKey.equals(World.field_234918_g_.func_240901_a_())) {
                // The three vanilla dimensions are matched directly. Any other id is looked up by
                // linear scan of the server's loaded worlds.
                worldRegistryKey = World.field_234918_g_;
            } else if (dimensionKey.equals(World.field_234919_h_.func_240901_a_())) {
                worldRegistryKey = World.field_234919_h_;
            } else if (dimensionKey.equals(World.field_234920_i_.func_240901_a_())) {
                worldRegistryKey = World.field_234920_i_;
            } else {
                // Ищем модовые измерения
                for (ServerWorld level : server.func_212370_w()) {
                    // The first loaded world whose key id equals dimensionKey wins and ends the
                    // scan; if no world matches, worldRegistryKey stays null and the fallback is
                    // used.
                    if (level.func_234923_W_().func_240901_a_().equals(dimensionKey)) {
                        worldRegistryKey = level.func_234923_W_();
                        break;
                    }
                }
            }
            
            if (worldRegistryKey != null) {
                // func_71218_a can still return null for a found key; that case is handled
                // separately but leads to the same fallback.
                destinationWorld = server.func_71218_a(worldRegistryKey);
                
                if (destinationWorld != null) {
                    // Используем кастомный ITeleporter БЕЗ поиска безопасного места
                    InPlaceTeleporter teleporter = new InPlaceTeleporter();
                    
                    // The change is wrapped in a TickDelayedTask tagged with
                    // server.func_71259_af() and passed to func_212871_a_ instead of being called
                    // inline. The lambda captures only entity, destinationWorld and teleporter
                    // (hence the final local), so clearing the destination below cannot change the
                    // target.
                    server.func_212871_a_(new TickDelayedTask(
                        server.func_71259_af(),
                        () -> entity.changeDimension(destinationWorld, teleporter)
                    ));
                } else {
                    // Если не нашли мир, используем fallback
                    teleportEntityFallback(entity, server, serverWorld);
                }
            } else {
                // Если не нашли измерение, используем fallback
                teleportEntityFallback(entity, server, serverWorld);
            }
        } else {
            // Если назначение не установлено, используем fallback
            teleportEntityFallback(entity, server, serverWorld);
        }
        
        // Очищаем назначение после использования
        world.func_217377_a(pos, false);
        // This runs even when the fallback found no world, so a touch that gets this far consumes
        // both the block and its destination.
        clearDestination(pos);
    }
    
    /**
     * Телепортация игрока в те же координаты мира назначения
     */
    private void teleportPlayer(ServerPlayerEntity player, World world, BlockPos pos) 
    {
        // The fallback's source world is the player's own func_71121_q(), while the world argument
        // is used only for the sound, onTeleport and block removal.
        MinecraftServer server = player.func_184102_h();
        if (server == null) return;
        
        ServerWorld currentWorld = player.func_71121_q();
        
        // Эффекты
        world.func_184133_a(null, pos, SoundRegistry.d4cTeleport.get(),
            SoundCategory.BLOCKS, 1.0F, 1.0F);
        
        onTeleport((ServerWorld) world, pos);
        
        // Помечаем игрока
        ParallelWorldHandler.markPlayer(player.func_110124_au());
        
        // Получаем назначение из переменной
        ResourceLocation dimensionKey = getDestination(pos);
        // The player was marked through ParallelWorldHandler.markPlayer before this lookup, so the
        // mark is set even when neither the destination nor the fallback yields a world.
        if (dimensionKey != null) {
            final ServerWorld destinationWorld;
            
            // Пытаемся найти измерение по KEY
            RegistryKey<World> worldRegistryKey = null;
            
            // Ищем ванильные измерения
            if (dimensionKey.equals(World.field_234918_g_.func_240901_a_())) {
                worldRegistryKey = World.field_234918_g_;
            } else if (dimensionKey.equals(World.field_234919_h_.func_240901_a_())) {
                worldRegistryKey = World.field_234919_h_;
            } else if (dimensionKey.equals(World.field_234920_i_.func_240901_a_())) {
                worldRegistryKey = World.field_234920_i_;
            } else {
                // Ищем модовые измерения
                for (ServerWorld level : server.func_212370_w()) {
                    if (level.func_234923_W_().func_240901_a_().equals(dimensionKey)) {
                        worldRegistryKey = level.func_234923_W_();
                        break;
                    }
                }
            }
            
            if (worldRegistryKey != null) {
                destinationWorld = server.func_71218_a(worldRegistryKey);
                
                // Unlike teleportEntity, the player is moved at once with func_200619_a. It passes
                // the current x, y and z and the field_70177_z and field_70125_A fields unchanged,
                // so only the world changes.
                if (destinationWorld != null) {
                    // Телепортация игрока в те же координаты
                    player.func_200619_a(destinationWorld, 
                        player.func_226277_ct_(), 
                        player.func_226278_cu_(), 
                        player.func_226281_cx_(), 
                        player.field_70177_z, 
                        player.field_70125_A
                    );
                } else {
                    // Если не нашли мир, используем fallback
                    teleportPlayerFallback(player, server, currentWorld);
                }
            } else {
                // Если не нашли измерение, используем fallback
                teleportPlayerFallback(player, server, currentWorld);
            }
        } else {
            // Если назначение не установлено, используем fallback
            teleportPlayerFallback(player, server, currentWorld);
        }
        
        // Очищаем назначение после использования
        world.func_217377_a(pos, false);
        clearDestination(pos);
    }
    
    /**
     * Fallback для сущностей: переход между параллельным миром и Overworld
     */
    private void teleportEntityFallback(Entity entity, MinecraftServer server, ServerWorld currentWorld) 
    {
        // Toggle rule: from PARALLEL_WORLD_KEY go to World.field_234918_g_; from any other world
        // go to the parallel world. Keys are compared with ==. If the target world is null nothing
        // is scheduled, yet the caller still removes the block and clears its entry.
        if (currentWorld.func_234923_W_() == DimensionKeys.PARALLEL_WORLD_KEY) {
            ServerWorld overworld = server.func_71218_a(World.field_234918_g_);
            if (overworld != null) {
                InPlaceTeleporter teleporter = new InPlaceTeleporter();
                // This is scheduled the same way as the destination path, with a new
                // InPlaceTeleporter for each call.
                server.func_212871_a_(new TickDelayedTask(
                    server.func_71259_af(),
                    () -> entity.changeDimension(overworld, teleporter)
                ));
            }
        } else {
            ServerWorld parallelWorld = server.func_71218_a(DimensionKeys.PARALLEL_WORLD_KEY);
            if (parallelWorld != null) {
                InPlaceTeleporter teleporter = new InPlaceTeleporter();
                server.func_212871_a_(new TickDelayedTask(
                    server.func_71259_af(),
                    () -> entity.changeDimension(parallelWorld, teleporter)
                ));
            }
        }
    }
    
    /**
     * Fallback для игрока: переход между параллельным миром и Overworld в тех же координатах
     */
    private void teleportPlayerFallback(ServerPlayerEntity player, MinecraftServer server, ServerWorld currentWorld) 
    {
        // Same toggle as teleportEntityFallback, but the move is direct and keeps the player's
        // exact coordinates and rotation.
        if (currentWorld.func_234923_W_() == DimensionKeys.PARALLEL_WORLD_KEY) {
            ServerWorld overworld = server.func_71218_a(World.field_234918_g_);
            if (overworld != null) {
                player.func_200619_a(
                    overworld, 
                    player.func_226277_ct_(), 
                    player.func_226278_cu_(), 
                    player.func_226281_cx_(), 
                    player.field_70177_z, 
                    player.field_70125_A
                );
            }
        } else {
            ServerWorld parallelWorld = server.func_71218_a(DimensionKeys.PARALLEL_WORLD_KEY);
            if (parallelWorld != null) {
                player.func_200619_a(
                    parallelWorld, 
                    player.func_226277_ct_(), 
                    player.func_226278_cu_(), 
                    player.func_226281_cx_(), 
                    player.field_70177_z, 
                    player.field_70125_A
                );
            }
        }
    }
    
    /**
     * Обработчик телепортации (пока пустой)
     */
    private void onTeleport(ServerWorld world, BlockPos pos) {
    }
    
    @Override
    public void func_180655_c(BlockState state, World world, BlockPos pos, Random random) 
    {
        // Без клиентских эффектов
    }
    
    /**
     * ITeleporter для телепортации БЕЗ поиска безопасного места
     */
    private static class InPlaceTeleporter implements ITeleporter {
        @Override
        public Entity placeEntity(Entity entity, ServerWorld currentWorld, ServerWorld destWorld, 
                                  float yaw, Function<Boolean, Entity> repositionEntity) {
            // From here on the code uses the entity returned by repositionEntity.apply(false), not
            // the entity argument.
            Entity result = repositionEntity.apply(false);
            
            // Оставляем сущность в её текущих координатах
            result.func_70634_a(
                result.func_226277_ct_(), 
                result.func_226278_cu_(), 
                result.func_226281_cx_()
            );
            // func_70634_a gets the result's own current x, y and z, so the entity keeps the
            // coordinates it had before the change. No search for solid ground or free space is
            // made.
            return result;
        }
        
        @Override
        public boolean playTeleportSound(ServerPlayerEntity player, ServerWorld sourceWorld, ServerWorld destWorld) {
            // Без звука - у нас уже есть свой
            return false;
        }
    }
}
