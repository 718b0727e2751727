// Stand-in for Minecraft's net.minecraft.block.VineBlock, which cannot be had here.
package net.minecraft.block;

public class VineBlock extends Block {
    public VineBlock(AbstractBlock.Properties properties) {
        super(properties);
    }
}
