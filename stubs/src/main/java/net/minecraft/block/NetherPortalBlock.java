// Stand-in for Minecraft's net.minecraft.block.NetherPortalBlock, which cannot be had here.
package net.minecraft.block;

public class NetherPortalBlock extends Block {
    public NetherPortalBlock(AbstractBlock.Properties properties) {
        super(properties);
    }
}
