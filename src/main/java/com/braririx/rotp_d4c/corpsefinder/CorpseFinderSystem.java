/*
 * Runs a server-side finder that guides a player toward the next saint corpse part they lack, then
 * builds a structure and places the part in a chest when they get close. activateFinder is the
 * entry point for a use and applies a chain of gates: dimension, cooldown, recorded parts, held
 * items. It then either repeats guidance for the stored target or picks a new part and desert
 * location. spawnChestIfNear is called separately and builds the structure once the player is
 * within 200 blocks. All state lives in one "CorpseFinder" compound in the player's persistent
 * data: target name, target coordinates, a generated flag and the last use time.
 */
package com.braririx.rotp_d4c.corpsefinder;

import com.braririx.rotp_d4c.annihilation.CorpseEvents;
import com.braririx.rotp_d4c.corpse.CorpseDataProvider;
import com.braririx.rotp_d4c.network.PacketHandler;
import com.braririx.rotp_d4c.network.basic.BlockPosPacket;
import com.braririx.rotp_d4c.registry.ItemRegistry;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.block.Blocks;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TrappedChestTileEntity;
import net.minecraft.util.Mirror;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.Rotation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.registry.Registry;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraft.world.World;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.biome.Biomes;
import net.minecraft.world.gen.feature.template.BlockIgnoreStructureProcessor;
import net.minecraft.world.gen.feature.template.PlacementSettings;
import net.minecraft.world.gen.feature.template.Template;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.ModList;

import top.theillusivec4.curios.api.CuriosApi;

public class CorpseFinderSystem {
    /**
     * Keys inside the player's persistent data; every finder value sits under the CorpseFinder
     * compound, so removing that one compound resets both the target and the cooldown.
     */
    private static final String CORPSE_FINDER_KEY = "CorpseFinder";
    private static final String CURRENT_TARGET_KEY = "CurrentTarget";
    private static final String TARGET_POS_X_KEY = "TargetPosX";
    private static final String TARGET_POS_Y_KEY = "TargetPosY";
    private static final String TARGET_POS_Z_KEY = "TargetPosZ";
    private static final String CHEST_GENERATED_KEY = "ChestGenerated";
    private static final String LAST_USE_TIME_KEY = "LastUseTime";
    /**
     * Measured with System.currentTimeMillis, so the cooldown runs on wall-clock time rather than
     * game ticks.
     */
    private static final long COOLDOWN_MILLIS = 6000; // 6秒冷却时间

    /**
     * The order of this list decides which part findMissingPart offers next, and it is also the
     * set that getCurrentTarget and generateStructure search when turning a stored name back into
     * an item; registry objects are resolved once, when the class initialises.
     */
    private static final List<Item> REQUIRED_PARTS = Arrays.asList(
            ItemRegistry.saintCorpseHeart.get(),
            ItemRegistry.saintCorpseRightArm.get(),
            ItemRegistry.saintCorpseEyes.get(),
            ItemRegistry.saintCorpseEars.get(),
            ItemRegistry.saintCorpseLegs.get(),
            ItemRegistry.saintCorpseThorax.get(),
            ItemRegistry.saintCorpseHead.get(),
            ItemRegistry.saintCorpseSpine.get(),
            ItemRegistry.saintCorpseLeftArm.get()
    );

    /**
     * Translation keys per part; parts not in this map get the literal name "Unknown".
     */
    private static final Map<Item, String> PART_NAME_KEYS = new HashMap<>();
    static {
        PART_NAME_KEYS.put(ItemRegistry.saintCorpseHeart.get(), "corpse.part.heart");
        PART_NAME_KEYS.put(ItemRegistry.saintCorpseRightArm.get(), "corpse.part.right_arm");
        PART_NAME_KEYS.put(ItemRegistry.saintCorpseEyes.get(), "corpse.part.eyes");
        PART_NAME_KEYS.put(ItemRegistry.saintCorpseEars.get(), "corpse.part.ears");
        PART_NAME_KEYS.put(ItemRegistry.saintCorpseLegs.get(), "corpse.part.legs");
        PART_NAME_KEYS.put(ItemRegistry.saintCorpseThorax.get(), "corpse.part.thorax");
        PART_NAME_KEYS.put(ItemRegistry.saintCorpseHead.get(), "corpse.part.head");
        PART_NAME_KEYS.put(ItemRegistry.saintCorpseSpine.get(), "corpse.part.spine");
        PART_NAME_KEYS.put(ItemRegistry.saintCorpseLeftArm.get(), "corpse.part.left_arm");
    }

    /**
     * Returns the translated text of the part's key, not the key itself; the result is stored as
     * the target identifier and matched back later, so a stored name only maps back to an item
     * while the same translation resolves.
     */
    private static String getPartName(Item item) {
        String key = PART_NAME_KEYS.get(item);
        if (key != null) {
            return new TranslationTextComponent(key).getString();
        }
        return "Unknown";
    }

