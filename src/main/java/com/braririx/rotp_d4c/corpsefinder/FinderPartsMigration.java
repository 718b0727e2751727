/*
 * On a server-side login, moves the part names saved under a player's persistent-data key into the
 * corpse capability as pending parts, then deletes the key so each saved list is moved once. Login
 * events for non-server players return early, and a player without the key is left untouched.
 */
package com.braririx.rotp_d4c.corpsefinder;

import com.braririx.rotp_d4c.corpse.CorpseDataProvider;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "rotp_d4c", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class FinderPartsMigration {

    private static final String OBTAINED_PARTS_KEY = "FinderObtainedParts";

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) {
            return;
        }

        ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();
        migrateObtainedParts(player);
    }

    private static void migrateObtainedParts(ServerPlayerEntity player) {
        CompoundNBT persistentData = player.getPersistentData();

        if (!persistentData.func_74764_b(OBTAINED_PARTS_KEY)) {
            return;
        }

        // Type 8 is the NBT string tag, so the list is read as strings by index in the loop below.
        ListNBT partsList = persistentData.func_150295_c(OBTAINED_PARTS_KEY, 8);

        player.getCapability(CorpseDataProvider.CAPABILITY).ifPresent(data -> {
            for (int i = 0; i < partsList.size(); i++) {
                String partName = partsList.func_150307_f(i);
                data.addPendingPart(partName);
            }
        });

        // The key is removed even when the capability is absent, so a later login finds nothing to
        // migrate.
        persistentData.func_82580_o(OBTAINED_PARTS_KEY);

        if (partsList.size() > 0) {
            System.out.println("[SaintCorpse] Migrated " + partsList.size() + " finder-obtained parts for player " + player.func_200200_C_().getString());
        }
    }
}
