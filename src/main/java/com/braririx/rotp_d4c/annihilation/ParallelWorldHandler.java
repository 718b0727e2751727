/*
 * Keeps the overworld and the parallel dimension apart, and makes items from the two destroy each
 * other. When a player goes from the overworld to the parallel world, the differing blocks around
 * them are collected, grouped per chunk and sorted nearest first. A self-rescheduling task then
 * writes them into the parallel world in budgeted batches on later server ticks. Item entities
 * that appear naturally in the parallel world get a ParallelWorldItem stack tag, which handlers
 * read to refuse placing, crafting and use. Tossed items, same-kind item pairs and inventories of
 * stand users other than D4C are checked on ticks and can trigger explosions.
 */
package com.braririx.rotp_d4c.annihilation;

import com.github.standobyte.jojo.power.impl.stand.IStandPower;
import com.github.standobyte.jojo.power.impl.stand.type.StandType;
import com.github.standobyte.jojo.util.mod.JojoModUtil;
import com.braririx.rotp_d4c.RotpD4cAddon;
import com.braririx.rotp_d4c.RotpD4cConfig;
import com.braririx.rotp_d4c.network.PacketHandler;
import com.braririx.rotp_d4c.network.basic.EffectPacket;
import com.braririx.rotp_d4c.portal.DestinationPortalBlock;
import com.braririx.rotp_d4c.portal.EndTeleportBlock;
import com.braririx.rotp_d4c.portal.SafeTeleportBlock;
import com.braririx.rotp_d4c.portal.TeleportBlock;
import com.braririx.rotp_d4c.registry.D4cRegistry;
import com.braririx.rotp_d4c.registry.DimensionKeys;
import com.braririx.rotp_d4c.registry.EffectRegistry;
import com.braririx.rotp_d4c.registry.ParticleRegistry;
import com.braririx.rotp_d4c.registry.SoundRegistry;

import java.lang.ref.WeakReference;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.block.BushBlock;
import net.minecraft.block.EndGatewayBlock;
import net.minecraft.block.EndPortalBlock;
import net.minecraft.block.EndPortalFrameBlock;
import net.minecraft.block.FlowingFluidBlock;
import net.minecraft.block.KelpBlock;
import net.minecraft.block.KelpTopBlock;
import net.minecraft.block.LilyPadBlock;
import net.minecraft.block.NetherPortalBlock;
import net.minecraft.block.SugarCaneBlock;
import net.minecraft.block.VineBlock;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.CraftingInventory;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.container.BeaconContainer;
import net.minecraft.inventory.container.BlastFurnaceContainer;
import net.minecraft.inventory.container.BrewingStandContainer;
import net.minecraft.inventory.container.Container;
import net.minecraft.inventory.container.EnchantmentContainer;
import net.minecraft.inventory.container.FurnaceContainer;
import net.minecraft.inventory.container.RepairContainer;
import net.minecraft.inventory.container.SmokerContainer;
import net.minecraft.item.ItemStack;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.DamageSource;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.concurrent.TickDelayedTask;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraft.world.Explosion;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.EntityViewRenderEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.furnace.FurnaceFuelBurnTimeEvent;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.common.Mod;

 @Mod.EventBusSubscriber(modid = "rotp_d4c")
public class ParallelWorldHandler {
    /**
     * Players flagged by markPlayer. onPlayerChangedDimension plays the traverse sound for a
     * flagged player and clears the flag one server tick after that player's dimension change.
     */
    private static final Set<UUID> markedPlayers = new HashSet<>();
    /**
     * Item entities watched by onWorldTick for contact with a matching block. onEntityJoinWorld
     * adds them; they leave when no longer alive or when they explode. The concurrent key set's
     * iterator does not throw when explodeItemAtBlock removes an element during iteration, and a
     * later iterator remove of that element does nothing.
     */
    private static final Set<ItemEntity> trackedItems = ConcurrentHashMap.newKeySet();
    /**
     * Recent death positions, read by isNearDeathRecord so that drops from those deaths are not
     * tagged. Keys are player_<uuid>, one per player and overwritten on each death, or
     * entity_<uuid>_<millis>, so repeated deaths of other entities each keep their own record.
     */
    private static final Map<String, EntityRecord> deathRecords = new ConcurrentHashMap<>();
    /**
     * Pool of BlockPos objects holding at most 1000 queued entries.
     */
    private static final BlockPosPool blockPosPool = new BlockPosPool(1000);
    /**
     * Buffers of the current parallel-world entry keyed by packed chunk key, with eviction
     * starting at 100 entries.
     */
    private static final ChunkCache chunkCache = new ChunkCache(100);
    /**
     * Weak references to the buffers of the current entry. Both caches are emptied at each entry,
     * so no buffer outlives the entry it was made for.
     */
    private static final Map<Long, WeakReference<ChunkBlockBuffer>> chunkRefs = new ConcurrentHashMap<>();
    // 字符串缓存，避免重复创建Component对象
    private static final StringTextComponent PORTAL_DISABLED_MESSAGE = new StringTextComponent("Portals are disabled in the parallel world.");

    // 工具方法：标记玩家
    public static void markPlayer(UUID playerId) {
        // Adding a player who is already flagged changes nothing. The flag lasts until that
        // player's next dimension change.
        markedPlayers.add(playerId);
    }
    /**
     * True when the block's registry path contains the substring parallel anywhere, whatever the
     * namespace. checkItemCollision uses it so that a tagged item outside the parallel world
     * ignores such blocks.
     */
    private static boolean isParallelBlock(BlockState state) {
        return state.getBlock().getRegistryName().getPath().contains("parallel");
    }

    // 检查实体是否在平行世界
    private static boolean isInParallelWorld(ItemEntity item, BlockPos pos) {
        return item.level.dimension() == DimensionKeys.PARALLEL_WORLD_KEY;
    }

    // 检查物品是否对应方块
    private static boolean isBlockOfStack(ItemStack stack, Block block) {
        // Block.byItem gives air for items that are not block items, so those items only ever
        // match air. Both callers skip air states, so such items never count as touching their own
        // block.
        Block itemBlock = Block.byItem(stack.getItem());
        return itemBlock != null && itemBlock == block;
    }

    public static boolean isMarkedPlayer(UUID playerId) {
        return markedPlayers.contains(playerId);
    }

    public static void unmarkPlayer(UUID playerId) {
        markedPlayers.remove(playerId);
    }
    /**
     * Runs for every player on both logical sides. It acts only in the END phase, after the
     * player's own tick logic.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof PlayerEntity)) {
            return;
        }

        PlayerEntity player = event.player;

        // 传送方块处理
        if (player.level.dimension() == DimensionKeys.PARALLEL_WORLD_KEY) {
            BlockPos pos = player.blockPosition();
            BlockState state = player.level.getBlockState(pos);
            // Standing inside a TeleportBlock in the parallel world moves the player to the
            // whole-number position one block along +X, for example from x 10.6 in block 10 to x
            // 11.0, and sends the disabled-portals message. This has no side check, so it runs on
            // the client copy of the player as well.
            if (state.getBlock() instanceof TeleportBlock) {
                player.teleportTo(pos.getX() + 1, pos.getY(), pos.getZ());
                player.sendMessage(PORTAL_DISABLED_MESSAGE, player.getUUID());
            }
        }

        // 检测玩家是否有替身
 // 只在服务器端检查
            // 每20刻（约1秒）检查一次
            if (!player.level.isClientSide && player.tickCount % 20 == 0) {
                // tickCount counts per player, so players reach the 20-tick boundary on different
                // server ticks and their inventory scans are spread out.
                checkStandPlayer(player);
            }

    }

    /**
     * Writes the collected states into the world passed in, which is the parallel world, by
     * handing all the work to groupBlocksByChunk.
     */
    private static void moveBlocksFromParallel(ServerWorld parallelWorld, Map<BlockPos, BlockState> blocks, PlayerEntity player) {
        groupBlocksByChunk(parallelWorld, blocks, player);
    }

