/*
 * Grants and removes per-part bonuses for saint corpse items that a player holds in the inventory
 * or, when the Curios mod is loaded, in an equipped curio, all driven by static Forge event
 * handlers. Each player tick does four things: it refreshes potion effects, sends nearby living
 * entity ids to the client for the xray feature, lets CorpseFinderSystem spawn chests, and expires
 * the spine cooldown. Pickup, toss, fall, hurt and attack events add the first-pickup stand
 * command, effect cleanup, canceled falls, the spine rescue and the left arm's bonus damage. State
 * is shared through three static maps keyed by player UUID and through the player's persistent
 * NBT, which holds the recorded parts and the spine cooldown. Every presence check goes through
 * hasCorpsePart or findCorpseStack, which scan the inventory slots and then ask Curios.
 */
package com.braririx.rotp_d4c.annihilation;

import com.braririx.rotp_d4c.RotpD4cAddon;
import com.braririx.rotp_d4c.corpsefinder.CorpseFinderSystem;
import com.braririx.rotp_d4c.registry.ItemRegistry;
import com.braririx.rotp_d4c.network.PacketHandler;
import com.braririx.rotp_d4c.network.basic.EntityIdsPacket;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.command.CommandSource;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.nbt.StringNBT;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.potion.Effect;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import net.minecraft.util.SoundEvents;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

import org.apache.commons.lang3.tuple.ImmutableTriple;

import top.theillusivec4.curios.api.CuriosApi;

/**
 * Every handler is static, so the maps below are shared by all players on whichever side fires the
 * event, and only what is written to persistent data outlives the session.
 */
@Mod.EventBusSubscriber(modid = "rotp_d4c")
public class CorpseEvents {

    /**
     * Holds the effects this class has applied to each player. The removal branches in
     * updateCorpseEffects and clearEffectsOfItem only remove an effect listed here, so an effect
     * that this class never added is left alone. Kept in memory only and created lazily through
     * computeIfAbsent.
     */
    private static final Map<UUID, Set<Effect>> effectsByPlayer = new HashMap<>();

