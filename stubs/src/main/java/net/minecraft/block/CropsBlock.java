// Stand-in for Minecraft's net.minecraft.block.CropsBlock, which cannot be had here.
package net.minecraft.block;

public class CropsBlock extends BushBlock {
    public CropsBlock(AbstractBlock.Properties properties) {
        super(properties);
    }
}