    private static void groupBlocksByChunk(ServerWorld world, Map<BlockPos, BlockState> blocks, PlayerEntity player) {
        // Budget of one run of the restore task: at most 500 block writes, 8,000,000 ns (8 ms,
        // well under a 50 ms tick) and 4 finished chunks. The run stops at whichever limit is
        // reached first.
        final int BATCH_SIZE = 500;
        final long MAX_PROCESSING_TIME_NS = 8_000_000;
        final int MAX_CHUNKS_PER_BATCH = 4;

        BlockPos playerPos = player.blockPosition();
        // An arithmetic shift by 4 is floor division by 16, so block x -1 lies in chunk -1 and
        // block x 17 in chunk 1.
        int playerChunkX = playerPos.getX() >> 4;
        int playerChunkZ = playerPos.getZ() >> 4;

        Map<Long, ChunkBlockBuffer> chunkBuffers = new HashMap<>();
        // Buffers left from an earlier entry hold that entry's blocks and distance, so each entry
        // starts with empty caches. A restore still running keeps its own snapshot of its buffers.
        chunkCache.clear();
        chunkRefs.clear();

        for (Map.Entry<BlockPos, BlockState> entry : blocks.entrySet()) {
            BlockPos pos = entry.getKey();
            BlockState state = entry.getValue();

            int chunkX = pos.getX() >> 4;
            int chunkZ = pos.getZ() >> 4;
            // Packs chunk X into the high 32 bits and chunk Z into the low 32 bits. Masking Z
            // keeps a negative value from sign-extending over X, so chunk (1, -1) gets the key
            // 0x00000001FFFFFFFF. clearPortalBlocks must build its keys the same way.
            long chunkKey = ((long) chunkX << 32) | (chunkZ & 0xFFFFFFFFL);

            // The caches were emptied above, and chunkBuffers asks once per chunk, so each chunk
            // gets a fresh buffer that measures its distance from this player's chunk.
            ChunkBlockBuffer buffer = chunkBuffers.computeIfAbsent(chunkKey, k -> {
                ChunkBlockBuffer cached = chunkCache.get(k);
                if (cached != null) return cached;

                // A weak reference only yields a buffer that is still strongly held elsewhere. A
                // cleared reference is removed before a new buffer is made.
                WeakReference<ChunkBlockBuffer> ref = chunkRefs.get(k);
                if (ref != null) {
                    ChunkBlockBuffer realBuffer = ref.get();
                    if (realBuffer != null) return realBuffer;
                    chunkRefs.remove(k);
                }

                ChunkBlockBuffer buf = new ChunkBlockBuffer(chunkX, chunkZ, playerChunkX, playerChunkZ);
                chunkCache.put(k, buf);
                chunkRefs.put(k, new WeakReference<>(buf));
                return buf;
            });

            buffer.addBlock(pos, state);
        }

        // With no differences there are no buffers, so nothing is scheduled. The caches have still
        // been emptied above.
        if (chunkBuffers.isEmpty()) return;

        List<ChunkBlockBuffer> chunks = new ArrayList<>(chunkBuffers.values());
        // Puts the player's own chunk first, then the rest by ring. With the player in chunk (0,
        // 0), chunk (1, 1) at distance 1 comes before chunk (0, -3) at distance 3. List.sort is
        // stable, so chunks at equal distance keep their HashMap iteration order.
        chunks.sort((c1, c2) -> {
            if (c1.isCenter() != c2.isCenter()) return c1.isCenter() ? -1 : 1;
            return Integer.compare(c1.getDistance(), c2.getDistance());
        });

        // Runs before the batched task is queued, so the positions below, at and above the
        // player's feet get their overworld states at once, with flag 3 for neighbour updates plus
        // client sync, instead of waiting for their chunk's turn.
        clearPortalBlocks(world, playerPos, chunkBuffers);
        scheduleChunkRestore(world, chunks, BATCH_SIZE, MAX_PROCESSING_TIME_NS, MAX_CHUNKS_PER_BATCH);
    }

    /**
     * For each of the three positions around the player, finds the buffer of that position's chunk
     * and writes any buffered state for exactly that position. Positions with no difference are
     * left untouched.
     */
    private static void clearPortalBlocks(ServerWorld world, BlockPos playerPos, Map<Long, ChunkBlockBuffer> chunkBuffers) {
        List<BlockPos> portalCoords = Arrays.asList(
                playerPos.below(),
                playerPos,
                playerPos.above()
        );

        for (BlockPos coord : portalCoords) {
            // Uses the same packing as groupBlocksByChunk; any other formula would miss every
            // buffer.
            long coordChunkKey = ((long) (coord.getX() >> 4) << 32) | ((coord.getZ() >> 4) & 0xFFFFFFFFL);
            ChunkBlockBuffer buffer = chunkBuffers.get(coordChunkKey);
            if (buffer != null) {
                buffer.getAllBlocks().removeIf(entry -> {
                    if (entry.getKey().equals(coord)) {
                        world.setBlock(coord, entry.getValue(), 3);
                        return true;
                    }
                    return false;
                });
            }
        }
    }

    /**
     * Walks the sorted chunks with a cursor made of a chunk index and an entry index within that
     * chunk. The cursor is kept in AtomicIntegers because the anonymous Runnable can capture only
     * effectively final variables. It survives between runs, so each run resumes where the
     * previous one stopped.
     */
    private static void scheduleChunkRestore(ServerWorld world, List<ChunkBlockBuffer> chunks,
                                             int batchSize, long maxTimeNs, int maxChunks) {
        if (chunks.isEmpty()) return;

        AtomicInteger currentChunkIndex = new AtomicInteger(0);
        AtomicInteger currentEntryIndex = new AtomicInteger(0);

        // The entry lists are built once, in buffer order solid, normal, fluid, plant. Within a
        // chunk, solid blocks are therefore written first and plants last.
        final List<List<Map.Entry<BlockPos, BlockState>>> chunkEntries = new ArrayList<>();
        for (ChunkBlockBuffer chunk : chunks) {
            chunkEntries.add(chunk.getAllBlocks());
        }

        Runnable task = new Runnable() {
            @Override
            public void run() {
                long startTime = System.nanoTime();
                int blocksProcessed = 0;
                int chunksProcessed = 0;

                // A run ends when all chunks are done or any budget is used up. The time check is
                // repeated in the inner loop, so a chunk with many entries cannot run past the 8
                // ms.
                while (currentChunkIndex.get() < chunks.size() &&
                        blocksProcessed < batchSize &&
                        chunksProcessed < maxChunks &&
                        System.nanoTime() - startTime < maxTimeNs) {

                    int chunkIdx = currentChunkIndex.get();
                    List<Map.Entry<BlockPos, BlockState>> entries = chunkEntries.get(chunkIdx);

                    while (currentEntryIndex.get() < entries.size() &&
                            blocksProcessed < batchSize &&
                            System.nanoTime() - startTime < maxTimeNs) {

                        // getAndIncrement moves the cursor before the write, so a later run never
                        // writes the same entry again.
                        Map.Entry<BlockPos, BlockState> entry = entries.get(currentEntryIndex.getAndIncrement());
                        // Flag 2 sends the change to clients without neighbour updates. Neighbour
                        // updates are raised separately along chunk edges by updateChunkEdgeNeighbors.
                        world.setBlock(entry.getKey(), entry.getValue(), 2);
                        blocksProcessed++;

                        if (blocksProcessed % 100 == 0) {
                            blockPosPool.release(entry.getKey());
                        }
                    }

                    // A chunk counts as finished only after its last entry is written. A chunk cut
                    // off by the budget keeps its entry index for the next run.
                    if (currentEntryIndex.get() >= entries.size()) {
                        currentChunkIndex.incrementAndGet();
                        currentEntryIndex.set(0);
                        chunksProcessed++;

                        // chunksProcessed restarts at zero on each run, so only every second chunk
                        // finished within a run gets edge updates. A run that finishes chunks A,
                        // B, C and D updates B and D; a run that finishes a single chunk updates
                        // none.
                        if (chunksProcessed % 2 == 0) {
                            updateChunkEdgeNeighbors(world, chunks.get(chunkIdx));
                        }
                    }
                }

                // Unfinished work queues this same Runnable again for the next server tick, with
                // its cursor intact. The final run refreshes light and trims the weak-reference
                // map.
                if (currentChunkIndex.get() < chunks.size()) {
                    world.getServer().tell(new TickDelayedTask(
                            world.getServer().getTickCount() + 1, this));
                } else {
                    refreshChunks(world, chunks);
                    pruneChunkRefs();
                }
            }
        };

        // The first run is queued for the next tick instead of running inside the dimension-change
        // event.
        world.getServer().tell(new TickDelayedTask(world.getServer().getTickCount() + 1, task));
    }

