/*
 * Capability storage that turns CorpseFinderData into NBT and back by delegating to its saveToNBT
 * and loadFromNBT, ignoring the side argument.
 */
package com.braririx.rotp_d4c.corpse;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.INBT;
import net.minecraft.util.Direction;
import net.minecraftforge.common.capabilities.Capability;

public class CorpseDataStorage implements Capability.IStorage<CorpseFinderData> {

    @Override
    public INBT writeNBT(Capability<CorpseFinderData> capability, CorpseFinderData instance, Direction side) {
        return instance.saveToNBT();
    }

    @Override
    public void readNBT(Capability<CorpseFinderData> capability, CorpseFinderData instance, Direction side, INBT nbt) {
        // The cast requires a CompoundNBT, and any other tag type throws ClassCastException;
        // loadFromNBT only stores a copy that is decoded on first access.
        instance.loadFromNBT((CompoundNBT) nbt);
    }
}
