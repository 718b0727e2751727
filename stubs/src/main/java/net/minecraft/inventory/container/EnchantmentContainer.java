// Stand-in for Minecraft's net.minecraft.inventory.container.EnchantmentContainer, which cannot be had here.
package net.minecraft.inventory.container;

import net.minecraft.entity.player.PlayerInventory;

public class EnchantmentContainer extends Container {
    public EnchantmentContainer(int id, PlayerInventory inventory) {
        super(null, id);
    }
}
