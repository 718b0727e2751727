// Stand-in for Minecraft's net.minecraft.inventory.container.Container, which cannot be had here.
package net.minecraft.inventory.container;

import javax.annotation.Nullable;

import net.minecraft.inventory.IInventory;

public abstract class Container {
    @Nullable
    private final ContainerType<?> menuType;
    public final int field_75152_c;

    protected Container(@Nullable ContainerType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.field_75152_c = containerId;
    }

    /**
     * Does nothing here; Minecraft's version broadcasts the container's changes.
     */
    public void func_75130_a(IInventory inventory) {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "#" + field_75152_c + (menuType == null ? "" : " " + menuType.getRegistryName());
    }
}
