// Stand-in for Minecraft's net.minecraft.entity.monster.IMob, which cannot be had here.
package net.minecraft.entity.monster;

public interface IMob {
}
