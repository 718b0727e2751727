// Stand-in for Minecraft's net.minecraft.block.BlockState, which cannot be had here.
package net.minecraft.block;

import com.google.common.collect.ImmutableMap;

import net.minecraft.state.Property;

public class BlockState extends AbstractBlock.AbstractBlockState {
    public BlockState(Block block, ImmutableMap<Property<?>, Comparable<?>> values) {
        super(block, values);
    }

    @Override
    protected BlockState func_230340_p_() {
        return this;
    }
}
