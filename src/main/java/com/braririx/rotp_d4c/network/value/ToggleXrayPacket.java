/*
 * Handles a client request, with no payload, to turn X-ray mode on or off. On the server, the
 * handler looks for saintCorpseEyes or completeSaintCorpse, first in the inventory, then in the
 * offhand, then in the Curios slots, and toggles only if one is found. After
 * CorpseEvents.toggleXray it reads xray_enabled from the found item's tag, plays a sound at the
 * player and sends a green or red chat message for the new state. Without a qualifying item, the
 * request is ignored with no feedback.
 */
package com.braririx.rotp_d4c.network.value;

import com.github.standobyte.jojo.network.packets.IModPacketHandler;
import com.braririx.rotp_d4c.RotpD4cAddon;
import com.braririx.rotp_d4c.annihilation.CorpseEvents;
import com.braririx.rotp_d4c.registry.ItemRegistry;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.Hand;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.network.NetworkEvent;

import org.apache.commons.lang3.tuple.ImmutableTriple;

import top.theillusivec4.curios.api.CuriosApi;

/**
 * Пакет для переключения режима X-ray
 */
public class ToggleXrayPacket {
    
    // Обработчик пакета
    public static class Handler implements IModPacketHandler {
        
        /**
         * Writes nothing, and readToggle reads nothing back, so the arrival of the packet is the
         * signal.
         */
        public void writeToggle(ToggleXrayPacket msg, PacketBuffer buf) {
            // Пакет не содержит данных, просто сигнал на переключение X-ray
        }
        
        public ToggleXrayPacket readToggle(PacketBuffer buf) {
            return new ToggleXrayPacket();
        }
        
        public void processToggle(ToggleXrayPacket msg, Supplier<NetworkEvent.Context> ctx) {
            NetworkEvent.Context context = ctx.get();
            
            context.enqueueWork(() -> {
                ServerPlayerEntity player = context.getSender();
                // Without a sender there is no player to act on, so the queued task ends here.
                if (player == null) {
                    return;
                }
                
                ItemStack xrayItem = null;
                
                // 1. Ищем в инвентаре
                xrayItem = findXrayItemInInventory(player);
                
                // 2. Если не найден в инвентаре, ищем в левой руке
                if (xrayItem == null) {
                    // This is reached only when no inventory slot holds either item, and the
                    // offhand gets the same two-item check.
                    ItemStack offhandItem = player.func_184586_b(Hand.OFF_HAND);
                    if (offhandItem.func_77973_b() == ItemRegistry.saintCorpseEyes.get() || 
                        offhandItem.func_77973_b() == ItemRegistry.completeSaintCorpse.get()) {
                        xrayItem = offhandItem;
                    }
                }
                
                // 3. Ищем в Curios слотах
                if (xrayItem == null) {
                    // Curios is checked last, so an item in the inventory or offhand takes
                    // priority and the Curios slots are not queried in that case.
                    xrayItem = findXrayItemInCurios(player);
                }
                
                // When none of the three places holds an item, there is no toggle, no sound and no
                // message.
                if (xrayItem != null) {
                    // Переключаем X-ray режим
                    CorpseEvents.toggleXray(player);
                    
                    // Получаем текущее состояние для отображения
                    boolean xrayEnabled = xrayItem.func_196082_o().func_74767_n("xray_enabled");
                    
                    // Проигрываем звук переключения
                    player.field_70170_p.func_184148_a(null, 
                                                     player.func_226277_ct_(), 
                                                     player.func_226278_cu_(), 
                                                     player.func_226281_cx_(), 
                                                     SoundEvents.field_187909_gi, 
                                                     SoundCategory.PLAYERS, 
                                                     0.5F, 1.0F);
                    
                    // Отправляем сообщение игроку
                    String messageKey = xrayEnabled ? 
                        "message.rotp_d4c.xray_toggle_enabled" : 
                        "message.rotp_d4c.xray_toggle_disabled";
                    
                    // The flag is read after toggleXray, so the color and message key follow the
                    // state the item's tag holds once the toggle has run.
                    TextFormatting color = xrayEnabled ? TextFormatting.GREEN : TextFormatting.RED;
                    
                    // The message goes only to this player, colored by the same flag that chose
                    // the key.
                    player.func_145747_a(new TranslationTextComponent(messageKey)
                                       .func_240699_a_(color), 
                                       player.func_110124_au());
                }
            });
            
            // The packet is marked handled at once, before the queued task runs.
            context.setPacketHandled(true);
        }
        
        // Ищет предмет X-ray в инвентаре игрока
        private ItemStack findXrayItemInInventory(ServerPlayerEntity player) {
            // Scans every slot index from 0 up to the inventory's size and returns the first stack
            // holding either item. If both items are present, the lower slot wins whichever item
            // it holds.
            for (int i = 0; i < player.field_71071_by.func_70302_i_(); i++) {
                ItemStack stack = player.field_71071_by.func_70301_a(i);
                // Проверяем как saintCorpseEyes, так и completeSaintCorpse
                if (stack.func_77973_b() == ItemRegistry.saintCorpseEyes.get() || 
                    stack.func_77973_b() == ItemRegistry.completeSaintCorpse.get()) {
                    return stack;
                }
            }
            return null;
        }
        
        // Ищет предмет X-ray в Curios слотах
        private ItemStack findXrayItemInCurios(ServerPlayerEntity player) {
            // Проверяем, загружен ли Curios
            if (!ModList.get().isLoaded("curios")) {
                // Without Curios loaded, the method returns before any CuriosApi call, so Curios
                // classes are touched only when that mod is present.
                return null;
            }
            
            // Any exception from the Curios lookup is logged and becomes a null result, so a
            // failure here counts as no item found.
            try {
                // Проверяем saintCorpseEyes
                Optional<ImmutableTriple<String, Integer, ItemStack>> saintCorpseEyes = 
                    CuriosApi.getCuriosHelper().findEquippedCurio(ItemRegistry.saintCorpseEyes.get(), player);
                
                // saintCorpseEyes is checked before completeSaintCorpse, so if both are equipped
                // the eyes stack is returned. getRight takes the ItemStack from the triple.
                if (saintCorpseEyes.isPresent()) {
                    return saintCorpseEyes.get().getRight();
                }
                
                // Проверяем completeSaintCorpse
                Optional<ImmutableTriple<String, Integer, ItemStack>> completeSaintCorpse = 
                    CuriosApi.getCuriosHelper().findEquippedCurio(ItemRegistry.completeSaintCorpse.get(), player);
                
                if (completeSaintCorpse.isPresent()) {
                    return completeSaintCorpse.get().getRight();
                }
            } catch (Exception e) {
                // Логируем ошибку, но не выбрасываем исключение
                RotpD4cAddon.LOGGER.error("Error getting corpse from Curios: ", e);
            }
            
            return null;
        }
        
        @Override
        public Class<ToggleXrayPacket> getPacketClass() {
            return ToggleXrayPacket.class;
        }
        
        /**
         * The cast assumes only ToggleXrayPacket messages arrive here, matching getPacketClass.
         */
        public void handle(Object msg, Supplier ctx) {
            processToggle((ToggleXrayPacket) msg, ctx);
        }
        
        @Override
        public Object decode(PacketBuffer buf) {
            return readToggle(buf);
        }
        
        @Override
        public void encode(Object msg, PacketBuffer buf) {
            writeToggle((ToggleXrayPacket) msg, buf);
        }
    }
}
