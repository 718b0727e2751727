// Stand-in for Minecraft's net.minecraft.item.BlockItemUseContext, which cannot be had here.
package net.minecraft.item;

public class BlockItemUseContext extends ItemUseContext {
    public BlockItemUseContext(ItemUseContext context) {
        super(context.player, context.hand, context.hitResult);
    }
}
