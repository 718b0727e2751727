// Stand-in for Forge's net.minecraftforge.client.event.ParticleFactoryRegisterEvent, which cannot be had here.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class ParticleFactoryRegisterEvent extends Event {
}
