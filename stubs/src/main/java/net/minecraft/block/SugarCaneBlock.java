// Stand-in for Minecraft's net.minecraft.block.SugarCaneBlock, which cannot be had here.
package net.minecraft.block;

public class SugarCaneBlock extends Block {
    public SugarCaneBlock(AbstractBlock.Properties properties) {
        super(properties);
    }
}
