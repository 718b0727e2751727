// Stand-in for Minecraft's net.minecraft.block.KelpTopBlock, which cannot be had here.
package net.minecraft.block;

public class KelpTopBlock extends AbstractTopPlantBlock {
    public KelpTopBlock(AbstractBlock.Properties properties) {
        super(properties);
    }
}
