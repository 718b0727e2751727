// Stand-in for Minecraft's net.minecraft.tileentity.TileEntity, which cannot be had here.
package net.minecraft.tileentity;

import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public abstract class TileEntity {
    private final TileEntityType<?> type;
    protected World field_145850_b;
    protected BlockPos field_174879_c = BlockPos.field_177992_a;
    protected boolean field_145846_f;
    private int changeCount;

    public TileEntity(TileEntityType<?> type) {
        this.type = type;
    }

    public void func_226984_a_(World world, BlockPos pos) {
        this.field_145850_b = world;
        this.field_174879_c = pos.func_185334_h();
    }

    public BlockPos func_174877_v() {
        return field_174879_c;
    }

    /**
     * Only counts here; Minecraft's marks the chunk for saving and updates comparators.
     */
    public void func_70296_d() {
        changeCount++;
    }

    public void func_145843_s() {
        this.field_145846_f = true;
    }
}
