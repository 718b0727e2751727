// Stand-in for Minecraft's net.minecraft.tileentity.ChestTileEntity, which cannot be had here.
package net.minecraft.tileentity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.item.ItemStack;

public class ChestTileEntity extends LockableLootTileEntity {
    /**
     * A plain list accepts null, unlike Minecraft's NonNullList.
     */
    private final List<ItemStack> items = new ArrayList<>(Collections.nCopies(27, ItemStack.field_190927_a));

    protected ChestTileEntity(TileEntityType<?> type) {
        super(type);
    }

    @Override
    public int func_70302_i_() {
        return 27;
    }

    @Override
    protected List<ItemStack> func_190576_q() {
        return items;
    }
}