    /**
     * Gates run in a fixed order and each returns early after a chat message. They are: overworld
     * only, cooldown, all nine recorded, complete corpse held, no part held. After the gates, an
     * unfinished stored target gets fresh guidance; otherwise the next missing part starts a new
     * search. Cooldown is only recorded on the guidance and new-search paths.
     */
    public static void activateFinder(ServerPlayerEntity player) {
        // 检查是否在主世界
        if (!player.field_70170_p.func_234923_W_().equals(World.field_234918_g_)) {
            player.func_145747_a(new TranslationTextComponent("message.rotp_d4c.corpse_finder.only_overworld"), player.func_110124_au());
            return;
        }
        
        // 检查冷却时间
        long cooldownRemaining = getCooldownRemaining(player);
        if (cooldownRemaining > 0) {
            // Rounded up so a partial second still shows: 3500 ms remaining gives ceil(3.5) = 4
            // seconds.
            int remainingSeconds = (int) Math.ceil(cooldownRemaining / 1000.0);
            player.func_145747_a(new TranslationTextComponent("message.rotp_d4c.corpse_finder_cooldown", remainingSeconds), player.func_110124_au());
            return;
        }

        // 检查是否已记录全部九个部分
        boolean hasAllNineParts = true;
        for (Item part : REQUIRED_PARTS) {
            if (!hasPartRecorded(player, part)) {
                hasAllNineParts = false;
                break;
            }
        }
        if (hasAllNineParts) {
            player.func_145747_a(new TranslationTextComponent("message.rotp_d4c.corpse_finder.system_closed"), player.func_110124_au());
            return;
        }

        // 检查是否已经持有完整圣尸
        if (hasItem(player, ItemRegistry.completeSaintCorpse.get())) {
            player.func_145747_a(new TranslationTextComponent("message.rotp_d4c.corpse_finder.complete_no_need"), player.func_110124_au());
            return;
        }

        // 检查是否没有任何部分
        if (!hasAnyPart(player)) {
            player.func_145747_a(new TranslationTextComponent("message.rotp_d4c.corpse_finder.need_part_first"), player.func_110124_au());
            return;
        }

        // 寻路逻辑：先检查是否已经有一个正在寻找的目标
        Item currentTarget = getCurrentTarget(player);

        // The target is only considered found when its item is held somewhere the hasItem check
        // looks.
        if (currentTarget != null) {
            // 如果当前目标还没找到，直接发送引导信息并扣冷却
            if (!hasItem(player, currentTarget)) {
                sendGuidance(player);
                recordUseTime(player);
                return;
            } else {
                // 目标已找到，清除目标，开始下一轮
                clearTarget(player);
                currentTarget = null;
            }
        }

        // 寻找下一个需要的部分
        Item missingPart = findMissingPart(player);
        if (missingPart == null) {
            // 检查是否已经有完整圣尸
            if (hasItem(player, ItemRegistry.completeSaintCorpse.get())) {
                player.func_145747_a(new TranslationTextComponent("message.rotp_d4c.corpse_finder.congratulations_complete"), player.func_110124_au());
            } else {
                player.func_145747_a(new TranslationTextComponent("message.rotp_d4c.corpse_finder.congratulations_all"), player.func_110124_au());
            }
            return;
        }

        // 开始寻找新的部分
        startSearch(player, missingPart);
        // Must follow startSearch, because startSearch replaces the compound with a fresh one
        // lacking LastUseTime; recording first would lose the timestamp. It also runs when
        // startSearch found no location, leaving a compound with only LastUseTime.
        recordUseTime(player);
    }

    /**
     * True if any of the nine parts or the complete corpse is held.
     */
    private static boolean hasAnyPart(ServerPlayerEntity player) {
        for (Item part : REQUIRED_PARTS) {
            if (hasItem(player, part)) {
                return true;
            }
        }
        // 持有完整圣尸也算持有部分
        return hasItem(player, ItemRegistry.completeSaintCorpse.get());
    }

    /**
     * Compares by Item identity only, ignoring count and NBT, across main inventory, armor,
     * offhand and, when Curios is loaded, equipped curios.
     */
    private static boolean hasItem(ServerPlayerEntity player, Item item) {
        // 检查物品栏
        for (int i = 0; i < player.field_71071_by.func_70302_i_(); i++) {
            // Iterates over every slot index the inventory reports, which covers the main slots.
            if (player.field_71071_by.func_70301_a(i).func_77973_b() == item) return true;
        }
        // 检查盔甲栏
        for (ItemStack armor : player.field_71071_by.field_70460_b) {
            if (armor.func_77973_b() == item) return true;
        }
        // 检查副手
        if (player.field_71071_by.field_184439_c.get(0).func_77973_b() == item) return true;
        // 检查饰品
        if (ModList.get().isLoaded("curios")) {
            try {
                return CuriosApi.getCuriosHelper().findEquippedCurio(item, player).isPresent();
            } catch (Exception ignored) {}
        }
        return false;
    }

    /**
     * Returns the first part in REQUIRED_PARTS order that is neither held nor recorded, so parts
     * are sought one at a time in list order.
     */
    private static Item findMissingPart(ServerPlayerEntity player) {
        // 按顺序检查哪个部分缺失
        for (Item part : REQUIRED_PARTS) {
            if (!hasItem(player, part) && !hasPartRecorded(player, part)) {
                return part;
            }
        }
        return null;
    }

    /**
     * Returns null when the compound or the CurrentTarget key is absent, or when the stored name
     * matches no part's current translated name.
     */
    private static Item getCurrentTarget(ServerPlayerEntity player) {
        CompoundNBT data = player.getPersistentData();
        if (!data.func_74764_b(CORPSE_FINDER_KEY)) {
            return null;
        }

        CompoundNBT finderData = data.func_74775_l(CORPSE_FINDER_KEY);
        if (!finderData.func_74764_b(CURRENT_TARGET_KEY)) {
            return null;
        }

        String targetName = finderData.func_74779_i(CURRENT_TARGET_KEY);
        for (Item part : REQUIRED_PARTS) {
            if (getPartName(part).equals(targetName)) {
                return part;
            }
        }
        return null;
    }