    // 通知区块边缘上非空气方块的相邻方块更新
    private static void updateChunkEdgeNeighbors(ServerWorld world, ChunkBlockBuffer buffer) {
        // Visits only the outer ring of columns, 16*16 - 14*14 = 60 of them, for y 0 to 255. That
        // is 15,360 block reads per chunk, and the neighbours of each non-air block are notified.
        int startX = buffer.getChunkX() << 4;
        int endX = startX + 15;
        int startZ = buffer.getChunkZ() << 4;
        int endZ = startZ + 15;

        for (int x = startX; x <= endX; x++) {
            for (int z = startZ; z <= endZ; z++) {
                if (x == startX || x == endX || z == startZ || z == endZ) {
                    for (int y = 0; y < 256; y++) {
                        BlockPos pos = new BlockPos(x, y, z);
                        BlockState state = world.getBlockState(pos);
                        if (!state.isAir()) {
                            world.updateNeighborsAt(pos, state.getBlock());
                        }
                    }
                }
            }
        }
    }

    /**
     * Asks the light engine to recheck one position per chunk: the corner with the lowest x and z,
     * at y 64.
     */
    private static void refreshChunks(ServerWorld world, List<ChunkBlockBuffer> chunks) {
        for (ChunkBlockBuffer buffer : chunks) {
            int chunkX = buffer.getChunkX();
            int chunkZ = buffer.getChunkZ();
            world.getChunkSource().getLightEngine().checkBlock(
                    new BlockPos(chunkX << 4, 64, chunkZ << 4));
        }
    }

    /**
     * Drops references whose buffer has been garbage-collected. If more than 500 entries still
     * remain, the whole map is emptied.
     */
    private static void pruneChunkRefs() {
        chunkRefs.entrySet().removeIf(entry -> entry.getValue().get() == null);
        if (chunkRefs.size() > 500) chunkRefs.clear();
    }

    /**
     * Blocks that move players between places: this mod's four portal and teleport blocks plus the
     * vanilla nether portal, end portal, end portal frame and end gateway. Their overworld
     * positions become air in the parallel world instead of being copied.
     */
    private static boolean isTransferBlock(BlockState state) {
        return state.getBlock() instanceof DestinationPortalBlock ||
                state.getBlock() instanceof SafeTeleportBlock ||
                state.getBlock() instanceof EndTeleportBlock ||
                state.getBlock() instanceof TeleportBlock ||
                state.getBlock() instanceof NetherPortalBlock ||
                state.getBlock() instanceof EndPortalBlock ||
                state.getBlock() instanceof EndPortalFrameBlock ||
                state.getBlock() instanceof EndGatewayBlock;
    }

    /**
     * 当玩家变化维度时触发
     */
    @SubscribeEvent
    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        // Does three things on each dimension change: a delayed sound and voice line for a marked
        // player, the block sync when going from the overworld to the parallel world, and a
        // re-send of the Love Train effect packet.
        PlayerEntity player = event.getPlayer();
        RegistryKey<World> fromWorld = event.getFrom();
        RegistryKey<World> toWorld = event.getTo();



        // 处理状态同步相关逻辑
        if (player instanceof ServerPlayerEntity) {
            ServerPlayerEntity serverPlayer = (ServerPlayerEntity) player;
            UUID playerId = serverPlayer.getUUID();

            // 如果是被标记的玩家，播放音效和语音
            if (isMarkedPlayer(playerId)) {
                // 等待一小段时间: the sound waits for the next server tick (50 ms) without holding
                // up the server thread.
                serverPlayer.getServer().tell(new TickDelayedTask(serverPlayer.getServer().getTickCount() + 1, () -> {
                    // 播放音效
                    player.level.playSound(null, player.getX(), player.getY(), player.getZ(),
                            SoundRegistry.d4cTraverseOn.get(),
                            SoundCategory.PLAYERS, 1.0F, 1.0F);

                    // 播放语音
                    JojoModUtil.sayVoiceLine(player, SoundRegistry.valentineTravel.get());

                    // 移除标记
                    unmarkPlayer(playerId);
                }));
            }
        }

        // 平行世界差异同步逻辑
        if (fromWorld.equals(World.OVERWORLD) && toWorld.equals(DimensionKeys.PARALLEL_WORLD_KEY)) {
            // Only the direction from overworld to parallel world triggers the sync. Both worlds
            // are fetched from the server, and the sync is skipped if either lookup gives null.
            ServerWorld sourceWorld = player.getServer().getLevel(World.OVERWORLD);
            ServerWorld targetWorld = player.getServer().getLevel(DimensionKeys.PARALLEL_WORLD_KEY);

            if (sourceWorld != null && targetWorld != null) {
                BlockPos playerPos = player.blockPosition();
                Map<BlockPos, BlockState> differences = new HashMap<>();

                int chunkX = playerPos.getX() >> 4;
                int chunkZ = playerPos.getZ() >> 4;
                // The scan covers chunks within 4 of the player's chunk (9 by 9 = 81 chunks) and y
                // from 16 below to 48 above the player, clamped to 0 and to the world height minus
                // 1. At y 70 that is y 54 to 118, or 65 layers, so 81 * 256 * 65 = 1,347,840
                // positions are compared synchronously inside this event.
                int chunkRadius = 4;
                int minYRange = Math.max(0, playerPos.getY() - 16);
                int maxYRange = Math.min(targetWorld.getHeight() - 1, playerPos.getY() + 48);

                for (int cx = chunkX - chunkRadius; cx <= chunkX + chunkRadius; cx++) {
                    for (int cz = chunkZ - chunkRadius; cz <= chunkZ + chunkRadius; cz++) {
                        for (int y = minYRange; y <= maxYRange; y++) {
                            for (int localX = 0; localX < 16; localX++) {
                                for (int localZ = 0; localZ < 16; localZ++) {
                                    BlockPos pos = new BlockPos((cx << 4) + localX, y, (cz << 4) + localZ);
                                    BlockState sourceState = sourceWorld.getBlockState(pos);
                                    BlockState targetState = targetWorld.getBlockState(pos);

                                    // A transfer block in the overworld is never copied; its
                                    // position is set to air in the parallel world unless it is
                                    // already air. Any other difference copies the overworld
                                    // state, so the parallel world around the player is brought in
                                    // line with the overworld.
                                    if (isTransferBlock(sourceState)) {
                                        if (!targetState.isAir()) {
                                            differences.put(pos, Blocks.AIR.defaultBlockState());
                                        }
                                    } else if (!sourceState.equals(targetState)) {
                                        differences.put(pos, sourceState);
                                    }
                                }
                            }
                        }
                    }
                }

                // Hands the differences to the batched writer, which spreads the writes over later
                // ticks.
                moveBlocksFromParallel(targetWorld, differences, player);
            }
        } else if (fromWorld.equals(DimensionKeys.PARALLEL_WORLD_KEY)) {
        }

