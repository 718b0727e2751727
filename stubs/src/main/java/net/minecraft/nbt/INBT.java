// Stand-in for Minecraft's net.minecraft.nbt.INBT, which cannot be had here.
package net.minecraft.nbt;

public interface INBT {
    byte func_74732_a();

    INBT func_74737_b();

    String func_150285_a_();
}