    /**
     * Picks a desert location, overwrites the finder compound with the new target and
     * ChestGenerated false, then sends direction and distance and plays an effect toward the
     * target. When no location is found, nothing is stored.
     */
    private static void startSearch(ServerPlayerEntity player, Item targetItem) {
        Random random = new Random();
        BlockPos playerPos = player.func_233580_cy_();

        // 寻找合适的生成地点
        BlockPos targetPos = findSuitableLocation((ServerWorld) player.field_70170_p, playerPos, random);
        if (targetPos == null) {
            player.func_145747_a(new TranslationTextComponent("message.rotp_d4c.corpse_finder.no_suitable_location"), player.func_110124_au());
            return;
        }

        // 记录目标位置
        int targetX = targetPos.func_177958_n();
        int targetY = targetPos.func_177956_o();
        int targetZ = targetPos.func_177952_p();

        CompoundNBT data = player.getPersistentData();
        // A new compound rather than the existing one, so any old target and the cooldown stamp
        // are discarded here.
        CompoundNBT finderData = new CompoundNBT();
        finderData.func_74778_a(CURRENT_TARGET_KEY, getPartName(targetItem));
        finderData.func_74768_a(TARGET_POS_X_KEY, targetX);
        finderData.func_74768_a(TARGET_POS_Y_KEY, targetY);
        finderData.func_74768_a(TARGET_POS_Z_KEY, targetZ);
        finderData.func_74757_a(CHEST_GENERATED_KEY, false);
        data.func_218657_a(CORPSE_FINDER_KEY, finderData);

        // 计算方向和距离
        String direction = describeDirection(playerPos, targetX, targetY, targetZ);
        double distance = Math.sqrt(Math.pow(targetX - playerPos.func_177958_n(), 2) +
                Math.pow(targetY - playerPos.func_177956_o(), 2) +
                Math.pow(targetZ - playerPos.func_177952_p(), 2));
        String distanceStr = formatDistance(distance);

        // 发送引导信息
        String partName = getPartName(targetItem);
        player.func_145747_a(new TranslationTextComponent("message.rotp_d4c.corpse_finder.guidance", direction, distanceStr), player.func_110124_au());

        // 播放指向目标位置的特效
        TrailEffects.spawnBlastEffect(player, targetX, targetY, targetZ);
    }

    /**
     * Tries at most 50 random candidates and returns the first whose biome passes isDesertBiome,
     * or null if all 50 fail.
     */
    private static BlockPos findSuitableLocation(ServerWorld world, BlockPos center, Random rand) {
        // 搜索沙漠生物群系
        for (int i = 0; i < 50; i++) {
            BlockPos candidate = randomPosNearby(center, rand);
            Biome biome = world.func_226691_t_(candidate);
            if (isDesertBiome(biome)) {
                return candidate;
            }
        }
        return null; // 未找到合适地点
    }

    /**
     * Polar sampling around the player: a uniform angle and a radius of 5000 to 25000 blocks
     * inclusive, since nextInt(20001) yields 0 to 20000.
     */
    private static BlockPos randomPosNearby(BlockPos center, Random rand) {
        // 生成玩家附近 5000~25000 格随机坐标
        double angle = rand.nextDouble() * 2 * Math.PI;
        int distance = 5000 + rand.nextInt(20001);
        // The int cast truncates toward zero, so offsets can be up to one block short of the exact
        // circle.
        int x = center.func_177958_n() + (int)(Math.cos(angle) * distance);
        int z = center.func_177952_p() + (int)(Math.sin(angle) * distance);
        // Y is always 64 or 65 regardless of terrain; generateStructure later clamps it but does
        // not search for the surface.
        int y = 64 + rand.nextInt(2);
        return new BlockPos(x, y, z);
    }

    /**
     * Converts the biome's registry name into a RegistryKey so it can be compared by equality
     * against three fixed Biomes keys.
     */
    private static boolean isDesertBiome(Biome biome) {
        RegistryKey<Biome> key = RegistryKey.func_240903_a_(
                Registry.field_239720_u_,
                biome.getRegistryName()
        );
        return key.equals(Biomes.field_76769_d) || key.equals(Biomes.field_76786_s) || key.equals(Biomes.field_185442_R);
    }

    /**
     * Same key comparison as isDesertBiome, against two fixed keys.
     */
    private static boolean isOceanBiome(Biome biome) {
        RegistryKey<Biome> key = RegistryKey.func_240903_a_(
                Registry.field_239720_u_,
                biome.getRegistryName()
        );
        return key.equals(Biomes.field_76772_c) || key.equals(Biomes.field_185441_Q);
    }

    /**
     * Same key comparison, against eight fixed keys.
     */
    private static boolean isForestBiome(Biome biome) {
        RegistryKey<Biome> key = RegistryKey.func_240903_a_(
                Registry.field_239720_u_,
                biome.getRegistryName()
        );
        return key.equals(Biomes.field_76767_f) || key.equals(Biomes.field_150583_P) ||
                key.equals(Biomes.field_150582_Q) || key.equals(Biomes.field_150585_R) ||
                key.equals(Biomes.field_185430_ab) || key.equals(Biomes.field_185444_T) ||
                key.equals(Biomes.field_185448_Z) || key.equals(Biomes.field_185429_aa);
    }