        // 重新同步爱情列车效果
        if (player instanceof ServerPlayerEntity) {
            ServerPlayerEntity serverPlayer = (ServerPlayerEntity) player;
            if (serverPlayer.hasEffect(EffectRegistry.LOVE_TRAIN.get())) {
                // The effect packet is resent one second after the change: a timer waits, and the
                // send runs on the server thread.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        serverPlayer.getServer().execute(() -> {
                            PacketHandler.sendToTrackingAndSelf(
                                    new EffectPacket(serverPlayer.getId(), true),
                                    serverPlayer
                            );
                            RotpD4cAddon.LOGGER.info("Re-synced Love Train effect for player " +
                                    serverPlayer.getDisplayName().getString() +
                                    " after dimension change");
                        });
                    }
                }, 1000);
            }
        }
    }
    /**
     * 检测异世界方块破坏
     */
    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        // 仅处理服务器端事件
        if (event.getWorld().isClientSide()) {
            return;
        }

        // 检查是否在平行世界
        if (((World)event.getWorld()).dimension() == DimensionKeys.PARALLEL_WORLD_KEY) {

        }
    }

    /**
     * 检测异世界方块放置
     */
    @SubscribeEvent
    public static void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        // Only placements by players are checked. Cancelling stops the placement, and the message
        // says why.
        if (!(event.getEntity() instanceof PlayerEntity)) {
            return;
        }

        PlayerEntity player = (PlayerEntity) event.getEntity();

        // 检查是否在平行世界
        if (player.level.dimension() == DimensionKeys.PARALLEL_WORLD_KEY) {
            // Only TeleportBlock and DestinationPortalBlock are refused, and only inside the
            // parallel world.
            BlockState placedBlock = event.getPlacedBlock();
            // 禁止在平行世界放置标记特定传送方块（安全传送方块除外）
            if (placedBlock.getBlock() instanceof TeleportBlock ||
                    placedBlock.getBlock() instanceof DestinationPortalBlock) {
                event.setCanceled(true);
                player.sendMessage(new StringTextComponent("You cannot place portal blocks in the parallel world."),
                        player.getUUID());
                return;
            }
        }

        // 检查手持物品是否是平行世界物品
        ItemStack heldItem = player.getMainHandItem();
        // A tagged stack in either hand refuses every placement in every dimension, even when the
        // block comes from the other hand. The main-hand branch returns, so only one message is
        // sent.
        if (heldItem.hasTag() && heldItem.getTag().getBoolean("ParallelWorldItem")) {
            event.setCanceled(true);
            player.sendMessage(new StringTextComponent("§c平行世界的物品无法放置！"), player.getUUID());
            return;
        }

        // 检查副手物品
        ItemStack offHandItem = player.getOffhandItem();
        if (offHandItem.hasTag() && offHandItem.getTag().getBoolean("ParallelWorldItem")) {
            event.setCanceled(true);
            player.sendMessage(new StringTextComponent("§c平行世界的物品无法放置！"), player.getUUID());
        }
    }

    /**
     * 客户端渲染事件：调整平行世界的雾气效果
     */
    @SubscribeEvent
    @OnlyIn(Dist.CLIENT)
    public static void onFogDensity(EntityViewRenderEvent.FogDensity event) {
        // Forge applies a new fog density only when the event is cancelled, which is why
        // setCanceled follows setDensity. The density used is 0.045 * 0.25 = 0.01125.
        PlayerEntity player = Minecraft.getInstance().player;
        if (player == null) {
            return;
        }

        // 检查是否在平行世界
        if (player.level.dimension() == DimensionKeys.PARALLEL_WORLD_KEY) {
            // 设置雾气密度为基础密度的 25%
            float baseDensity = 0.045f;  // 平行世界的基础密度
            float reducedDensity = baseDensity * 0.25f;
            event.setDensity(reducedDensity);
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    @OnlyIn(Dist.CLIENT)
    public static void onFogColors(EntityViewRenderEvent.FogColors event) {
        // Changing colours needs no cancel. Fog in the parallel world is tinted red 1.0, green
        // 0.7, blue 0.9.
        PlayerEntity player = Minecraft.getInstance().player;
        if (player == null) {
            return;
        }

        // 检查是否在平行世界
        if (player.level.dimension() == DimensionKeys.PARALLEL_WORLD_KEY) {
            // 设置平行世界的雾气颜色
            event.setRed(1.0f);
            event.setGreen(0.7f);
            event.setBlue(0.9f);
        }
    }

    @SubscribeEvent
    public static void onItemCrafted(PlayerEvent.ItemCraftedEvent event) {
        // If any grid slot holds a tagged stack, the crafted result is shrunk by its own count to
        // an empty stack, and the scan stops. The message goes only from the server. Grids that
        // are not a CraftingInventory are not checked.
        PlayerEntity player = event.getPlayer();
            IInventory craftMatrix = event.getInventory();

            // 检查合成格子中的物品
            if (craftMatrix instanceof CraftingInventory) {
                CraftingInventory craftingInventory = (CraftingInventory) craftMatrix;
                for (int i = 0; i < craftingInventory.getContainerSize(); i++) {
                    ItemStack stack = craftingInventory.getItem(i);
                    if (!stack.isEmpty() && stack.hasTag()) {
                        net.minecraft.nbt.CompoundNBT nbt = stack.getTag();
                        if (nbt != null && nbt.getBoolean("ParallelWorldItem")) {
                            // 禁止合成平行世界的物品
                            event.getCrafting().shrink(event.getCrafting().getCount());
                            if (!player.level.isClientSide) {
                                player.sendMessage(new TranslationTextComponent("message.parallel_world.crafting_denied"), player.getUUID());
                            }
                            return;
                        }
                    }
                }
            }
        }

    @SubscribeEvent
    public static void onItemToss(ItemTossEvent event) {
        // The flag is stored in the item entity's persistent data, not on the stack.
        // onEntityJoinWorld reads it to tell tossed items from natural drops. It is set only on
        // the server, the only side where that handler acts.
        PlayerEntity player = event.getPlayer();
        if (!player.level.isClientSide) {
            ItemEntity item = event.getEntityItem();

            // 标记物品为玩家丢弃
            item.getPersistentData().putBoolean("PlayerTossed", true);
        }
    }

    /**
     * 处理实体死亡事件，记录经际换闹导致的死亡位置
     */
    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        // Server only. A player is recorded only when dying in the parallel world. Any other
        // living entity is recorded in any dimension, but only when its persistent data carries
        // PulledByD4CSkill.
        LivingEntity entity = event.getEntityLiving();
        World level = entity.level;

        // 只在服务器端处理
        if (level.isClientSide()) {
            return;
        }

        // 记录玩家死亡（在平行世界中的死亡）
        if (entity instanceof PlayerEntity) {
            PlayerEntity player = (PlayerEntity) entity;
            if (player.level.dimension() == DimensionKeys.PARALLEL_WORLD_KEY) {
                recordPlayerDeath(player);
            }
        }
        // 记录生物死亡（经际换闹造成的死亡）
        else if (entity.getPersistentData().getBoolean("PulledByD4CSkill")) {
            recordEntityDeath(entity);
        }
    }

    private static void recordPlayerDeath(PlayerEntity player) {
        String key = "player_" + player.getUUID().toString();
        deathRecords.put(key, new EntityRecord(
                player.getX(),
                player.getY(),
                player.getZ(),
                true // 是玩家
        ));

        // 清理过期记录
        pruneDeathRecords();
    }

    private static void recordEntityDeath(LivingEntity entity) {
        String key = "entity_" + entity.getUUID().toString() + "_" + System.currentTimeMillis();
        deathRecords.put(key, new EntityRecord(
                entity.getX(),
                entity.getY(),
                entity.getZ(),
                false // 不是玩家
        ));

        pruneDeathRecords();
    }

    /**
     * Removes records older than one second. It runs only when a new death is recorded, so old
     * records can stay until the next death; isNearDeathRecord checks isRecent again, so such
     * leftovers are ignored.
     */
    private static void pruneDeathRecords() {
        deathRecords.entrySet().removeIf(entry ->
                !entry.getValue().isRecent()
        );
    }

    /**
     * Position and creation time of one death. The creation time drives the one-second window.
     */
    private static class EntityRecord {
        public final double x, y, z;
        public final long createdTime;
        public final boolean isPlayer;

        public EntityRecord(double x, double y, double z, boolean isPlayer) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.createdTime = System.currentTimeMillis();
            this.isPlayer = isPlayer;
        }

        /**
         * A box test, not a sphere: each axis may differ by up to 5. An item offset by (5, 5, 5),
         * about 8.66 blocks away, still counts as near.
         */
        public boolean isNear(double x, double y, double z) {
            return Math.abs(this.x - x) <= 5.0 &&
                    Math.abs(this.y - y) <= 5.0 &&
                    Math.abs(this.z - z) <= 5.0;
        }

        /**
         * Recent means created at most 1000 ms ago, measured by wall-clock time.
         */
        public boolean isRecent() {
            return System.currentTimeMillis() - createdTime <= 1000; // 1秒内
        }
    }

    /**
     * Scans every record and returns true on the first one that is both recent and near the item.
     */
    private static boolean isNearDeathRecord(ItemEntity item) {
        double itemX = item.getX();
        double itemY = item.getY();
        double itemZ = item.getZ();

        for (EntityRecord record : deathRecords.values()) {
            if (record.isRecent() && record.isNear(itemX, itemY, itemZ)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Server-side item entities only. Tagging is decided before tracking, so a natural drop in the
     * parallel world is tagged and not tracked, while a tossed untagged stack there is tracked.
     */
    @SubscribeEvent
    public static void onEntityJoinWorld(EntityJoinWorldEvent event) {
        Entity entity = event.getEntity();
        World level = entity.level;

        // 只在服务器端处理
        if (level.isClientSide()) {
            return;
        }

        // 只处理物品实体
        if (!(entity instanceof ItemEntity)) {
            return;
        }

        ItemEntity item = (ItemEntity) entity;
        ItemStack stack = item.getItem();

        // 检查是否是玩家丢弃的
        boolean wasTossedByPlayer = item.getPersistentData().getBoolean("PlayerTossed");

        // 检查是否在死亡位置附近（经际换闹产生的）
        boolean isFromDeath = isNearDeathRecord(item);

        // 给自然生成的平行世界物品添加标记
        if (entity.level.dimension() == DimensionKeys.PARALLEL_WORLD_KEY &&
                !wasTossedByPlayer &&
                !isFromDeath) {

            // 给ItemStack添加nbt
            net.minecraft.nbt.CompoundNBT nbt = stack.getOrCreateTag();
            // An item is tagged when it appears in the parallel world, was not tossed by a player,
            // and is not inside the 5-block box of a death from the last second. Block drops and
            // other spawns there get marked, while death drops and tossed stacks keep their state.
            // setItem stores the changed stack back on the entity.
            nbt.putBoolean("ParallelWorldItem", true);
            stack.setTag(nbt);
            item.setItem(stack);
        }

        // 检查主世界中的平行世界物品是否被玩家丢弃
        if (entity.level.dimension() == World.OVERWORLD) {
            // 检查是否有nbt且包含ParallelWorldItem标记
            if (stack.hasTag() && stack.getTag().getBoolean("ParallelWorldItem")) {
                // 检查是否被玩家丢弃
                if (wasTossedByPlayer) {
                    // 添加到追踪列表进行特殊交互处理
                    trackedItems.add(item);
                }
            }
        }
        else if (entity.level.dimension() == DimensionKeys.PARALLEL_WORLD_KEY) {
            // 如果在平行世界中是被玩家丢弃的物品
            if (wasTossedByPlayer && (!stack.hasTag() || !stack.getTag().getBoolean("ParallelWorldItem"))) {
                // Mirror of the overworld case above: a tossed stack without the tag in the
                // parallel world is tracked, just as a tossed tagged stack in the overworld is.
                // Both are then tested by checkItemCollision.
                trackedItems.add(item);
            }
        }
    }

    /**
     * 处理世界刻，检查追踪的物品以及物品之间的斥力与湮灭
     */
    @SubscribeEvent
    public static void onWorldTick(TickEvent.WorldTickEvent event) {
        // 只在服务器端处理
        if (event.phase != TickEvent.Phase.END || event.side != LogicalSide.SERVER) {
            return;
        }

        // 只处理主世界和平行世界
        if (event.world.dimension() != World.OVERWORLD &&
                event.world.dimension() != DimensionKeys.PARALLEL_WORLD_KEY) {
            return;
        }

        // 处理追踪的物品实体
        Iterator<ItemEntity> iterator = trackedItems.iterator();
        // Each world's tick walks the whole tracked set but tests only items in that world's
        // dimension, so each item is tested by its own world's tick.
        while (iterator.hasNext()) {
            ItemEntity item = iterator.next();

            // 检查实体是否仍然有效
            if (!item.isAlive()) {
                // Entities that are no longer alive leave the set here.
                iterator.remove();
                continue;
            }

            // 检查物品是否在正确的维度
            if (item.level.dimension() == event.world.dimension()) {
                checkItemCollision(item, iterator);
            }
        }

        // 处理同类型的平行世界物品与普通物品
        repelOrAnnihilateItemPairs((ServerWorld) event.world);
    }

    /**
     * 检查物品碰撞，当平行世界物品与同类型方块接触时引发爆炸
     */
    private static void checkItemCollision(ItemEntity item, Iterator<ItemEntity> iterator) {
        // 获取物品的边界框
        AxisAlignedBB box = item.getBoundingBox();
        // Tests the 27 positions in the 3 by 3 by 3 cube around the item's block. A tagged item
        // outside the parallel world reacts to a matching block unless that block's path contains
        // parallel. An untagged item in the parallel world reacts to any matching block. The first
        // hit explodes the item and ends the scan.
        ItemStack stack = item.getItem();
        boolean isParallelItem = stack.hasTag() && stack.getTag().getBoolean("ParallelWorldItem");
        boolean isInParallelWorld = item.level.dimension() == DimensionKeys.PARALLEL_WORLD_KEY;

        // 检查周围方块是否与物品匹配
        BlockPos centerPos = item.blockPosition();
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                for (int dz = -1; dz <= 1; dz++) {
                    BlockPos checkPos = centerPos.offset(dx, dy, dz);
                    BlockState state = item.level.getBlockState(checkPos);
                    boolean collision = false;

                    // 主世界中的平行世界物品与真实方块接触
                    if (isParallelItem && !isInParallelWorld &&
                            !state.isAir() &&
                            !isParallelBlock(state) &&
                            isBlockOfStack(stack, state.getBlock())) {
                        collision = true;
                    }
                    // 平行世界中的真实物品与真实方块接触
                    else if (!isParallelItem && isInParallelWorld &&
                            !state.isAir() &&
                            isBlockOfStack(stack, state.getBlock())) {
                        collision = true;
                    }

                    if (collision) {
                        // 在这里触发爆炸和伤害逻辑
                        explodeItemAtBlock(item, (ServerWorld) item.level, checkPos);
                        iterator.remove();
                        return; // 找到碰撞后立即返回
                    }
                }
            }
        }
    }

    /**
     * 在指定方块位置引爆物品
     */
    private static void explodeItemAtBlock(ItemEntity item, ServerWorld world, BlockPos pos) {
        // 从追踪列表中移除
        trackedItems.remove(item);

        // 移除物品实体
        item.remove();

        // 计算爆炸位置（方块中心）
        Vector3d explodePos = new Vector3d(
                pos.getX() + 0.5,
                pos.getY() + 0.5,
                pos.getZ() + 0.5
        );

        // 创建爆炸效果
        world.explode(null, explodePos.x, explodePos.y, explodePos.z, 4.0F, Explosion.Mode.BREAK);

        // 播放音效
        world.playSound(null, pos, SoundEvents.GENERIC_EXPLODE,
                SoundCategory.BLOCKS, 1.0F, 1.0F);

        // 创建粒子效果
        spawnParticles(world, explodePos, 30);

        // 对周围实体造成伤害
        double range = 6.0;
        // On top of the power-4 BREAK explosion centred in the block, each living entity within 6
        // blocks of the centre also gets damageNearbyEntity. The box query is narrowed to a sphere
        // by the distance check, so an entity offset by (6, 0, 6), about 8.49 away, is skipped.
        List<LivingEntity> entities = world.getEntitiesOfClass(LivingEntity.class,
                new AxisAlignedBB(explodePos.x - range, explodePos.y - range, explodePos.z - range,
                        explodePos.x + range, explodePos.y + range, explodePos.z + range));

        for (LivingEntity entity : entities) {
            double distance = entity.position().distanceTo(explodePos);
            if (distance <= range) {
                damageNearbyEntity(entity);
            }
        }
    }

    /**
     * 验证玩家的替身能力
     */
    private static void checkStandPlayer(PlayerEntity player) {
        // 判断是否拥有替身能力
        IStandPower.getStandPowerOptional(player).ifPresent(power -> {
            // Only players with a stand power go on, and D4C users return early. Every other stand
            // user has their inventory checked for a tagged and an untagged stack of the same
            // item.
            if (power.hasPower()) {
                // 获取替身类型
                StandType<?> standType = power.getType();
                
                // d4c替身使用者不受影响
                if (standType == D4cRegistry.d4cStand.getStandType()) {
                    return;
                }
                // 检测平行世界的物品和主世界的物品
                findMatchingItems( player);
            }
        });
    }

    /**
     * 检查玩家的背包中是否同时存在平行世界物品和主世界物品
     */
    private static void findMatchingItems(PlayerEntity player) {
        // 用于存储平行世界物品的ID和主世界同样ID物品的ID
        Map<String, ItemStack> parallelWorldItems = new HashMap<>();
        Map<String, ItemStack> normalWorldItems = new HashMap<>();

        // 检查玩家背包中的所有物品
        for (int i = 0; i < player.inventory.getContainerSize(); i++) {
            // Both maps are keyed by registry name, so a later slot overwrites an earlier one and
            // each map keeps the last slot's stack. Tagged stone in slot 3 and plain stone in
            // slots 10 and 20 pair slot 3 with slot 20.
            ItemStack stack = player.inventory.getItem(i);
            if (!stack.isEmpty()) {
                // 使用物品的注册ID作为键值
                String itemId = stack.getItem().getRegistryName().toString();
                
                // 检查是否为平行世界物品
                if (stack.hasTag() && stack.getTag().getBoolean("ParallelWorldItem")) {
                    parallelWorldItems.put(itemId, stack);
                } else {
                    normalWorldItems.put(itemId, stack);
                }
            }
        }

        // 检查是否存在同一种物品的平行世界版本和主世界版本
        for (String itemId : parallelWorldItems.keySet()) {
            // Only the first matching id, in HashMap iteration order, explodes per check. Any
            // further pairs wait for the next 20-tick check.
            if (normalWorldItems.containsKey(itemId)) {
                // 找到匹配的物品，引爆
                explodeItemPair(player, parallelWorldItems.get(itemId), normalWorldItems.get(itemId));
                // 一次只处理一对物品
                return;
            }
        }
    }

    /**
     * 引爆一对物品（平行世界版本和主世界版本）
     */
    private static void explodeItemPair(PlayerEntity player, ItemStack parallelWorldItem, ItemStack normalWorldItem) {
        // 创建爆炸效果
        Vector3d position = player.position();
        // Power-3 BREAK explosion one block above the player's feet, with no source entity.
        player.level.explode(null, position.x, position.y + 1, position.z, 3.0F, Explosion.Mode.BREAK);
        
        // 播放音效
        player.level.playSound(null, position.x, position.y, position.z, 
                SoundEvents.GENERIC_EXPLODE, SoundCategory.PLAYERS, 1.0F, 1.0F);
        
        // 创建粒子效果
        if (player.level instanceof ServerWorld) {
            spawnParticles((ServerWorld) player.level, position, 25);
        }
        
        // 对玩家自身造成伤害
        if (player instanceof LivingEntity) {
            // The player always gets damageNearbyEntity. The loop below skips the player, so this
            // damage is not applied to them twice.
            damageNearbyEntity(player);
        }
        
        // 对5格范围内的生物造成伤害
        if (player.level instanceof ServerWorld) {
            ServerWorld world = (ServerWorld) player.level;
            double range = 5.0;
            List<LivingEntity> nearbyEntities = world.getEntitiesOfClass(
                    LivingEntity.class,
                    new AxisAlignedBB(
                            position.x - range, position.y - range, position.z - range,
                            position.x + range, position.y + range, position.z + range
                    )
            );
            
            for (LivingEntity entity : nearbyEntities) {
                if (entity != player && entity.position().distanceTo(position) <= range) {
                    damageNearbyEntity(entity);
                }
            }
        }
        
        // 提示玩家
        if (player instanceof ServerPlayerEntity) {
            ((ServerPlayerEntity) player).displayClientMessage(
                    new StringTextComponent("§c物品之间发生了湮灭！"), false);
        }
        
        // 从玩家背包中移除这两个物品
        removeItemStacks(player, parallelWorldItem, normalWorldItem);
    }

    /**
     * 从玩家背包中移除指定的物品堆栈
     */
    private static void removeItemStacks(PlayerEntity player, ItemStack item1, ItemStack item2) {
        // Compares by reference, so only the two exact stack objects picked by findMatchingItems
        // are cleared, and other slots with the same item stay. It runs after the explosion and
        // the damage.
        for (int i = 0; i < player.inventory.getContainerSize(); i++) {
            ItemStack stack = player.inventory.getItem(i);
            if (stack == item1 || stack == item2) {
                player.inventory.setItem(i, ItemStack.EMPTY);
            }
        }
    }

    /**
     * 处理同类型的平行世界物品与普通物品：靠近时互相排斥，接触时湮灭
     */
    private static void repelOrAnnihilateItemPairs(ServerWorld world) {
        // 收集所有物品实体
        List<ItemEntity> items = new ArrayList<>();
        // Copies this world's item entities into a list on every tick, then tests each unordered
        // pair once (j starts at i + 1). Ten items cost 10 * 9 / 2 = 45 checks.
        world.getAllEntities().forEach(entity -> {
            if (entity instanceof ItemEntity) {
                items.add((ItemEntity) entity);
            }
        });

        // 检查物品对
        for (int i = 0; i < items.size(); i++) {
            ItemEntity item1 = items.get(i);
            if (!item1.isAlive()) continue;
            ItemStack stack1 = item1.getItem();
            boolean isParallel1 = stack1.hasTag() && stack1.getTag().getBoolean("ParallelWorldItem");

            for (int j = i + 1; j < items.size(); j++) {
                ItemEntity item2 = items.get(j);
                if (!item2.isAlive()) continue;
                ItemStack stack2 = item2.getItem();
                boolean isParallel2 = stack2.hasTag() && stack2.getTag().getBoolean("ParallelWorldItem");

                // 检查物品类型是否相同且一个是平行世界一个不是
                if (stack1.getItem() == stack2.getItem() && isParallel1 != isParallel2) {
                    // 计算距离
                    double distance = item1.position().distanceTo(item2.position());

                    // 如果接触，直接爆炸
                    if (distance < 0.2) {
                        // Items of the same Item with different tag state that are closer than 0.2
                        // blocks annihilate, and the method returns. At most one annihilation
                        // happens per world per tick.
                        explodeItemPairAt(item1, item2, world);
                        return;
                    }

                    // 在5格范围内应用斥力
                    if (distance <= 5.0) {
                        // Between 0.2 and 5 blocks the pair gets a push. A zero distance never
                        // reaches repelItems, because the 0.2 check comes first, so normalize
                        // never sees a zero vector.
                        repelItems(item1, item2, distance);
                    }
                }
            }
        }
    }

    /**
     * 对两个物品应用斥力
     */
    private static void repelItems(ItemEntity item1, ItemEntity item2, double distance) {
        // Applies equal and opposite velocity changes along the line between the two items, with
        // strength 0.1 * (5 - d) / 5. That gives 0.096 at d = 0.2, 0.08 at d = 1 and 0 at d = 5.
        // It is called every tick while the pair is in range, so the changes add up.
        Vector3d pos1 = item1.position();
        Vector3d pos2 = item2.position();

        // 计算排斥方向
        Vector3d dir = pos2.subtract(pos1).normalize();

        // 斥力大小随距离线性减弱
        double strength = 0.1 * (5.0 - distance) / 5.0;

        // 施加斥力
        Vector3d repelForce1 = dir.scale(strength);
        Vector3d repelForce2 = dir.scale(-strength);

        item1.setDeltaMovement(item1.getDeltaMovement().add(repelForce1));
        item2.setDeltaMovement(item2.getDeltaMovement().add(repelForce2));
    }

    /**
     * 在指定位置引爆两个物品
     */
    private static void explodeItemPairAt(ItemEntity item1, ItemEntity item2, ServerWorld world) {
        // 计算中点位置
        Vector3d midPos = item1.position().add(item2.position()).scale(0.5);

        // 从追踪列表中移除
        trackedItems.remove(item1);
        // Either item may or may not be tracked; removing one that is absent does nothing.
        trackedItems.remove(item2);

        // 移除实体
        item1.remove();
        item2.remove();

        // 创建爆炸效果
        world.explode(null, midPos.x, midPos.y, midPos.z, 3.0F, Explosion.Mode.BREAK);

        // 播放音效
        world.playSound(null, new BlockPos(midPos), SoundEvents.GENERIC_EXPLODE,
                SoundCategory.BLOCKS, 1.0F, 1.0F);

        // 创建粒子效果
        spawnParticles(world, midPos, 40);

        // 对附近的实体造成伤害
        double range = 6.0;
        // Around the midpoint of the two items there is a power-3 explosion, then 40 annihilation
        // and 20 explosion particles. Each living entity within 6 blocks then gets
        // damageNearbyEntity.
        List<LivingEntity> entities = world.getEntitiesOfClass(LivingEntity.class,
                new AxisAlignedBB(midPos.x - range, midPos.y - range, midPos.z - range,
                        midPos.x + range, midPos.y + range, midPos.z + range));

        for (LivingEntity entity : entities) {
            double distance = entity.position().distanceTo(midPos);
            if (distance <= range) {
                damageNearbyEntity(entity);
            }
        }
    }

    /**
     * 对附近实体造成伤害
     */
    private static void damageNearbyEntity(LivingEntity entity) {
            // Both values are read from the config on every call. At or below the threshold the
            // entity takes Float.MAX_VALUE generic damage. Above it, the damage is currentHealth *
            // percentDamage, so 20 health with 0.5 gives 10 damage.
            float threshold = (float)RotpD4cConfig.getConfig(false).killThreshold.get().doubleValue();
            float percentDamage = (float)RotpD4cConfig.getConfig(false).percentDamage.get().doubleValue();

            float currentHealth = entity.getHealth();

            // 如果当前血量低于阈值，直接击杀
            if (currentHealth <= threshold) {
                entity.hurt(DamageSource.GENERIC, Float.MAX_VALUE);
            } else {
                // 否则造成百分比伤害
                entity.hurt(DamageSource.GENERIC, currentHealth * percentDamage);
            }
    }

    /**
     * 生成粒子效果
     */
    private static void spawnParticles(ServerWorld world, Vector3d position, int count) {
        // 创建湮灭粒子效果
        for (int i = 0; i < count; i++) {
            // Annihilation particles land in a box 3 blocks wide, from the position up to 3 blocks
            // above it; y offsets are never negative. Explosion particles use a 2-block box and
            // count / 2 with integer division, so a count of 25 gives 12.
            double offsetX = (world.random.nextDouble() - 0.5) * 3.0;
            double offsetY = world.random.nextDouble() * 3.0;
            double offsetZ = (world.random.nextDouble() - 0.5) * 3.0;

            world.sendParticles(ParticleRegistry.annihilate.get(),
                    position.x + offsetX, position.y + offsetY, position.z + offsetZ,
                    1, 0, 0, 0, 0.0);
        }

        // 添加一些爆炸粒子
        for (int i = 0; i < count / 2; i++) {
            double offsetX = (world.random.nextDouble() - 0.5) * 2.0;
            double offsetY = world.random.nextDouble() * 2.0;
            double offsetZ = (world.random.nextDouble() - 0.5) * 2.0;

            world.sendParticles(ParticleTypes.EXPLOSION,
                    position.x + offsetX, position.y + offsetY, position.z + offsetZ,
                    1, 0, 0, 0, 0.0);
        }
    }
    // 分块方块缓存类
    private static class ChunkBlockBuffer {
        private final int chunkX;
        private final int chunkZ;
        /**
         * Chebyshev distance in chunks, the larger of the X and Z gaps. Chunk (3, -1) with the
         * player in chunk (0, 0) is at distance 3.
         */
        private final int distanceFromCenter;
        private final boolean isCenterChunk;
        private long lastUpdateTime;
        /**
         * Four lists by kind. getAllBlocks joins them as solid, normal, fluid, plant.
         */
        private final List<Map.Entry<BlockPos, BlockState>> normalBlocks = new ArrayList<>();
        private final List<Map.Entry<BlockPos, BlockState>> fluidBlocks = new ArrayList<>();
        private final List<Map.Entry<BlockPos, BlockState>> plantBlocks = new ArrayList<>();
        private final List<Map.Entry<BlockPos, BlockState>> solidBlocks = new ArrayList<>();

        public ChunkBlockBuffer(int chunkX, int chunkZ, int playerChunkX, int playerChunkZ) {
            lastUpdateTime = System.currentTimeMillis();
            this.chunkX = chunkX;
            this.chunkZ = chunkZ;
            this.distanceFromCenter = Math.max(
                    Math.abs(chunkX - playerChunkX),
                    Math.abs(chunkZ - playerChunkZ)
            );
            this.isCenterChunk = (chunkX == playerChunkX && chunkZ == playerChunkZ);
        }

        public void touch() {
            lastUpdateTime = System.currentTimeMillis();
        }

        public long getLastUpdateTime() {
            return lastUpdateTime;
        }

        /**
         * Classification stops at the first match: fluid blocks, then plants, then solid
         * materials. Everything else, including the air written over transfer blocks, goes to
         * normalBlocks.
         */
        public void addBlock(BlockPos pos, BlockState state) {
            AbstractMap.SimpleEntry<BlockPos, BlockState> entry =
                    new AbstractMap.SimpleEntry<>(pos, state);

            if (state.getBlock() instanceof FlowingFluidBlock) {
                fluidBlocks.add(entry);
            } else if (isPlant(state)) {
                plantBlocks.add(entry);
            } else if (isSolid(pos, state)) {
                solidBlocks.add(entry);
            } else {
                normalBlocks.add(entry);
            }
        }

        private boolean isPlant(BlockState state) {
            return state.getBlock() instanceof BushBlock
                    || state.getBlock() instanceof SugarCaneBlock
                    || state.getBlock() instanceof KelpBlock
                    || state.getBlock() instanceof KelpTopBlock
                    || state.getBlock() instanceof VineBlock
                    || state.getBlock() instanceof LilyPadBlock;
        }

        private boolean isSolid(BlockPos pos, BlockState state) {
            // Uses the material's solid flag, after first excluding air.
            return !state.isAir() && state.getMaterial().isSolid();
        }

        /**
         * Builds a new list on every call, so changes made to the returned list do not reach the
         * buffer.
         */
        public List<Map.Entry<BlockPos, BlockState>> getAllBlocks() {
            List<Map.Entry<BlockPos, BlockState>> all = new ArrayList<>();
            all.addAll(solidBlocks);
            all.addAll(normalBlocks);
            all.addAll(fluidBlocks);
            all.addAll(plantBlocks);
            return all;
        }

        public int blockCount() {
            return normalBlocks.size() + fluidBlocks.size() + plantBlocks.size() + solidBlocks.size();
        }

        public boolean isCenter() {
            return isCenterChunk;
        }

        public int getDistance() {
            return distanceFromCenter;
        }

        public int getChunkX() {
            return chunkX;
        }

        public int getChunkZ() {
            return chunkZ;
        }
    }

    // 块缓存管理器
    private static class ChunkCache {
        /**
         * Thread-safe map of buffers by packed chunk key, cleared at the start of each entry.
         */
        private final Map<Long, ChunkBlockBuffer> chunkMap = new ConcurrentHashMap<>();
        private final int maxSize;
        private final AtomicInteger putCounter = new AtomicInteger(0);

        public ChunkCache(int maxSize) {
            this.maxSize = maxSize;
        }

        public ChunkBlockBuffer get(long key) {
            return chunkMap.get(key);
        }

        public void put(long key, ChunkBlockBuffer chunk) {
            // 达到容量后每10次放入才清理一次
            if (chunkMap.size() >= maxSize && putCounter.incrementAndGet() % 10 == 0) {
                evictOldest();
            }
            chunkMap.put(key, chunk);
        }

        private void evictOldest() {
            // Removes the first 20% of keys in the map's iteration order, which follows hashing,
            // not age. At 100 entries, 20 keys go. Nothing is removed at or below 80% of maxSize.
            if (chunkMap.size() > maxSize * 0.8) {
                int evictCount = (int)(chunkMap.size() * 0.2);
                chunkMap.entrySet().stream()
                        .limit(evictCount)
                        .map(Map.Entry::getKey)
                        .forEach(chunkMap::remove);
            }
        }

        public void clear() {
            chunkMap.clear();
        }
    }

    // BlockPos对象池
    public static class BlockPosPool {
        /**
         * Bounded queue of BlockPos objects; release adds one only while the queue is below
         * capacity.
         */
        private final ArrayBlockingQueue<BlockPos> posQueue;
        private final int queueCapacity;

        public BlockPosPool(int queueCapacity) {
            this.queueCapacity = queueCapacity;
            this.posQueue = new ArrayBlockingQueue<>(queueCapacity);
        }

        /**
         * Cancels right-click use of a tagged stack with a FAIL result. Server players see the
         * refusal on the action bar, which the true flag selects.
         */
        @SubscribeEvent
        public static void onPlayerRightClickItem(PlayerInteractEvent.RightClickItem event) {
            ItemStack item = event.getItemStack();

            // 检查是否对标记的平行世界物品右键
            if (isParallelItem(item)) {
                // 取消事件传播
                event.setCanceled(true);
                event.setCancellationResult(ActionResultType.FAIL);

                if (event.getPlayer() instanceof ServerPlayerEntity) {
                    ((ServerPlayerEntity) event.getPlayer()).displayClientMessage(
                            new StringTextComponent("§c平行世界物品无法使用！"), true);
                }
            }
        }

        /**
         * The same refusal when right-clicking a block, so a tagged stack in hand also stops the
         * block's own interaction.
         */
        @SubscribeEvent
        public static void onPlayerRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
            ItemStack item = event.getItemStack();

            // 检查是否对标记的平行世界物品右键
            if (isParallelItem(item)) {
                // 取消事件传播
                event.setCanceled(true);
                event.setCancellationResult(ActionResultType.FAIL);

                if (event.getPlayer() instanceof ServerPlayerEntity) {
                    ((ServerPlayerEntity) event.getPlayer()).displayClientMessage(
                            new StringTextComponent("§c平行世界物品无法使用！"), true);
                }
            }
        }

        /**
         * Stops any living entity from starting to use a tagged stack. Only server players get the
         * message.
         */
        @SubscribeEvent
        public static void onLivingEntityUseItemStart(LivingEntityUseItemEvent.Start event) {
            ItemStack item = event.getItem();

            // 检查是否为平行世界物品
            if (isParallelItem(item)) {
                // 取消使用事件
                event.setCanceled(true);

                // 向玩家发送提示消息
                if (event.getEntityLiving() instanceof ServerPlayerEntity) {
                    ((ServerPlayerEntity) event.getEntityLiving()).displayClientMessage(
                            new StringTextComponent("§c平行世界物品无法使用！"), true);
                }
            }
        }
        /**
         * A burn time of 0 means the tagged stack is not accepted as furnace fuel.
         */
        @SubscribeEvent
        public static void onFurnaceFuelBurnTime(FurnaceFuelBurnTimeEvent event) {
            ItemStack item = event.getItemStack();
            if (isParallelItem(item)) {
                // 将燃烧时间设为0，无法作为燃料
                event.setBurnTime(0);
            }
        }
        /**
         * When any container opens, scans every slot of the player's inventory and sends one
         * action-bar message per tagged stack. The wording depends on the container type, with a
         * general text for other types. The event is not cancelled.
         */
        @SubscribeEvent
        public static void onPlayerOpenContainer(PlayerContainerEvent.Open event) {
            Container container = event.getContainer();
            PlayerEntity player = event.getPlayer();

            // 检查玩家背包中是否有平行世界物品
            for (int i = 0; i < player.inventory.getContainerSize(); i++) {
                ItemStack item = player.inventory.getItem(i);
                if (isParallelItem(item)) {
                    String message = "§c平行世界物品无法在此容器中使用！";

                    if (container instanceof BeaconContainer) {
                        message = "§c平行世界物品无法启动信标！";
                    } else if (container instanceof BrewingStandContainer) {
                        message = "§c平行世界物品无法用于酿造！";
                    } else if (container instanceof RepairContainer) {
                        message = "§c平行世界物品无法在铁砧中使用！";
                    } else if (container instanceof EnchantmentContainer) {
                        message = "§c平行世界物品无法进行附魔！";
                    } else if (container instanceof FurnaceContainer ||
                            container instanceof BlastFurnaceContainer ||
                            container instanceof SmokerContainer) {
                        message = "§c平行世界物品无法在熔炉中使用！";
                    }

                    if (player instanceof ServerPlayerEntity) {
                        ((ServerPlayerEntity) player).displayClientMessage(
                                new StringTextComponent(message), true);
                    }
                }
            }
        }

        /**
         * The same tag test the outer class writes inline in several places; the key must match
         * the one onEntityJoinWorld writes.
         */
        private static boolean isParallelItem(ItemStack stack) {
            return stack.hasTag() && stack.getTag().getBoolean("ParallelWorldItem");
        }

        public BlockPos obtain(int x, int y, int z) {
            BlockPos pos = posQueue.poll();
            if (pos != null) {
                return new BlockPos(x, y, z);
            } else {
                return new BlockPos(x, y, z);
            }
        }

        public void release(BlockPos pos) {
            if (posQueue.size() < queueCapacity) {
                posQueue.offer(pos);
            }
        }
    }
}
