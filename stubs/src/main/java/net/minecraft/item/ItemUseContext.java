// Stand-in for Minecraft's net.minecraft.item.ItemUseContext, which cannot be had here.
package net.minecraft.item;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.Hand;
import net.minecraft.util.math.BlockRayTraceResult;

/**
 * Unlike Minecraft's, keeps no world or item stack.
 */
public class ItemUseContext {
    final PlayerEntity player;
    final Hand hand;
    final BlockRayTraceResult hitResult;

    public ItemUseContext(PlayerEntity player, Hand hand, BlockRayTraceResult hitResult) {
        this.player = player;
        this.hand = hand;
        this.hitResult = hitResult;
    }
}