    /**
     * Recomputes direction and distance from the player's current position to the stored
     * coordinates, so each call reflects how far they have moved.
     */
    private static void sendGuidance(ServerPlayerEntity player) {
        CompoundNBT data = player.getPersistentData();
        if (!data.func_74764_b(CORPSE_FINDER_KEY)) return;

        CompoundNBT finderData = data.func_74775_l(CORPSE_FINDER_KEY);
        String targetName = finderData.func_74779_i(CURRENT_TARGET_KEY);
        int targetX = finderData.func_74762_e(TARGET_POS_X_KEY);
        int targetY = finderData.func_74762_e(TARGET_POS_Y_KEY);
        int targetZ = finderData.func_74762_e(TARGET_POS_Z_KEY);

        BlockPos playerPos = player.func_233580_cy_();
        double distance = Math.sqrt(Math.pow(targetX - playerPos.func_177958_n(), 2) +
                Math.pow(targetY - playerPos.func_177956_o(), 2) +
                Math.pow(targetZ - playerPos.func_177952_p(), 2));

        String direction = describeDirection(playerPos, targetX, targetY, targetZ);
        String distanceStr = formatDistance(distance);

        player.func_145747_a(new TranslationTextComponent("message.rotp_d4c.corpse_finder.guidance", direction, distanceStr), player.func_110124_au());

        // 每次引导都播放指向目标位置的特效
        TrailEffects.spawnBlastEffect(player, targetX, targetY, targetZ);
    }

    /**
     * Removes the entire finder compound, which also resets the cooldown and ChestGenerated flag.
     */
    private static void clearTarget(ServerPlayerEntity player) {
        CompoundNBT data = player.getPersistentData();
        if (data.func_74764_b(CORPSE_FINDER_KEY)) {
            data.func_82580_o(CORPSE_FINDER_KEY);
        }
    }

    /**
     * Meant to be called repeatedly while the player moves. It builds the structure at most once
     * per target, guarded by ChestGenerated, and only when the player is within 200 blocks in 3D.
     */
    public static void spawnChestIfNear(ServerPlayerEntity player) {
        // 检查是否在主世界
        if (!player.field_70170_p.func_234923_W_().equals(World.field_234918_g_)) {
            return;
        }
        
        CompoundNBT data = player.getPersistentData();
        if (!data.func_74764_b(CORPSE_FINDER_KEY)) return;

        CompoundNBT finderData = data.func_74775_l(CORPSE_FINDER_KEY);

        // 检查是否已经生成过结构
        // A compound holding only LastUseTime (no location was found) has no target to build.
        if (finderData.func_74767_n(CHEST_GENERATED_KEY) || !finderData.func_74764_b(CURRENT_TARGET_KEY)) {
            return;
        }

        int targetX = finderData.func_74762_e(TARGET_POS_X_KEY);
        int targetY = finderData.func_74762_e(TARGET_POS_Y_KEY);
        int targetZ = finderData.func_74762_e(TARGET_POS_Z_KEY);
        String targetName = finderData.func_74779_i(CURRENT_TARGET_KEY);

        BlockPos targetPos = new BlockPos(targetX, targetY, targetZ);
        BlockPos playerPos = player.func_233580_cy_();

        // 检查距离（200格内生成结构）
        double distance = Math.sqrt(Math.pow(targetX - playerPos.func_177958_n(), 2) +
                Math.pow(targetY - playerPos.func_177956_o(), 2) +
                Math.pow(targetZ - playerPos.func_177952_p(), 2));

        // A player standing at y=80 directly above a y=64 target is 16 blocks away, so the
        // vertical gap counts toward the 200.
        if (distance <= 200) {
            // 生成结构并填充物品
            generateStructure(player.func_71121_q(), targetPos, targetName);
            // Set after generation so later calls return at the guard above; re-putting the
            // compound keeps the stored copy in sync.
            finderData.func_74757_a(CHEST_GENERATED_KEY, true);
            data.func_218657_a(CORPSE_FINDER_KEY, finderData);

            // 发送结构出现的提示
            player.func_145747_a(new TranslationTextComponent("message.rotp_d4c.corpse_finder.structure_appeared", targetName), player.func_110124_au());
        }
    }

    /**
     * Turns the horizontal offset into one of eight compass words plus an optional above or below
     * prefix.
     */
    private static String describeDirection(BlockPos origin, int targetX, int targetY, int targetZ) {
        double dx = targetX - origin.func_177958_n();
        double dz = targetZ - origin.func_177952_p();
        // atan2(dz, dx) puts +x at 0° and +z at 90°, so with world +z as south, 90° maps to south
        // and angles run clockwise.
        double angle = Math.atan2(dz, dx) * 180 / Math.PI;

        // Shifts -180..180 into 0..360; e.g. dx=-100, dz=-100 gives -135 + 360 = 225, which falls
        // in the northwest band.
        if (angle < 0) {
            angle += 360;
        }

        String dir;
        // Each band is 45° centred on a compass point; east wraps across 0°, hence the OR.
        if (angle >= 337.5 || angle < 22.5) {
            dir = new TranslationTextComponent("direction.rotp_d4c.east").getString();
        } else if (angle >= 22.5 && angle < 67.5) {
            dir = new TranslationTextComponent("direction.rotp_d4c.southeast").getString();
        } else if (angle >= 67.5 && angle < 112.5) {
            dir = new TranslationTextComponent("direction.rotp_d4c.south").getString();
        } else if (angle >= 112.5 && angle < 157.5) {
            dir = new TranslationTextComponent("direction.rotp_d4c.southwest").getString();
        } else if (angle >= 157.5 && angle < 202.5) {
            dir = new TranslationTextComponent("direction.rotp_d4c.west").getString();
        } else if (angle >= 202.5 && angle < 247.5) {
            dir = new TranslationTextComponent("direction.rotp_d4c.northwest").getString();
        } else if (angle >= 247.5 && angle < 292.5) {
            dir = new TranslationTextComponent("direction.rotp_d4c.north").getString();
        } else {
            dir = new TranslationTextComponent("direction.rotp_d4c.northeast").getString();
        }

        // Vertical prefix only beyond ±10 blocks; e.g. player at y=80, target at y=64 gives
        // dy=-16, so the result is below followed by the compass word.
        double dy = targetY - origin.func_177956_o();
        String verticalDesc = "";
        if (dy > 10) {
            verticalDesc = new TranslationTextComponent("direction.rotp_d4c.above").getString();
        } else if (dy < -10) {
            verticalDesc = new TranslationTextComponent("direction.rotp_d4c.below").getString();
        }

        if (!verticalDesc.isEmpty()) {
            return verticalDesc + dir;
        }
        return dir;
    }

