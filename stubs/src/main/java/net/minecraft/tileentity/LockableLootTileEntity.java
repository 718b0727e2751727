// Stand-in for Minecraft's net.minecraft.tileentity.LockableLootTileEntity, which cannot be had here.
package net.minecraft.tileentity;

import java.util.List;

import net.minecraft.item.ItemStack;

/**
 * No loot-table fill or stack-size clamp here, unlike Minecraft.
 */
public abstract class LockableLootTileEntity extends LockableTileEntity {
    protected LockableLootTileEntity(TileEntityType<?> type) {
        super(type);
    }

    protected abstract List<ItemStack> func_190576_q();

    @Override
    public ItemStack func_70301_a(int index) {
        return func_190576_q().get(index);
    }

    @Override
    public void func_70299_a(int index, ItemStack stack) {
        func_190576_q().set(index, stack);
        func_70296_d();
    }
}
