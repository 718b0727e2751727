// Stand-in for Ripples of the Past's com.github.standobyte.jojo.init.ModSounds, which cannot be had here.
package com.github.standobyte.jojo.init;

import com.github.standobyte.jojo.JojoMod;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public class ModSounds {
    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, JojoMod.MOD_ID);

    public static final RegistryObject<SoundEvent> STAND_PUNCH_LIGHT = sound("stand_punch_light");
    public static final RegistryObject<SoundEvent> STAND_PUNCH_SWING = sound("stand_punch_swing");
    public static final RegistryObject<SoundEvent> THE_WORLD_PUNCH_HEAVY = sound("the_world_punch_heavy");

    private static RegistryObject<SoundEvent> sound(String name) {
        return SOUNDS.register(name, () -> new SoundEvent(new ResourceLocation(JojoMod.MOD_ID, name)));
    }
}