    /**
     * Rounds to whole blocks with no separator; 5000.4 becomes "5000" followed by the unit text.
     */
    private static String formatDistance(double distance) {
        return String.format("%.0f%s", distance, new TranslationTextComponent("unit.rotp_d4c.blocks").getString());
    }

    /**
     * Clamps the target's y into 1..255 (e.g. 300 becomes 255, 0 becomes 1). It then loads the
     * rotp_d4c:devil_palm template and places it with no rotation or mirror. It notifies nearby
     * players and schedules the chest fill. If the template is missing, nothing is placed and no
     * chest is filled.
     */
    private static void generateStructure(World world, BlockPos target, String targetName) {
        if (target.func_177956_o() < 1) {
            target = new BlockPos(target.func_177958_n(), 1, target.func_177952_p());
        }
        if (target.func_177956_o() > 255) {
            target = new BlockPos(target.func_177958_n(), 255, target.func_177952_p());
        }
        if (!(world instanceof ServerWorld)) return;

        ServerWorld serverWorld = (ServerWorld) world;
        ResourceLocation loc = new ResourceLocation("rotp_d4c", "devil_palm");
        Template template = serverWorld.func_184163_y().func_200220_a(loc);

        if (template != null) {
            placeTemplate(serverWorld, template, target,
                    new PlacementSettings()
                            .func_186220_a(Rotation.NONE)
                            .func_186214_a(Mirror.NONE)
                            .func_186222_a(false));

            // 通知附近玩家变更
            alertPlayersNear(serverWorld, target);

            // 找到对应的物品部分
            Item targetItem = null;
            // Recovers the Item from the stored translated name; if no part matches, the structure
            // stays but no part is delivered.
            for (Item part : REQUIRED_PARTS) {
                if (getPartName(part).equals(targetName)) {
                    targetItem = part;
                    break;
                }
            }

            if (targetItem != null) {
                final BlockPos spawnPos = target;
                final Item itemToSpawn = targetItem;
                // 延迟3秒后在服务器线程中填充物品
                new Thread(() -> {
                    try {
                        Thread.sleep(3000);
                        serverWorld.func_73046_m().execute(() -> {
                            fillChestWithPart(serverWorld, spawnPos, itemToSpawn);
                        });
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }).start();
            }
        }
    }

    /**
     * Rebuilds the settings from the caller's rotation, mirror and boolean flag, and adds a
     * block-ignore processor.
     */
    private static void placeTemplate(ServerWorld world, Template template, BlockPos pos, PlacementSettings settings) {
        PlacementSettings finalSettings = new PlacementSettings()
                .func_186220_a(settings.func_186215_c())
                .func_186214_a(settings.func_186212_b())
                .func_186222_a(settings.func_186221_e())
                .func_215222_a(BlockIgnoreStructureProcessor.field_215206_c);
        // The template computes the placement origin from the requested position, mirror and
        // rotation; that origin is passed as both position arguments to placement.
        BlockPos originPos = template.func_189961_a(pos, finalSettings.func_186212_b(), finalSettings.func_186215_c());
        boolean success = template.func_237146_a_(world, originPos, originPos, finalSettings, world.field_73012_v, 2);
        if (success) {
            onTemplatePlaced(world, pos, template.func_186259_a());
        }
    }

    private static void onTemplatePlaced(ServerWorld world, BlockPos pos, BlockPos structureSize) {
    }

    private static void onRandomTick(ServerWorld world, BlockPos pos, Random rand) {
    }

    /**
     * Distance from (x, z) to the rectangle spanning 0..center.x and 0..center.z; e.g. x=-3, z=5
     * with center x=10, z=10 gives dx=max(0, max(3, -13)) = 3, dz=0, so 3.
     */
    private static double distanceToXZRange(int x, int z, BlockPos center) {
        double dx = Math.max(0, Math.max(-x, x - center.func_177958_n()));
        double dz = Math.max(0, Math.max(-z, z - center.func_177952_p()));
        return Math.sqrt(dx * dx + dz * dz);
    }

    /**
     * Eases from 1 at start to 0 at end along half a cosine; e.g. start=10, end=30, distance=20
     * gives progress 0.5 and 0.5·(1+cos(π/2)) = 0.5. The early returns also avoid dividing by zero
     * when start equals end.
     */
    private static double cosineFade(double distance, int start, int end) {
        if (distance <= start) return 1.0;
        if (distance >= end) return 0.0;
        double progress = (distance - start) / (end - start);
        return 0.5 * (1.0 + Math.cos(Math.PI * progress));
    }

    /**
     * Scans downward from 10 above pos (capped at 255) to y=1 and returns the position just above
     * the first block that fails the world check while its upper neighbour passes; returns null if
     * none does.
     */
    private static BlockPos findSurfaceAbove(ServerWorld world, BlockPos pos) {
        for (int y = Math.min(pos.func_177956_o() + 10, 255); y > 0; y--) {
            BlockPos checkPos = new BlockPos(pos.func_177958_n(), y, pos.func_177952_p());
            if (!world.func_175623_d(checkPos) && world.func_175623_d(checkPos.func_177984_a())) {
                return checkPos.func_177984_a();
            }
        }
        return null;
    }

    /**
     * Same idea as distanceToXZRange, written as branches: each axis contributes only its
     * overshoot below 0 or above the given position's coordinate; e.g. x=15, z=-4 with pos x=10,
     * z=10 gives dx=5, dz=4, so sqrt(41) ≈ 6.4.
     */
    private static double distanceOutsideXZ(int x, int z, BlockPos pos) {
        double dx = 0, dz = 0;
        if (x < 0) {
            dx = -x;
        } else if (x > pos.func_177958_n()) {
            dx = x - pos.func_177958_n();
        }
        if (z < 0) {
            dz = -z;
        } else if (z > pos.func_177952_p()) {
            dz = z - pos.func_177952_p();
        }
        return Math.sqrt(dx * dx + dz * dz);
    }

    /**
     * Decorates with overall chance intensity·0.7, choosing the desert, ocean or forest routine
     * from the biome at surfacePos; other biomes get nothing.
     */
    private static void decorateSurface(ServerWorld world, BlockPos surfacePos, double intensity, Random rand) {
        Biome biome = world.func_226691_t_(surfacePos);
        if (rand.nextDouble() < intensity * 0.7) {
            int groundY = surfacePos.func_177956_o();
            // Walks down from surfacePos to the first block that fails the check and targets the
            // position above it; if the loop ends without finding one, groundY stays at
            // surfacePos's y.
            for (int y = surfacePos.func_177956_o(); y > 0; y--) {
                BlockPos check = new BlockPos(surfacePos.func_177958_n(), y, surfacePos.func_177952_p());
                if (world.func_175623_d(check) == false) {
                    groundY = y + 1;
                    break;
                }
            }
            BlockPos groundPos = new BlockPos(surfacePos.func_177958_n(), groundY, surfacePos.func_177952_p());
            if (isDesertBiome(biome)) {
                decorateDesert(world, groundPos, intensity, rand);
            } else if (isOceanBiome(biome)) {
                decorateGrassland(world, groundPos, intensity, rand);
            } else if (isForestBiome(biome)) {
                decorateTaiga(world, groundPos, intensity, rand);
            }
        }
    }

    /**
     * Two independent rolls: chance intensity·0.3 places a 1–2 block column into empty positions
     * starting at center, and chance intensity·0.1 places a second block type above center only if
     * center already holds the first type.
     */
    private static void decorateDesert(ServerWorld world, BlockPos center, double intensity, Random rand) {
        if (rand.nextDouble() < intensity * 0.3) {
            int cactusHeight = 1 + rand.nextInt(2); // 1-2格高的沙堆
            for (int i = 0; i < cactusHeight; i++) {
                BlockPos cactusPos = center.func_177981_b(i);
                if (world.func_175623_d(cactusPos)) {
                    world.func_180501_a(cactusPos, Blocks.field_150354_m.func_176223_P(), 3);
                }
            }
        }
        if (rand.nextDouble() < intensity * 0.1) {
            if (world.func_180495_p(center).func_177230_c() == Blocks.field_150354_m) {
                if (world.func_175623_d(center.func_177984_a())) {
                    world.func_180501_a(center.func_177984_a(), Blocks.field_150434_aF.func_176223_P(), 3);
                }
            }
        }
    }

    /**
     * Chance intensity·0.4, and only when center holds one specific block with an empty position
     * above. It then places one block type 70% of the time and otherwise one of two others at 15%
     * each.
     */
    private static void decorateGrassland(ServerWorld world, BlockPos center, double intensity, Random rand) {
        if (rand.nextDouble() < intensity * 0.4) {
            if (world.func_180495_p(center).func_177230_c() == Blocks.field_196658_i) {
                BlockPos grassPos = center.func_177984_a();
                if (world.func_175623_d(grassPos)) {
                    if (rand.nextDouble() < 0.7) {
                        world.func_180501_a(grassPos, Blocks.field_150349_c.func_176223_P(), 3);
                    } else {
                        if (rand.nextBoolean()) {
                            world.func_180501_a(grassPos, Blocks.field_196605_bc.func_176223_P(), 3);
                        } else {
                            world.func_180501_a(grassPos, Blocks.field_196606_bd.func_176223_P(), 3);
                        }
                    }
                }
            }
        }
    }

    /**
     * Chance intensity·0.3 with the same base-block and empty-above rule, placing one block 60% of
     * the time and otherwise one of two at 20% each.
     */
    private static void decorateTaiga(ServerWorld world, BlockPos center, double intensity, Random rand) {
        if (rand.nextDouble() < intensity * 0.3) {
            if (world.func_180495_p(center).func_177230_c() == Blocks.field_196658_i) {
                BlockPos plantPos = center.func_177984_a();
                if (world.func_175623_d(plantPos)) {
                    if (rand.nextDouble() < 0.6) {
                        world.func_180501_a(plantPos, Blocks.field_196554_aH.func_176223_P(), 3);
                    } else {
                        // 小型植物
                        if (rand.nextBoolean()) {
                            world.func_180501_a(plantPos, Blocks.field_150338_P.func_176223_P(), 3);
                        } else {
                            world.func_180501_a(plantPos, Blocks.field_150337_Q.func_176223_P(), 3);
                        }
                    }
                }
            }
        }
        // Rolled independently of the first roll, so it only places when that roll left the
        // position above center empty.
        if (rand.nextDouble() < intensity * 0.05) {
            if (world.func_180495_p(center).func_177230_c() == Blocks.field_196658_i) {
                BlockPos logPos = center.func_177984_a();
                if (world.func_175623_d(logPos)) {
                    world.func_180501_a(logPos, Blocks.field_196674_t.func_176223_P(), 3);
                }
            }
        }
    }

    /**
     * Finds the first trapped chest near target and places one copy of the part in slot 13,
     * falling back to its first empty slot. If no chest accepts it, it places a new chest block at
     * target and fills slot 13 there. Every successful placement alerts players within 250 blocks.
     */
    private static void fillChestWithPart(ServerWorld world, BlockPos target, Item partItem) {
        ItemStack partStack = new ItemStack(partItem, 1);
        // Tags the stack with from_finder_system=true, so finder-delivered parts can be told apart
        // by NBT.
        CompoundNBT nbt = partStack.func_196082_o();
        nbt.func_74757_a("from_finder_system", true);
        partStack.func_77982_d(nbt);

        // 搜索范围：水平 ±50，垂直 -25~+50
        BlockPos.Mutable searchPos = new BlockPos.Mutable();
        boolean placed = false;
        // Scans 101 × 76 × 101 = 775,276 positions at most, in x, then y, then z order, stopping
        // as soon as placed becomes true.
        for (int x = -50; x <= 50 && !placed; x++) {
            for (int y = -25; y <= 50 && !placed; y++) {
                for (int z = -50; z <= 50 && !placed; z++) {
                    searchPos.func_181079_c(target.func_177958_n() + x, target.func_177956_o() + y, target.func_177952_p() + z);
                    // 跳过世界边界外的位置
                    if (searchPos.func_177956_o() < 0 || searchPos.func_177956_o() > 255) {
                        continue;
                    }
                    TileEntity tile = world.func_175625_s(searchPos);
                    if (tile instanceof TrappedChestTileEntity) {
                        TrappedChestTileEntity chest = (TrappedChestTileEntity) tile;
                        // 找到第一个箱子，尝试放入物品
                        double distance = Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2) + Math.pow(z, 2));
                        System.out.println("[CorpseFinder] 找到陷阱箱位置: " + searchPos + ", 距离结构中心: " + distance);
                        // 尝试放入中心槽位
                        if (chest.func_70301_a(13).func_190926_b()) {
                            chest.func_70299_a(13, partStack.func_77946_l());
                            chest.func_70296_d();
                            placed = true;
                            System.out.println("[CorpseFinder] " + new TranslationTextComponent("debug.rotp_d4c.corpse_placed_center").getString() + ": " + searchPos);
                            // 通知附近玩家更新
                            alertPlayersAround(world, target);
                            // This break only leaves the z loop; the placed flag ends the outer
                            // loops.
                            break;
                        }
                        // 如果中心槽位被占用，尝试放入其他空槽
                        for (int i = 0; i < chest.func_70302_i_(); i++) {
                            if (chest.func_70301_a(i).func_190926_b()) {
                                chest.func_70299_a(i, partStack.func_77946_l());
                                chest.func_70296_d();
                                placed = true;
                                System.out.println("[CorpseFinder] " + new TranslationTextComponent("debug.rotp_d4c.corpse_placed_slot").getString() + " " + i + ": " + searchPos);
                                alertPlayersAround(world, target);
                                break;
                            }
                        }
                    }
                }
            }
        }
        // 如果还是没放上，创建一个新箱子
        if (!placed) {
            System.out.println("[CorpseFinder] " + new TranslationTextComponent("debug.rotp_d4c.no_chest_found").getString() + ": " + target);
            // Places the block at target even if a structure block occupies that spot; only fills
            // it when the resulting tile is a trapped chest.
            world.func_180501_a(target, Blocks.field_150447_bR.func_176223_P(), 3);
            TileEntity newTile = world.func_175625_s(target);
            if (newTile instanceof TrappedChestTileEntity) {
                TrappedChestTileEntity newChest = (TrappedChestTileEntity) newTile;
                newChest.func_70299_a(13, partStack.func_77946_l());
                newChest.func_70296_d();
                System.out.println("[CorpseFinder] " + new TranslationTextComponent("debug.rotp_d4c.corpse_placed_new_center").getString());
                // 通知附近玩家更新
                alertPlayersAround(world, target);
            }
        }
    }

    /**
     * Sends a BlockPosPacket for pos to every player in the world whose squared distance to pos is
     * under 250² = 62,500, which avoids a square root.
     */
    private static void alertPlayersNear(ServerWorld world, BlockPos pos) {
        BlockPos center = new BlockPos(pos.func_177958_n(), pos.func_177956_o() + 55, pos.func_177952_p());
        BlockPosPacket packet = new BlockPosPacket(pos);
        
        // 发送给250格以内的玩家
        world.func_217369_A().forEach(serverPlayerEntity -> {
            if (serverPlayerEntity.func_70092_e(pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p()) < (double) (250*250)) {
                PacketHandler.sendToPlayer(packet, serverPlayerEntity); 
            }
        });
    }

    // 通知附近玩家
    private static void alertPlayersAround(ServerWorld world, BlockPos pos) {
        BlockPos center = new BlockPos(pos.func_177958_n(), pos.func_177956_o() + 55, pos.func_177952_p());
        BlockPosPacket packet = new BlockPosPacket(pos);
        // 发送给250格以内的玩家
        world.func_217369_A().forEach(serverPlayerEntity -> {
            if (serverPlayerEntity.func_70092_e(pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p()) < (double) (250 * 250)) {
                PacketHandler.sendToPlayer(packet, serverPlayerEntity); 
            }
        });
    }

    /**
     * Returns 0 when no compound or no LastUseTime exists, or when 6000 ms or more have passed;
     * otherwise the milliseconds left, e.g. used 2500 ms ago gives 3500.
     */
    private static long getCooldownRemaining(ServerPlayerEntity player) {
        CompoundNBT data = player.getPersistentData();

        if (!data.func_74764_b(CORPSE_FINDER_KEY)) {
            return 0;
        }

        CompoundNBT finderData = data.func_74775_l(CORPSE_FINDER_KEY);

        if (!finderData.func_74764_b(LAST_USE_TIME_KEY)) {
            return 0;
        }

        long lastUseTime = finderData.func_74763_f(LAST_USE_TIME_KEY);
        long currentTime = System.currentTimeMillis();
        long timeSinceLastUse = currentTime - lastUseTime;

        if (timeSinceLastUse >= COOLDOWN_MILLIS) {
            return 0;
        }

        return COOLDOWN_MILLIS - timeSinceLastUse;
    }

    private static boolean isOnCooldown(ServerPlayerEntity player) {
        return getCooldownRemaining(player) > 0;
    }

    private static void recordUseTime(ServerPlayerEntity player) {
        CompoundNBT data = player.getPersistentData();
        // Reuses the existing compound when present so the target and coordinates survive; the
        // literal keys equal CORPSE_FINDER_KEY and LAST_USE_TIME_KEY.
        CompoundNBT finderData = data.func_74764_b("CorpseFinder") ? data.func_74775_l("CorpseFinder") : new CompoundNBT();
        finderData.func_74772_a("LastUseTime", System.currentTimeMillis());
        data.func_218657_a("CorpseFinder", finderData);
    }

    /**
     * Adds the flag through the player's corpse capability; nothing happens if the capability is
     * absent.
     */
    public static void setFlag(ServerPlayerEntity player, String flag) {
        player.getCapability(CorpseDataProvider.CAPABILITY).ifPresent(data -> data.addPart(flag));
    }

    /**
     * Returns false when the capability is absent.
     */
    public static boolean hasFlag(ServerPlayerEntity player, String flag) {
        return player.getCapability(CorpseDataProvider.CAPABILITY).map(data -> data.hasPart(flag)).orElse(false);
    }

    /**
     * Uses the item's registry name string as the flag, unlike the target name, which is
     * translated text.
     */
    public static boolean hasPartRecorded(ServerPlayerEntity player, Item item) {
        return hasFlag(player, item.getRegistryName().toString());
    }

    /**
     * Checks recording through CorpseEvents.hasRecordedItem rather than hasPartRecorded, and
     * returns true only if all nine parts pass.
     */
    private static boolean hasAllParts(ServerPlayerEntity player) {
        for (Item item : REQUIRED_PARTS) {
            if (!CorpseEvents.hasRecordedItem(player, item)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Two-dimensional gradient noise: dot products of the offset with pseudo-random gradients at
     * the four surrounding lattice corners, blended along x then y with the quintic fade.
     */
    private static double gradientNoise(double x, double y, long seed) {
        Random rand = new Random(seed);
        int x0 = (int)Math.floor(x);
        int y0 = (int)Math.floor(y);
        double sx = x - x0;
        double sy = y - y0;
        double n0 = dotGradient(x0, y0, x, y, rand);
        double n1 = dotGradient(x0 + 1, y0, x, y, rand);
        double ix0 = lerp(n0, n1, fadeQuintic(sx));
        double n2 = dotGradient(x0, y0 + 1, x, y, rand);
        double n3 = dotGradient(x0 + 1, y0 + 1, x, y, rand);
        double ix1 = lerp(n2, n3, fadeQuintic(sx));
        return lerp(ix0, ix1, fadeQuintic(sy));
    }

    private static double dotGradient(int ix, int iy, double x, double y, Random rand) {
        // Reseeds from the corner coordinates alone, so each corner always gets the same gradient
        // direction regardless of the Random's previous state.
        rand.setSeed(ix * 374761393L + iy * 668265263L);
        double angle = rand.nextDouble() * 2 * Math.PI;
        double gx = Math.cos(angle);
        double gy = Math.sin(angle);
        double dx = x - ix;
        double dy = y - iy;
        return dx * gx + dy * gy;
    }

    private static double lerp(double a, double b, double t) {
        return a + t * (b - a);
    }

    /**
     * 6t⁵ − 15t⁴ + 10t³: maps 0→0, 0.5→0.5 and 1→1 with zero first and second derivatives at both
     * ends.
     */
    private static double fadeQuintic(double t) {
        return t * t * t * (t * (t * 6 - 15) + 10);
    }

    /**
     * 3t² − 2t³; e.g. t=0.25 gives 0.1875 − 0.03125 = 0.15625.
     */
    private static double smoothstep(double t) {
        return t * t * (3 - 2 * t);
    }
}
