// Stand-in for Minecraft's net.minecraft.potion.EffectType, which cannot be had here.
package net.minecraft.potion;

public enum EffectType {
    BENEFICIAL,
    HARMFUL,
    NEUTRAL;
}
