// Stand-in for Minecraft's net.minecraft.block.AbstractBodyPlantBlock, which cannot be had here.
package net.minecraft.block;

public abstract class AbstractBodyPlantBlock extends AbstractPlantBlock {
    public AbstractBodyPlantBlock(AbstractBlock.Properties properties) {
        super(properties);
    }
}
