// Stand-in for Minecraft's net.minecraft.inventory.container.ContainerType, which cannot be had here.
package net.minecraft.inventory.container;

import net.minecraftforge.registries.ForgeRegistryEntry;

public class ContainerType<T extends Container> extends ForgeRegistryEntry<ContainerType<?>> {
}
