// Stand-in for Minecraft's net.minecraft.block.SweetBerryBushBlock, which cannot be had here.
package net.minecraft.block;

public class SweetBerryBushBlock extends BushBlock {
    public SweetBerryBushBlock(AbstractBlock.Properties properties) {
        super(properties);
    }
}
