// Stand-in for Minecraft's net.minecraft.block.AbstractPlantBlock, which cannot be had here.
package net.minecraft.block;

public abstract class AbstractPlantBlock extends Block {
    public AbstractPlantBlock(AbstractBlock.Properties properties) {
        super(properties);
    }
}
