// Stand-in for Ripples of the Past's com.github.standobyte.jojo.util.mc.OstSoundList, which cannot be had here.
package com.github.standobyte.jojo.util.mc;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;

public class OstSoundList {
    private final RegistryObject<SoundEvent> sound;

    public OstSoundList(ResourceLocation name, DeferredRegister<SoundEvent> register) {
        this.sound = register.register(name.func_110623_a(), () -> new SoundEvent(name));
    }

    public SoundEvent get() {
        return sound.get();
    }
}
