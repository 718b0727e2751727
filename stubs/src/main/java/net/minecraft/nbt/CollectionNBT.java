// Stand-in for Minecraft's net.minecraft.nbt.CollectionNBT, which cannot be had here.
package net.minecraft.nbt;

import java.util.AbstractList;

public abstract class CollectionNBT<T extends INBT> extends AbstractList<T> implements INBT {
    public abstract byte func_230528_d__();
}
