// Stand-in for Minecraft's net.minecraft.block.EndPortalFrameBlock, which cannot be had here.
package net.minecraft.block;

public class EndPortalFrameBlock extends Block {
    public EndPortalFrameBlock(AbstractBlock.Properties properties) {
        super(properties);
    }
}
