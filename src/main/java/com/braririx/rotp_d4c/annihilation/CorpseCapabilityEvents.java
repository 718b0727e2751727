/*
 * Registers the corpse-data capability, attaches a CorpseDataProvider to each server-side player
 * entity under one fixed key, and moves that data onto the new player object when Forge clones a
 * player. registerCapability is not an event handler, so it must be called during setup before any
 * attach event needs the capability. The clone handler depends on the attach handler: both the old
 * and the new player must already carry the capability for anything to be copied, and copyFrom is
 * told whether the clone came from a death.
 */
package com.braririx.rotp_d4c.annihilation;

import com.braririx.rotp_d4c.corpse.CorpseDataProvider;
import com.braririx.rotp_d4c.corpse.CorpseDataStorage;
import com.braririx.rotp_d4c.corpse.CorpseFinderData;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "rotp_d4c", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class CorpseCapabilityEvents {

    /**
     * One key for every attach, so each player gets exactly one provider from this class.
     */
    private static final ResourceLocation corpseDataKey = 
            new ResourceLocation("rotp_d4c", "saint_corpse_data");

    public static void registerCapability() {
        // The factory builds data with a null player, unlike the provider attached below, which
        // gets the real player.
        CapabilityManager.INSTANCE.register(CorpseFinderData.class, 
                new CorpseDataStorage(), () -> new CorpseFinderData(null));
    }

    @SubscribeEvent
    public static void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        // Only server players get the capability, so client-side player objects never carry it.
        if (event.getObject() instanceof ServerPlayerEntity) {
            ServerPlayerEntity serverPlayer = (ServerPlayerEntity) event.getObject();
            
            event.addCapability(corpseDataKey, new CorpseDataProvider(
                    serverPlayer));
        }
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        if (!(event.getOriginal() instanceof ServerPlayerEntity) || 
            !(event.getPlayer() instanceof ServerPlayerEntity)) {
            return;
        }

        ServerPlayerEntity original = (ServerPlayerEntity) event.getOriginal();
        ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();

        // The copy happens only when both players hold the capability; if either lacks it, the
        // data is silently dropped.
        original.getCapability(CorpseDataProvider.CAPABILITY).ifPresent(oldData -> {
            player.getCapability(CorpseDataProvider.CAPABILITY).ifPresent(newData -> {
                newData.copyFrom(oldData, event.isWasDeath());
            });
        });
    }
}
