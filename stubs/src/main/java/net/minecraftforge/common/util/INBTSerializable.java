// Stand-in for Forge's net.minecraftforge.common.util.INBTSerializable, which cannot be had here.
package net.minecraftforge.common.util;

import net.minecraft.nbt.INBT;

public interface INBTSerializable<T extends INBT> {
    T serializeNBT();

    void deserializeNBT(T nbt);
}
