// Stand-in for Minecraft's net.minecraft.block.KelpBlock, which cannot be had here.
package net.minecraft.block;

public class KelpBlock extends AbstractBodyPlantBlock {
    public KelpBlock(AbstractBlock.Properties properties) {
        super(properties);
    }
}
