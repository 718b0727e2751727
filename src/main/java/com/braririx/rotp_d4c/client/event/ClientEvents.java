/*
 * Holds no handler methods; the annotation registers the class on the client-only Forge event bus
 * for mod rotp_d4c.
 */
package com.braririx.rotp_d4c.client.event;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "rotp_d4c", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class ClientEvents {
}