    /**
     * Builds a fresh list of the nine single parts on every call. The complete corpse is not in
     * it, so onItemPickup handles that item separately and onItemToss ignores it.
     */
    private static List<Item> corpseItems() {
        return Arrays.asList(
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
    }

    // --- Persistência entre sessões ---

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) {
            return;
        }
        // Copies the saved spine cooldown back into spineCooldowns so that onLivingHurt honours it
        // after a relog.
        loadPlayerData((ServerPlayerEntity)event.getPlayer());
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) {
            return;
        }
        // Writes the in-memory spine cooldown into persistent data before the player leaves.
        savePlayerData((ServerPlayerEntity)event.getPlayer());
    }

    private static void loadPlayerData(ServerPlayerEntity player) {
        // Carrega as partes de corpo salvas (opcional, para informação)
        CompoundNBT tag = player.getPersistentData();
        // These literals must match CORPSE_PARTS_KEY and SPINE_COOLDOWN_KEY, which are declared
        // further down. The parts list is read on demand by hasRecordedPart, so this branch only
        // logs.
        if (tag.func_74764_b("rotp_d4c_corpse_parts")) {
            RotpD4cAddon.LOGGER.info("Loaded corpse parts data for player: " + player.func_200200_C_().getString());
        }

        // Carrega o cooldown da espinha
        if (tag.func_74764_b("rotp_d4c_spine_cooldown")) {
            long cooldownTime = tag.func_74763_f("rotp_d4c_spine_cooldown");
            // The stored value is the wall-clock millisecond time at which the spine last fired,
            // not a remaining duration, so time spent offline counts toward the cooldown. For
            // example, if the spine fired at 1,000,000 and the player logs back in at 1,030,000,
            // 30,000 ms remain before it can fire again.
            spineCooldowns.put(player.func_110124_au(), cooldownTime);
            RotpD4cAddon.LOGGER.info("Loaded spine cooldown for player: " + player.func_200200_C_().getString() +
                    ", cooldown time: " + cooldownTime);
        }
    }

    private static void savePlayerData(ServerPlayerEntity player) {
        // A persistência das partes já é feita automaticamente pelo recordPart
        RotpD4cAddon.LOGGER.info("Saved corpse parts data for player: " + player.func_200200_C_().getString());

        // Salva o cooldown da espinha
        if (spineCooldowns.containsKey(player.func_110124_au())) {
            // onLivingHurt already writes this key when the spine fires, and rewriting it here
            // keeps the saved value equal to the map entry at logout. Once expireSpineCooldown has
            // removed both, nothing is saved.
            long cooldownTime = spineCooldowns.get(player.func_110124_au());
            player.getPersistentData().func_74772_a("rotp_d4c_spine_cooldown", cooldownTime);
            RotpD4cAddon.LOGGER.info("Saved spine cooldown for player: " + player.func_200200_C_().getString() +
                    ", cooldown time: " + cooldownTime);
        }
    }

    // --- Chave para dados persistentes ---
    private static final String CORPSE_PARTS_KEY = "rotp_d4c_corpse_parts";
    /**
     * These are the persistent data keys. loadPlayerData spells them out as literals, so renaming
     * one means changing both places.
     */
    private static final String SPINE_COOLDOWN_KEY = "rotp_d4c_spine_cooldown";

    // --- Gestão de corpse parts persistentes ---

    private static boolean hasRecordedPart(ServerPlayerEntity player, String partName) {
        // Reads the player's recorded part list, a list of string tags (type id 8) holding
        // registry names. A missing key means no part has been recorded yet.
        CompoundNBT tag = player.getPersistentData();
        if (!tag.func_74764_b(CORPSE_PARTS_KEY)) {
            return false;
        }
        ListNBT list = tag.func_150295_c(CORPSE_PARTS_KEY, 8); // 8 = string
        // Uses a linear scan with an exact string match against the namespace:path form that
        // getRegistryName().toString() produces.
        for (int i = 0; i < list.size(); i++) {
            if (list.func_150307_f(i).equals(partName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks up by item, using the same registry-name string that onItemPickup records, so it
     * matches any part this player has picked up before.
     */
    public static boolean hasRecordedItem(ServerPlayerEntity player, Item item) {
        return hasRecordedPart(player, item.getRegistryName().toString());
    }

    /**
     * Appends partName to the persistent list at most once, starting a new list when the key is
     * absent.
     */
    private static void recordPart(ServerPlayerEntity player, String partName) {
        CompoundNBT tag = player.getPersistentData();
        ListNBT list;
        if (tag.func_74764_b(CORPSE_PARTS_KEY)) {
            list = tag.func_150295_c(CORPSE_PARTS_KEY, 8);
        } else {
            list = new ListNBT();
        }
        boolean alreadyThere = false;
        for (int i = 0; i < list.size(); i++) {
            if (list.func_150307_f(i).equals(partName)) {
                alreadyThere = true;
                break;
            }
        }
        // The list is put back under the key only when a name was added. That is what stores a
        // newly created list; a duplicate leaves the tag untouched.
        if (!alreadyThere) {
            list.add(StringNBT.func_229705_a_(partName));
            tag.func_218657_a(CORPSE_PARTS_KEY, list);
        }
    }

    // --- Pickup maluco ---

    @SubscribeEvent
    public static void onItemPickup(EntityItemPickupEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) {
            return;
        }
        ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();
        ItemStack stack = event.getItem().func_92059_d();
        // Only the nine parts enter this branch. The complete corpse is checked separately below,
        // and the two checks never both match one stack.
        if (corpseItems().contains(stack.func_77973_b())) {
            String partName = stack.func_77973_b().getRegistryName().toString();

            // Detectar se o item veio da Corpse Finder System
            CompoundNBT itemTag = stack.func_77978_p();
            // An item with no tag counts as not coming from CorpseFinderSystem.
            boolean fromFinderSystem = itemTag != null && itemTag.func_74767_n("from_finder_system");

            if (fromFinderSystem) {
                // Passes the registry name to CorpseFinderSystem.setFlag for this player before
                // the normal first-pickup logic runs.
                com.braririx.rotp_d4c.corpsefinder.CorpseFinderSystem.setFlag(player, partName);

                // Remove a flag do item
                if (itemTag != null) {
                    // The marker is stripped from the picked-up stack. If that leaves the tag
                    // empty, the stack ends up with no tag at all rather than an empty one.
                    itemTag.func_82580_o("from_finder_system");
                    // Se a NBT ficou vazia depois de remover a flag, remove o CompoundTag completo
                    if (itemTag.isEmpty()) {
                        stack.func_77982_d(null);
                    }
                }
            }

            // Só continua com a lógica normal se nunca registrou essa parte antes
            if (!hasRecordedPart(player, partName)) {
                // The part is recorded before the roll, so each part gets exactly one 20% roll per
                // player. Across all nine parts, the chance of at least one stand command is 1 -
                // 0.8^9, about 87%.
                recordPart(player, partName);
                // 20% de chance de despertar um Stand aleatório
                if (player.func_70681_au().nextFloat() < 0.20f) {
                    executeStandRandom(player);
                    RotpD4cAddon.LOGGER.info("Player " + player.func_200200_C_().getString() +
                            " awakened a Stand from corpse part: " + partName);
                }
            }
        }
        if (stack.func_77973_b() == ItemRegistry.completeSaintCorpse.get()) {
            String partName = "complete_saint_corpse";
            // The complete corpse always runs the command on its first pickup, with no roll.
            if (!hasRecordedPart(player, partName)) {
                recordPart(player, partName);
                executeStandRandom(player);
                RotpD4cAddon.LOGGER.info("Player " + player.func_200200_C_().getString() +
                        " awakened a Stand from complete saint corpse");
            }
        }
    }

    /**
     * Runs "stand random <player name>" through the server's command manager, using a source
     * derived from the server's own command source and the player. Any exception is logged and
     * swallowed, so the pickup handler still finishes.
     */
    private static void executeStandRandom(ServerPlayerEntity player) {
        try {
            CommandSource source = player.func_184102_h().func_195573_aM()
                    .func_197024_a(player)
                    .func_201009_a(player.func_213303_ch())
                    .func_201003_a(player.func_71121_q())
                    .func_197031_a();
            player.func_184102_h().func_195571_aL().func_197059_a(source, "stand random " + player.func_200200_C_().getString());
        } catch (Exception e) {
            RotpD4cAddon.LOGGER.error("Failed to execute stand random command for player " + player.func_200200_C_().getString(), e);
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase continues, and only when the world's field_72995_K flag is false.
        // Everything below therefore runs once per player per tick.
        if (event.phase != TickEvent.Phase.END || event.player.field_70170_p.field_72995_K) return;

        PlayerEntity player = event.player;

        // The steps run in a fixed order: effects first, then the entity id packets, then the
        // chest check, which applies to server players only.
        updateCorpseEffects(player);
        sendNearbyEntities(player);
        if (player instanceof ServerPlayerEntity) {
            CorpseFinderSystem.spawnChestIfNear((ServerPlayerEntity) player);
        }

        // Verifica expiração para o efeito de espinha a cada 20 ticks (1 segundo)
        if (player.field_70173_aa % 20 == 0) {
            expireSpineCooldown(player);
        }
    }

    @SubscribeEvent
    public static void onContainerClosed(PlayerContainerEvent.Close event) {
        // Reconciles the xray flags after a container closes. It is skipped when the world's
        // field_72995_K flag is set.
        if (event.getPlayer().field_70170_p.field_72995_K) return;

        syncEyesXray(event.getPlayer());
    }

    // Map para rastrear cooldown da espinha (mantido em memória durante a sessão)
    private static final Map<UUID, Long> spineCooldowns = new HashMap<>();

    /**
     * Drops the cooldown from both the map and persistent data once more than COOLDOWN_MILLIS has
     * passed. With a start of 1,000,000, a check at 1,060,001 removes it while a check at
     * 1,060,000 keeps it. onLivingHurt compares with <, so the spine can already fire at exactly
     * 60,000 ms.
     */
    private static void expireSpineCooldown(PlayerEntity player) {
        UUID uuid = player.func_110124_au();
        if (spineCooldowns.containsKey(uuid)) {
            long cooldownStart = spineCooldowns.get(uuid);
            long currentTime = System.currentTimeMillis();
            if (currentTime - cooldownStart > COOLDOWN_MILLIS) {
                spineCooldowns.remove(uuid);
                // Remove também dos dados persistentes
                if (player instanceof ServerPlayerEntity) {
                    ((ServerPlayerEntity) player).getPersistentData().func_82580_o(SPINE_COOLDOWN_KEY);
                }
            }
        }
    }

    /**
     * Reconciles the xray_enabled flag between the first eyes stack in the inventory and the
     * equipped eyes curio, then does the same for the complete corpse. When both are present the
     * result is the OR of the two flags: an inventory flag of true and a curio without the key
     * gives true on both. A lone stack only receives a false default when it has no flag yet.
     */
    private static void syncEyesXray(PlayerEntity player) {
        ItemStack inventoryEyes = null;
        ItemStack curioEyes = null;

        // The scan stops at the first matching slot, so any further eyes stacks in the inventory
        // keep their own flags.
        for (int i = 0; i < player.field_71071_by.func_70302_i_(); i++) {
            ItemStack stack = player.field_71071_by.func_70301_a(i);
            if (stack.func_77973_b() == ItemRegistry.saintCorpseEyes.get()) {
                inventoryEyes = stack;
                break;
            }
        }

        // A failed Curios lookup is logged and treated as no curio, which falls into the
        // inventory-only branch below.
        if (ModList.get().isLoaded("curios")) {
            try {
                Optional<ImmutableTriple<String, Integer, ItemStack>> curioOpt = CuriosApi.getCuriosHelper()
                        .findEquippedCurio(ItemRegistry.saintCorpseEyes.get(), player);
                if (curioOpt.isPresent()) {
                    curioEyes = curioOpt.get().getRight();
                }
            } catch (Exception e) {
                RotpD4cAddon.LOGGER.error("Error finding eyes in Curios: ", e);
            }
        }

        if (inventoryEyes != null && curioEyes != null) {
            // Se ambos existem, sincroniza o estado baseado em qualquer uma das duas que tem a tag
            CompoundNBT tagInventory = inventoryEyes.func_196082_o();
            CompoundNBT tagCurio = curioEyes.func_196082_o();

            // Verifica se alguma delas tem a tag xray_enabled
            boolean hasInventoryTag = tagInventory.func_74764_b("xray_enabled");
            boolean hasCurioTag = tagCurio.func_74764_b("xray_enabled");

            // Só sincroniza se pelo menos uma das duas tiver a tag
            if (hasInventoryTag || hasCurioTag) {
                boolean enabled = tagInventory.func_74767_n("xray_enabled") || tagCurio.func_74767_n("xray_enabled");
                tagInventory.func_74757_a("xray_enabled", enabled);
                tagCurio.func_74757_a("xray_enabled", enabled);
            }
        } else if (inventoryEyes != null && curioEyes == null) {
            // Se só existe no inventário, garante que tenha a tag mas não sincroniza com nada
            CompoundNBT tag = inventoryEyes.func_196082_o();
            if (!tag.func_74764_b("xray_enabled")) {
                tag.func_74757_a("xray_enabled", false);
            }
        } else if (inventoryEyes == null && curioEyes != null) {
            // Se só existe no Curios, garante que tenha a tag mas não sincroniza com nada
            CompoundNBT tag = curioEyes.func_196082_o();
            if (!tag.func_74764_b("xray_enabled")) {
                tag.func_74757_a("xray_enabled", false);
            }
        }
        // Se nenhum dos dois existe, não cria nada

        // Mesma lógica para o corpo completo
        syncCompleteCorpseXray(player);
    }

    /**
     * Applies the same reconciliation as syncEyesXray to the complete corpse item, with the first
     * inventory stack paired against the equipped curio.
     */
    private static void syncCompleteCorpseXray(PlayerEntity player) {
        ItemStack inventoryComplete = null;
        ItemStack curioComplete = null;

        for (int i = 0; i < player.field_71071_by.func_70302_i_(); i++) {
            ItemStack stack = player.field_71071_by.func_70301_a(i);
            if (stack.func_77973_b() == ItemRegistry.completeSaintCorpse.get()) {
                inventoryComplete = stack;
                break;
            }
        }

        if (ModList.get().isLoaded("curios")) {
            try {
                Optional<ImmutableTriple<String, Integer, ItemStack>> curioOpt = CuriosApi.getCuriosHelper()
                        .findEquippedCurio(ItemRegistry.completeSaintCorpse.get(), player);
                if (curioOpt.isPresent()) {
                    curioComplete = curioOpt.get().getRight();
                }
            } catch (Exception e) {
                RotpD4cAddon.LOGGER.error("Error finding complete corpse in Curios: ", e);
            }
        }

        if (inventoryComplete != null && curioComplete != null) {
            // Se ambos existem, sincroniza o estado baseado em qualquer uma das duas que tem a tag
            CompoundNBT tagInventory = inventoryComplete.func_196082_o();
            CompoundNBT tagCurio = curioComplete.func_196082_o();

            // Verifica se alguma delas tem a tag xray_enabled
            boolean hasInventoryTag = tagInventory.func_74764_b("xray_enabled");
            boolean hasCurioTag = tagCurio.func_74764_b("xray_enabled");

            // Só sincroniza se pelo menos uma das duas tiver a tag
            if (hasInventoryTag || hasCurioTag) {
                boolean enabled = tagInventory.func_74767_n("xray_enabled") || tagCurio.func_74767_n("xray_enabled");
                tagInventory.func_74757_a("xray_enabled", enabled);
                tagCurio.func_74757_a("xray_enabled", enabled);
            }
        } else if (inventoryComplete != null && curioComplete == null) {
            // Se só existe no inventário, garante que tenha a tag mas não sincroniza com nada
            CompoundNBT tag = inventoryComplete.func_196082_o();
            if (!tag.func_74764_b("xray_enabled")) {
                tag.func_74757_a("xray_enabled", false);
            }
        } else if (inventoryComplete == null && curioComplete != null) {
            // Se só existe no Curios, garante que tenha a tag mas não sincroniza com nada
            CompoundNBT tag = curioComplete.func_196082_o();
            if (!tag.func_74764_b("xray_enabled")) {
                tag.func_74757_a("xray_enabled", false);
            }
        }
        // Se nenhum dos dois existe, não cria nada
    }

    /**
     * Every 20th value of the player's field_70173_aa counter, sends a list of nearby living
     * entity ids with one of two boolean values. The packet carries false when neither the eyes
     * nor the complete corpse is held, and true when one is held and its flag is on. Nothing is
     * sent when a part is held but its flag is off, or when the list is empty.
     */
    private static void sendNearbyEntities(PlayerEntity player) {
        boolean hasEyes = hasCorpsePart(player, ItemRegistry.saintCorpseEyes.get());
        boolean hasComplete = hasCorpsePart(player, ItemRegistry.completeSaintCorpse.get());

        // Without either item, the false packet goes out every 20 ticks whether or not xray was
        // ever on. It covers a box grown by 128 and skips only the player.
        if (!hasEyes && !hasComplete) {
            if (player.field_70173_aa % 20 == 0) {
                List<Integer> hiddenEntityIds = new ArrayList<>();
                List<LivingEntity> livingEntities = player.field_70170_p.func_175647_a(LivingEntity.class,
                        player.func_174813_aQ().func_186662_g(128),
                        e -> e != player);

                for (LivingEntity living : livingEntities) {
                    hiddenEntityIds.add(living.func_145782_y());
                }

                if (!hiddenEntityIds.isEmpty() && player instanceof ServerPlayerEntity) {
                    PacketHandler.sendToPlayer(
                            new EntityIdsPacket(hiddenEntityIds, false),
                            (ServerPlayerEntity) player
                    );
                }
            }
            return;
        }

        boolean xrayActive = isXrayActive(player, hasEyes, hasComplete);

        if (!xrayActive) {
            return;
        }

        if (player.field_70173_aa % 20 == 0) {
            List<Integer> entityIds = new ArrayList<>();
            // The true packet uses a smaller box, grown by 64, and also requires each entity to
            // pass the func_70089_S check.
            List<LivingEntity> livingEntities = player.field_70170_p.func_175647_a(LivingEntity.class,
                    player.func_174813_aQ().func_186662_g(64),
                    e -> e != player && e.func_70089_S());

            for (LivingEntity living : livingEntities) {
                entityIds.add(living.func_145782_y());
            }

            if (!entityIds.isEmpty() && player instanceof ServerPlayerEntity) {
                PacketHandler.sendToPlayer(
                        new EntityIdsPacket(entityIds, true),
                        (ServerPlayerEntity) player
                );
            }
        }
    }

    /**
     * The eyes take precedence. When they are held and a stack is found, their flag decides alone,
     * so eyes off with the complete corpse on returns false. The complete corpse only decides when
     * no eyes stack is found.
     */
    private static boolean isXrayActive(PlayerEntity player, boolean hasEyes, boolean hasComplete) {
        if (hasEyes) {
            ItemStack eyesStack = findCorpseStack(player, ItemRegistry.saintCorpseEyes.get());
            if (eyesStack != null) {
                CompoundNBT tag = eyesStack.func_196082_o();
                return tag.func_74767_n("xray_enabled");
            }
        }

        if (hasComplete) {
            ItemStack completeStack = findCorpseStack(player, ItemRegistry.completeSaintCorpse.get());
            if (completeStack != null) {
                CompoundNBT tag = completeStack.func_196082_o();
                return tag.func_74767_n("xray_enabled");
            }
        }

        return false;
    }

    /**
     * Prefers the eyes over the complete corpse and reads the flag from findCorpseStack's choice,
     * which is the curio copy when one is equipped. It then writes the inverse to every inventory
     * copy and to the curio through setXray.
     */
    public static void toggleXray(PlayerEntity player) {
        ItemStack eyesStack = findCorpseStack(player, ItemRegistry.saintCorpseEyes.get());
        ItemStack completeStack = findCorpseStack(player, ItemRegistry.completeSaintCorpse.get());

        ItemStack stackToUse = null;
        Item itemToUse = null;

        if (eyesStack != null) {
            stackToUse = eyesStack;
            itemToUse = ItemRegistry.saintCorpseEyes.get();
        } else if (completeStack != null) {
            stackToUse = completeStack;
            itemToUse = ItemRegistry.completeSaintCorpse.get();
        }

        // Neither item is held, so there is nothing to toggle.
        if (stackToUse == null || itemToUse == null) {
            return;
        }

        CompoundNBT tag = stackToUse.func_196082_o();
        boolean isEnabled = tag.func_74767_n("xray_enabled");

        setXray(player, itemToUse, !isEnabled);

        // isEnabled holds the value from before the flip, so this block runs only when xray is
        // being switched off. It sends the false packet at once for entities within 128. Switching
        // on sends nothing here; sendNearbyEntities sends the true packet at its next 20-tick
        // mark.
        if (isEnabled && player instanceof ServerPlayerEntity) {
            List<Integer> entityIds = new ArrayList<>();
            List<LivingEntity> livingEntities = player.field_70170_p.func_175647_a(LivingEntity.class,
                    player.func_174813_aQ().func_186662_g(128),
                    e -> e != player);

            for (LivingEntity living : livingEntities) {
                entityIds.add(living.func_145782_y());
            }

            if (!entityIds.isEmpty()) {
                PacketHandler.sendToPlayer(
                        new EntityIdsPacket(entityIds, false),
                        (ServerPlayerEntity) player
                );
            }
        }
    }

    /**
     * Writes the flag to every inventory slot holding targetItem, not only the first, and to the
     * curio found for that item. The other item's stacks are untouched, so toggling the eyes
     * leaves the complete corpse with its own flag.
     */
    private static void setXray(PlayerEntity player, Item targetItem, boolean enabled) {
        for (int i = 0; i < player.field_71071_by.func_70302_i_(); i++) {
            ItemStack stack = player.field_71071_by.func_70301_a(i);
            if (stack.func_77973_b() == targetItem) {
                stack.func_196082_o().func_74757_a("xray_enabled", enabled);
            }
        }

        if (ModList.get().isLoaded("curios")) {
            try {
                Optional<ImmutableTriple<String, Integer, ItemStack>> curioOpt = CuriosApi.getCuriosHelper()
                        .findEquippedCurio(targetItem, player);
                if (curioOpt.isPresent()) {
                    ItemStack curioItem = curioOpt.get().getRight();
                    curioItem.func_196082_o().func_74757_a("xray_enabled", enabled);
                }
            } catch (Exception e) {
                RotpD4cAddon.LOGGER.error("Error syncing xray state in Curios: ", e);
            }
        }
    }

    /**
     * Runs every server tick and reapplies each effect with a 36000 tick duration (regeneration
     * only when missing or weaker), so while a part is held the effects never run out. The
     * amplifier is zero-based: 2 shows as level III and 1 as level II.
     */
    private static void updateCorpseEffects(PlayerEntity player) {
        UUID uuid = player.func_110124_au();
        // Makes ten hasCorpsePart calls per tick, one per item. The set records what was added, so
        // the else branches below remove only recorded effects that the player still has.
        Set<Effect> appliedEffects = effectsByPlayer.computeIfAbsent(uuid, k -> new HashSet<>());

        boolean hasHeart = hasCorpsePart(player, ItemRegistry.saintCorpseHeart.get());
        boolean hasRightArm = hasCorpsePart(player, ItemRegistry.saintCorpseRightArm.get());
        boolean hasEyes = hasCorpsePart(player, ItemRegistry.saintCorpseEyes.get());
        boolean hasEars = hasCorpsePart(player, ItemRegistry.saintCorpseEars.get());
        boolean hasLegs = hasCorpsePart(player, ItemRegistry.saintCorpseLegs.get());
        boolean hasThorax = hasCorpsePart(player, ItemRegistry.saintCorpseThorax.get());
        boolean hasHead = hasCorpsePart(player, ItemRegistry.saintCorpseHead.get());
        boolean hasSpine = hasCorpsePart(player, ItemRegistry.saintCorpseSpine.get());
        boolean hasLeftArm = hasCorpsePart(player, ItemRegistry.saintCorpseLeftArm.get());
        // hasComplete turns on every branch below. The per-part effect mapping is repeated in
        // clearEffectsOfItem, so the two must change together.
        boolean hasComplete = hasCorpsePart(player, ItemRegistry.completeSaintCorpse.get());

        // --- Coração ou Corpo Completo: Regeneração III ---
        if (hasHeart || hasComplete) {
            // Aplica regeneração (nível 2)
            // Added only when missing or weaker: reset every tick, the duration would stay a
            // multiple of the 12-tick heal interval and heal on every tick.
            EffectInstance regeneration = player.func_70660_b(Effects.field_76428_l);
            if (regeneration == null || regeneration.func_76458_c() < 2) {
                player.func_195064_c(new EffectInstance(Effects.field_76428_l, 36000, 2, false, false));
            }
            // The effect is recorded in the set every tick while the heart or complete corpse is
            // held, even when the reapply above was skipped.
            appliedEffects.add(Effects.field_76428_l);
            // Remove wither e veneno
            if (player.func_70644_a(Effects.field_82731_v)) player.func_195063_d(Effects.field_82731_v);
            if (player.func_70644_a(Effects.field_76436_u)) player.func_195063_d(Effects.field_76436_u);
        } else {
            // An entry stays in the set if the player has already lost the effect by other means;
            // here it is removed only together with the effect itself.
            if (appliedEffects.contains(Effects.field_76428_l) && player.func_70644_a(Effects.field_76428_l)) {
                player.func_195063_d(Effects.field_76428_l);
                appliedEffects.remove(Effects.field_76428_l);
            }
        }

        // --- Braço Direito ou Corpo Completo ---
        if (hasRightArm || hasComplete) {
            player.func_195064_c(new EffectInstance(Effects.field_76420_g, 36000, 1, false, false));
            appliedEffects.add(Effects.field_76420_g);
        } else {
            if (appliedEffects.contains(Effects.field_76420_g) && player.func_70644_a(Effects.field_76420_g)) {
                player.func_195063_d(Effects.field_76420_g);
                appliedEffects.remove(Effects.field_76420_g);
            }
        }

        // --- Olhos ou Corpo Completo ---
        if (hasEyes || hasComplete) {
            player.func_195064_c(new EffectInstance(Effects.field_76439_r, 36000, 0, false, false));
            appliedEffects.add(Effects.field_76439_r);
        } else {
            if (appliedEffects.contains(Effects.field_76439_r) && player.func_70644_a(Effects.field_76439_r)) {
                player.func_195063_d(Effects.field_76439_r);
                appliedEffects.remove(Effects.field_76439_r);
            }
        }

        // --- Ouvidos ou Corpo Completo: Water Breathing + Conduit Power ---
        if (hasEars || hasComplete) {
            // Respiração aquática e poder do conduíte
            player.func_195064_c(new EffectInstance(Effects.field_76427_o, 36000, 0, false, false));
            player.func_195064_c(new EffectInstance(Effects.field_206827_D, 36000, 0, false, false));
            appliedEffects.add(Effects.field_76427_o);
            appliedEffects.add(Effects.field_206827_D);
        } else {
            if (appliedEffects.contains(Effects.field_76427_o) && player.func_70644_a(Effects.field_76427_o)) {
                player.func_195063_d(Effects.field_76427_o);
                appliedEffects.remove(Effects.field_76427_o);
            }
            if (appliedEffects.contains(Effects.field_206827_D) && player.func_70644_a(Effects.field_206827_D)) {
                player.func_195063_d(Effects.field_206827_D);
                appliedEffects.remove(Effects.field_206827_D);
            }
        }

        // --- Pernas ou Corpo Completo: Speed II + Jump Boost II ---
        if (hasLegs || hasComplete) {
            player.func_195064_c(new EffectInstance(Effects.field_76424_c, 36000, 1, false, false));
            player.func_195064_c(new EffectInstance(Effects.field_76430_j, 36000, 1, false, false));
            appliedEffects.add(Effects.field_76424_c);
            appliedEffects.add(Effects.field_76430_j);
        } else {
            if (appliedEffects.contains(Effects.field_76424_c) && player.func_70644_a(Effects.field_76424_c)) {
                player.func_195063_d(Effects.field_76424_c);
                appliedEffects.remove(Effects.field_76424_c);
            }
            if (appliedEffects.contains(Effects.field_76430_j) && player.func_70644_a(Effects.field_76430_j)) {
                player.func_195063_d(Effects.field_76430_j);
                appliedEffects.remove(Effects.field_76430_j);
            }
        }

        // --- Tórax ou Corpo Completo: Resistance II ---
        if (hasThorax || hasComplete) {
            player.func_195064_c(new EffectInstance(Effects.field_76429_m, 36000, 1, false, false));
            appliedEffects.add(Effects.field_76429_m);
        } else {
            if (appliedEffects.contains(Effects.field_76429_m) && player.func_70644_a(Effects.field_76429_m)) {
                player.func_195063_d(Effects.field_76429_m);
                appliedEffects.remove(Effects.field_76429_m);
            }
        }

        // --- Cabeça ou Corpo Completo: Saturation + Haste II + Fire Resistance ---
        if (hasHead || hasComplete) {
            // The head grants three effects, and clearEffectsOfItem lists the same three for the
            // head.
            player.func_195064_c(new EffectInstance(Effects.field_76443_y, 36000, 0, false, false));
            player.func_195064_c(new EffectInstance(Effects.field_76422_e, 36000, 1, false, false));
            player.func_195064_c(new EffectInstance(Effects.field_76426_n, 36000, 0, false, false));
            appliedEffects.add(Effects.field_76443_y);
            appliedEffects.add(Effects.field_76422_e);
            appliedEffects.add(Effects.field_76426_n);
        } else {
            if (appliedEffects.contains(Effects.field_76443_y) && player.func_70644_a(Effects.field_76443_y)) {
                player.func_195063_d(Effects.field_76443_y);
                appliedEffects.remove(Effects.field_76443_y);
            }
            if (appliedEffects.contains(Effects.field_76422_e) && player.func_70644_a(Effects.field_76422_e)) {
                player.func_195063_d(Effects.field_76422_e);
                appliedEffects.remove(Effects.field_76422_e);
            }
            if (appliedEffects.contains(Effects.field_76426_n) && player.func_70644_a(Effects.field_76426_n)) {
                player.func_195063_d(Effects.field_76426_n);
                appliedEffects.remove(Effects.field_76426_n);
            }
        }
    }

    // --- Pernas ou Corpo Completo: sem dano de queda ---
    @SubscribeEvent
    public static void onLivingFall(LivingFallEvent event) {
        if (!(event.getEntityLiving() instanceof PlayerEntity)) {
            return;
        }
        PlayerEntity player = (PlayerEntity) event.getEntityLiving();
        // Holding either the legs or the complete corpse cancels every fall event for that player,
        // whatever the height.
        if (hasCorpsePart(player, ItemRegistry.saintCorpseLegs.get()) || hasCorpsePart(player, ItemRegistry.completeSaintCorpse.get())) {
            event.setCanceled(true);
        }
    }

    // --- Spine: evita o dano fatal, com cooldown ---
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onLivingHurt(LivingHurtEvent event) {
        // Runs at HIGH priority, so the amount tested is the one from before LOWEST handlers such
        // as onLivingHurtLow scale it.
        if (!(event.getEntityLiving() instanceof ServerPlayerEntity)) {
            return;
        }
        ServerPlayerEntity player = (ServerPlayerEntity) event.getEntityLiving();
        boolean hasSpine = hasCorpsePart(player, ItemRegistry.saintCorpseSpine.get());
        boolean hasComplete = hasCorpsePart(player, ItemRegistry.completeSaintCorpse.get());
        if (!hasSpine && !hasComplete) {
            return;
        }
        // Fires only for damage that would bring health to zero or below. At 6 health, 7 damage
        // gives -1 and triggers the rescue, while 5.5 damage leaves 0.5 and lets the hit through.
        if (player.func_110143_aJ() - event.getAmount() <= 0.0f) {
            UUID uuid = player.func_110124_au();
            long currentTime = System.currentTimeMillis();
            if (spineCooldowns.containsKey(uuid)) {
                long lastTime = spineCooldowns.get(uuid);
                // The last rescue was less than 60,000 ms ago, so the lethal hit goes through
                // unchanged.
                if (currentTime - lastTime < COOLDOWN_MILLIS) {
                    return;
                }
            }
            // Once canceled here, the event does not reach onLivingHurtLow, which does not receive
            // canceled events. Any pending crit flag from the attacker therefore stays set.
            event.setCanceled(true);
            player.func_70606_j(1.0f);
            player.func_195061_cb();
            player.func_195064_c(new EffectInstance(Effects.field_76428_l, 900, 1));
            player.func_195064_c(new EffectInstance(Effects.field_76444_x, 100, 1));
            player.func_195064_c(new EffectInstance(Effects.field_76426_n, 800, 0));
            player.field_70170_p.func_184148_a(null, player.func_226277_ct_(), player.func_226278_cu_(), player.func_226281_cx_(), SoundEvents.field_187638_cR, player.func_184176_by(), 1.0f, 0.5f);
            if (player.field_70170_p instanceof ServerWorld) {
                ((ServerWorld) player.field_70170_p).func_195598_a(ParticleTypes.field_197604_O, player.func_226277_ct_(), player.func_226278_cu_() + 1.0, player.func_226281_cx_(), 30, 0.5, 0.5, 0.5, 0.1);
            }
            // The same start time goes into the map and into persistent data, so both expiry and
            // relog measure from this moment.
            spineCooldowns.put(uuid, currentTime);
            // Salva imediatamente no NBTTag
            player.getPersistentData().func_74772_a(SPINE_COOLDOWN_KEY, currentTime);
            RotpD4cAddon.LOGGER.info("Player " + player.func_200200_C_().getString() +
                    " triggered spine totem effect, cooldown set to: " + currentTime);
        }
    }

    /**
     * The spine cooldown, used by onLivingHurt and expireSpineCooldown.
     */
    private static final long COOLDOWN_MILLIS = 60000;
    /**
     * Maps an attacker's UUID to a pending bonus. It is set by onLivingAttack and consumed by
     * onLivingHurtLow, or cleared when the left arm is tossed. A flag waits for the attacker's
     * next hurt event, whichever target that hits.
     */
    private static final Map<UUID, Boolean> critPending = new HashMap<>();

    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event) {
        // The client fires this too; the roll and the shared map belong to the server.
        if (event.getEntityLiving().field_70170_p.func_201670_d()) return;
        if (event.getSource().func_76346_g() instanceof PlayerEntity) {
            PlayerEntity attacker = (PlayerEntity) event.getSource().func_76346_g();
            boolean hasArm = hasCorpsePart(attacker, ItemRegistry.saintCorpseLeftArm.get()) || hasCorpsePart(attacker, ItemRegistry.completeSaintCorpse.get());
            // The roll is 10% per attack event for holders of the left arm or complete corpse. A
            // second success before the flag is used just sets it again, so bonuses do not stack.
            if (hasArm && attacker.func_70681_au().nextFloat() < 0.10f) {
                critPending.put(attacker.func_110124_au(), true);
            }
        }
    }

    /**
     * LOWEST priority makes the 1.5 multiplier apply after other handlers have changed the amount,
     * so 8 becomes 12. The flag is removed once used, so one successful roll boosts one hurt
     * event.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onLivingHurtLow(LivingHurtEvent event) {
        if (!(event.getSource().func_76346_g() instanceof PlayerEntity)) {
            return;
        }
        PlayerEntity attacker = (PlayerEntity) event.getSource().func_76346_g();
        UUID uuid = attacker.func_110124_au();
        if (critPending.containsKey(uuid) && critPending.get(uuid)) {
            event.setAmount(event.getAmount() * 1.5f);
            critPending.remove(uuid);
        }
    }

    /**
     * Returns true at the first inventory slot holding the item, and otherwise falls back to
     * Curios when that mod is loaded. Any exception from the Curios call reads as not held,
     * without logging.
     */
    private static boolean hasCorpsePart(PlayerEntity player, Item item) {
        for (int i = 0; i < player.field_71071_by.func_70302_i_(); i++) {
            ItemStack stack = player.field_71071_by.func_70301_a(i);
            if (stack.func_77973_b() == item) return true;
        }
        if (ModList.get().isLoaded("curios")) {
            try {
                Optional<ImmutableTriple<String, Integer, ItemStack>> curioOpt = CuriosApi.getCuriosHelper()
                        .findEquippedCurio(item, player);
                return curioOpt.isPresent();
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Returns the equipped curio stack when there is one, otherwise the first inventory stack, or
     * null when the item is in neither place. isXrayActive and toggleXray read the flag from this
     * choice.
     */
    private static ItemStack findCorpseStack(PlayerEntity player, Item item) {
        ItemStack inventoryStack = null;
        ItemStack curioStack = null;

        for (int i = 0; i < player.field_71071_by.func_70302_i_(); i++) {
            ItemStack stack = player.field_71071_by.func_70301_a(i);
            if (stack.func_77973_b() == item) {
                inventoryStack = stack;
                break;
            }
        }

        if (ModList.get().isLoaded("curios")) {
            try {
                Optional<ImmutableTriple<String, Integer, ItemStack>> curioOpt = CuriosApi.getCuriosHelper()
                        .findEquippedCurio(item, player);
                if (curioOpt.isPresent()) {
                    curioStack = curioOpt.get().getRight();
                }
            } catch (Exception e) {
                RotpD4cAddon.LOGGER.error("Error getting corpse part from Curios: ", e);
            }
        }

        return curioStack != null ? curioStack : inventoryStack;
    }

    @SubscribeEvent
    public static void onItemToss(ItemTossEvent event) {
        if (event.getPlayer().field_70170_p.field_72995_K) {
            return;
        }
        PlayerEntity player = event.getPlayer();
        ItemStack stack = event.getEntityItem().func_92059_d();
        // Only the nine parts trigger cleanup. Tossing the complete corpse leaves its effects to
        // the else branches of updateCorpseEffects on the next tick.
        if (corpseItems().contains(stack.func_77973_b())) {
            // Queued on the server executor, so the hold check in clearEffectsOfItem runs after
            // this handler returns rather than inside the event.
            player.field_70170_p.func_73046_m().execute(() -> {
                clearEffectsOfItem(player, stack.func_77973_b());
            });
        }
    }

    /**
     * Removes only the effects the tossed part grants, and only if no other copy of that part is
     * still held. Holding the complete corpse does not prevent this, but updateCorpseEffects adds
     * those effects back on the next tick. The spine has no branch, so tossing it clears nothing.
     */
    private static void clearEffectsOfItem(PlayerEntity player, Item item) {
        UUID uuid = player.func_110124_au();
        Set<Effect> appliedEffects = effectsByPlayer.get(uuid);
        // The player has no recorded effects, so nothing is cleared, and the left arm's pending
        // flag is left as it is.
        if (appliedEffects == null) return;

        if (!hasCorpsePart(player, item)) {
            Set<Effect> toRemove = new HashSet<>();
            if (item == ItemRegistry.saintCorpseHeart.get()) {
                toRemove.add(Effects.field_76428_l);
            } else if (item == ItemRegistry.saintCorpseRightArm.get()) {
                toRemove.add(Effects.field_76420_g);
            } else if (item == ItemRegistry.saintCorpseEyes.get()) {
                toRemove.add(Effects.field_76439_r);
            } else if (item == ItemRegistry.saintCorpseEars.get()) {
                toRemove.add(Effects.field_76427_o);
                toRemove.add(Effects.field_206827_D);
            } else if (item == ItemRegistry.saintCorpseLegs.get()) {
                toRemove.add(Effects.field_76424_c);
                toRemove.add(Effects.field_76430_j);
            } else if (item == ItemRegistry.saintCorpseThorax.get()) {
                toRemove.add(Effects.field_76429_m);
            } else if (item == ItemRegistry.saintCorpseHead.get()) {
                toRemove.add(Effects.field_76443_y);
                toRemove.add(Effects.field_76422_e);
                toRemove.add(Effects.field_76426_n);
            } else if (item == ItemRegistry.saintCorpseLeftArm.get()) {
                // The left arm grants no effect, so its cleanup consists of dropping any pending
                // bonus from onLivingAttack.
                critPending.remove(uuid);
            }

            for (Effect effect : toRemove) {
                if (appliedEffects.contains(effect)) {
                    player.func_195063_d(effect);
                    appliedEffects.remove(effect);
                }
            }
            // An empty set is removed so that the map keeps no entry for this player;
            // updateCorpseEffects recreates the set on the next tick.
            if (appliedEffects.isEmpty()) {
                effectsByPlayer.remove(uuid);
            }
        }
    }
}
