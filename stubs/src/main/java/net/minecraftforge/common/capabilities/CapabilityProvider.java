// Stand-in for Forge's net.minecraftforge.common.capabilities.CapabilityProvider, which cannot be had here.
package net.minecraftforge.common.capabilities;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.INBT;
import net.minecraft.util.Direction;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

public abstract class CapabilityProvider<B extends CapabilityProvider<B>> implements ICapabilityProvider {
    private final Class<B> baseClass;
    private final Map<ResourceLocation, ICapabilityProvider> capabilities = new LinkedHashMap<>();

    protected CapabilityProvider(Class<B> baseClass) {
        this.baseClass = baseClass;
    }

    @SuppressWarnings("unchecked")
    protected final void gatherCapabilities() {
        AttachCapabilitiesEvent<B> event = new AttachCapabilitiesEvent<>(baseClass, (B) this);
        MinecraftForge.EVENT_BUS.post(event);
        capabilities.clear();
        capabilities.putAll(event.getCapabilities());
    }

    /**
     * The saved form: each serializable capability under its key, as the entity's "ForgeCaps".
     */
    @SuppressWarnings("unchecked")
    protected final CompoundNBT serializeCaps() {
        // With nothing attached this stub still returns an empty tag, unlike Forge, which returns
        // null.
        CompoundNBT tag = new CompoundNBT();
        capabilities.forEach((key, provider) -> {
            if (provider instanceof INBTSerializable) {
                tag.func_218657_a(key.toString(), ((INBTSerializable<INBT>) provider).serializeNBT());
            }
        });
        return tag;
    }

    @SuppressWarnings("unchecked")
    protected final void deserializeCaps(CompoundNBT tag) {
        capabilities.forEach((key, provider) -> {
            if (provider instanceof INBTSerializable && tag.func_74764_b(key.toString())) {
                ((INBTSerializable<INBT>) provider).deserializeNBT(tag.func_74781_a(key.toString()));
            }
        });
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
        for (ICapabilityProvider provider : capabilities.values()) {
            LazyOptional<T> ret = provider.getCapability(cap, side);
            if (ret.isPresent()) {
                return ret;
            }
        }
        return LazyOptional.empty();
    }
}
