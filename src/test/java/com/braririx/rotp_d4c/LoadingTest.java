/*
 * Loads the shared test game once and checks what loading registered: the number of rotp_d4c keys
 * in each registry, the message types on the two mod channels, the corpse capability, an attribute
 * of the summoned player type, the mob type list, the saint_corpse slot size and the key bindings.
 * TestGame.get() comes first so the game is up before any registry or channel is read.
 */
package com.braririx.rotp_d4c;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.braririx.rotp_d4c.corpse.CorpseDataProvider;
import com.braririx.rotp_d4c.registry.EntityRegistry;

import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.ai.attributes.GlobalEntityTypeAttributes;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.client.registry.ClientRegistry;
import net.minecraftforge.fml.network.NetworkRegistry;
import net.minecraftforge.fml.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegistryManager;
import top.theillusivec4.curios.api.CuriosApi;

class LoadingTest {
    @Test
    void loadingFillsEveryRegisterChannelAndSetup() {
        TestGame.get();
        Map<String, Integer> counts = new HashMap<>();
        for (ForgeRegistry<?> registry : RegistryManager.ACTIVE.getRegistries()) {
            for (ResourceLocation key : registry.getKeys()) {
                if (key.func_110624_b().equals("rotp_d4c")) {
                    // merge starts a registry at 1 on its first matching key and adds 1 for each
                    // further key, so a registry with no rotp_d4c key never gets an entry in the
                    // map at all.
                    counts.merge(registry.getRegistryName().func_110623_a(), 1, Integer::sum);
                }
            }
        }
        Map<String, Integer> expected = new HashMap<>();
        expected.put("sound_event", 33);
        expected.put("action", 21);
        expected.put("stand_type", 1);
        expected.put("block", 9);
        expected.put("item", 11);
        expected.put("entity_type", 8);
        expected.put("particle_type", 8);
        expected.put("mob_effect", 5);
        // Map equality fails on any count that is off by one and also on any extra registry that
        // holds even one rotp_d4c key.
        assertEquals(expected, counts);

        int packets = 0;
        for (SimpleChannel channel : NetworkRegistry.getChannels()) {
            // Channels are matched on func_110623_a alone, so 16 is the total of message types
            // over every channel whose name ends in client_channel or server_channel.
            if (Arrays.asList("client_channel", "server_channel").contains(channel.getName().func_110623_a())) {
                packets += channel.getMessageTypes().size();
            }
        }
        assertEquals(16, packets);

        assertNotNull(CorpseDataProvider.CAPABILITY);
        // Only a positive value is required for this attribute on SUMMONED_PLAYER, not an exact
        // amount.
        assertTrue(GlobalEntityTypeAttributes.func_233835_a_(EntityRegistry.SUMMONED_PLAYER.get()).func_233804_a_(Attributes.field_233823_f_) > 0);
        assertFalse(RotpD4cAddon.getMobEntityTypes().isEmpty());
        assertEquals(9, CuriosApi.getSlotHelper().getSlotType("saint_corpse").get().getSize());
        assertEquals(2, ClientRegistry.getKeyBindings().size());
    }
}
