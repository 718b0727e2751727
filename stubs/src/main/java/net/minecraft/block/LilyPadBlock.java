// Stand-in for Minecraft's net.minecraft.block.LilyPadBlock, which cannot be had here.
package net.minecraft.block;

public class LilyPadBlock extends BushBlock {
    public LilyPadBlock(AbstractBlock.Properties properties) {
        super(properties);
    }
}
