// Stand-in for Minecraft's net.minecraft.world.gen.feature.template.StructureProcessor, which cannot be had here.
package net.minecraft.world.gen.feature.template;

import javax.annotation.Nullable;

import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IWorldReader;

/**
 * Declares no processor-type method, unlike Minecraft's class, which requires one.
 */
public abstract class StructureProcessor {
    @Nullable
    public abstract Template.BlockInfo func_230386_a_(IWorldReader world, BlockPos origin, BlockPos pivot, Template.BlockInfo original,
            Template.BlockInfo placed, PlacementSettings settings);
}
