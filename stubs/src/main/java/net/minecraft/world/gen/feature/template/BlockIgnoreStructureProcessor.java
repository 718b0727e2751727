// Stand-in for Minecraft's net.minecraft.world.gen.feature.template.BlockIgnoreStructureProcessor, which cannot be had here.
package net.minecraft.world.gen.feature.template;

import java.util.List;

import javax.annotation.Nullable;

import com.google.common.collect.ImmutableList;

import net.minecraft.block.Block;
import net.minecraft.block.Blocks;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IWorldReader;

/**
 * Unlike Minecraft's class, this stub has no codec or processor type and keeps only this one
 * preset instance.
 */
public class BlockIgnoreStructureProcessor extends StructureProcessor {
    public static final BlockIgnoreStructureProcessor field_215206_c = new BlockIgnoreStructureProcessor(
            ImmutableList.of(Blocks.field_150350_a, Blocks.field_185779_df));

    private final ImmutableList<Block> toIgnore;

    public BlockIgnoreStructureProcessor(List<Block> toIgnore) {
        this.toIgnore = ImmutableList.copyOf(toIgnore);
    }

    @Override
    @Nullable
    public Template.BlockInfo func_230386_a_(IWorldReader world, BlockPos origin, BlockPos pivot, Template.BlockInfo original,
            Template.BlockInfo placed, PlacementSettings settings) {
        return toIgnore.contains(placed.field_186243_b.func_177230_c()) ? null : placed;
    }
}
