/*
 * Attaches a per-player CorpseFinderData as a Forge capability and saves or loads it through the
 * storage registered for that capability. The data object is built lazily, on the first resolve of
 * the holder.
 */
package com.braririx.rotp_d4c.corpse;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.nbt.INBT;
import net.minecraft.util.Direction;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityInject;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

public class CorpseDataProvider implements ICapabilitySerializable<INBT> {

    /**
     * Forge injects this once the capability is registered; until then it is null, and every
     * method below dereferences it.
     */
    @CapabilityInject(CorpseFinderData.class)
    public static Capability<CorpseFinderData> CAPABILITY = null;

    private LazyOptional<CorpseFinderData> capabilityHolder;

    public CorpseDataProvider(ServerPlayerEntity player) {
        // The supplier runs at most once, on the first resolve, so each provider owns one
        // CorpseFinderData bound to its player.
        capabilityHolder = LazyOptional.of(() -> new CorpseFinderData(player));
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        // orEmpty hands out the holder only when the capability asked for is this one; any other
        // capability gets an empty optional.
        return CAPABILITY.orEmpty(cap, capabilityHolder);
    }

    @Override
    public INBT serializeNBT() {
        // orElseThrow throws IllegalArgumentException if the holder is empty; nothing in this
        // class invalidates it.
        return CAPABILITY.getStorage().writeNBT(CAPABILITY,
                capabilityHolder.orElseThrow(() -> new IllegalArgumentException("SaintCorpseData capability LazyOptional is not attached.")),
                null);
    }

    @Override
    public void deserializeNBT(INBT nbt) {
        CAPABILITY.getStorage().readNBT(CAPABILITY,
                capabilityHolder.orElseThrow(() -> new IllegalArgumentException("SaintCorpseData capability LazyOptional is not attached.")),
                null, nbt);
    }
}
