// Stand-in for Minecraft's net.minecraft.world.gen.feature.template.Template, which cannot be had here.
package net.minecraft.world.gen.feature.template;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.block.BlockState;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.Mirror;
import net.minecraft.util.Rotation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IServerWorld;

public class Template {
    private final List<Template.BlockInfo> blocks = new ArrayList<>();
    private BlockPos size = BlockPos.field_177992_a;

    public BlockPos func_186259_a() {
        return size;
    }

    public BlockPos func_189961_a(BlockPos pos, Mirror mirror, Rotation rotation) {
        int x = size.func_177958_n() - 1;
        int z = size.func_177952_p() - 1;
        int offX = mirror == Mirror.FRONT_BACK ? x : 0;
        int offZ = mirror == Mirror.LEFT_RIGHT ? z : 0;
        BlockPos mirrored = new BlockPos(offX, 0, offZ);
        BlockPos rotated = transform(mirrored, rotation);
        return pos.func_177982_a(rotated.func_177958_n(), rotated.func_177956_o(), rotated.func_177952_p());
    }

    private static BlockPos transform(BlockPos pos, Rotation rotation) {
        int x = pos.func_177958_n();
        int y = pos.func_177956_o();
        int z = pos.func_177952_p();
        if (rotation == Rotation.CLOCKWISE_90) {
            return new BlockPos(-z, y, x);
        }
        if (rotation == Rotation.CLOCKWISE_180) {
            return new BlockPos(-x, y, -z);
        }
        if (rotation == Rotation.COUNTERCLOCKWISE_90) {
            return new BlockPos(z, y, -x);
        }
        return pos;
    }

    private static BlockPos mirror(BlockPos pos, Mirror mirror) {
        if (mirror == Mirror.LEFT_RIGHT) {
            return new BlockPos(pos.func_177958_n(), pos.func_177956_o(), -pos.func_177952_p());
        }
        if (mirror == Mirror.FRONT_BACK) {
            return new BlockPos(-pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p());
        }
        return pos;
    }

    /**
     * Places only block states, ignoring entities and block NBT, unlike Minecraft. The block list
     * is never filled in this stub, so this always returns false.
     */
    public boolean func_237146_a_(IServerWorld world, BlockPos pos, BlockPos pivot, PlacementSettings settings, Random random, int flags) {
        if (blocks.isEmpty()) {
            return false;
        }
        for (Template.BlockInfo info : blocks) {
            BlockPos relative = transform(mirror(info.field_186242_a, settings.func_186212_b()), settings.func_186215_c());
            Template.BlockInfo placed = new Template.BlockInfo(pos.func_177982_a(relative.func_177958_n(), relative.func_177956_o(),
                    relative.func_177952_p()), info.field_186243_b, info.field_186244_c);
            for (StructureProcessor processor : settings.func_237132_i_()) {
                if (placed == null) {
                    break;
                }
                placed = processor.func_230386_a_(world, pos, pivot, info, placed, settings);
            }
            if (placed != null) {
                world.func_180501_a(placed.field_186242_a, placed.field_186243_b, flags);
            }
        }
        return true;
    }

    public static class BlockInfo {
        public final BlockPos field_186242_a;
        public final BlockState field_186243_b;
        @Nullable
        public final CompoundNBT field_186244_c;

        public BlockInfo(BlockPos pos, BlockState state, @Nullable CompoundNBT nbt) {
            this.field_186242_a = pos;
            this.field_186243_b = state;
            this.field_186244_c = nbt;
        }
    }
}
