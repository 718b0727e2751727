// Stand-in for Forge's net.minecraftforge.common.capabilities.ICapabilitySerializable, which cannot be had here.
package net.minecraftforge.common.capabilities;

import net.minecraft.nbt.INBT;
import net.minecraftforge.common.util.INBTSerializable;

public interface ICapabilitySerializable<T extends INBT> extends ICapabilityProvider, INBTSerializable<T> {
}
