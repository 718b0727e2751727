// Stand-in for Forge's net.minecraftforge.eventbus.api.EventPriority, which cannot be had here.
package net.minecraftforge.eventbus.api;

public enum EventPriority {
    HIGHEST,
    HIGH,
    NORMAL,
    LOW,
    LOWEST
}
