// Stand-in for Minecraft's net.minecraft.block.AbstractTopPlantBlock, which cannot be had here.
package net.minecraft.block;

public abstract class AbstractTopPlantBlock extends AbstractPlantBlock {
    public AbstractTopPlantBlock(AbstractBlock.Properties properties) {
        super(properties);
    }
}
