// Stand-in for Minecraft's net.minecraft.block.TallGrassBlock, which cannot be had here.
package net.minecraft.block;

public class TallGrassBlock extends BushBlock {
    public TallGrassBlock(AbstractBlock.Properties properties) {
        super(properties);
    }
}
