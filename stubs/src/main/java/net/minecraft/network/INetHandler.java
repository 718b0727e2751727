// Stand-in for Minecraft's net.minecraft.network.INetHandler, which cannot be had here.
package net.minecraft.network;

import net.minecraft.util.text.ITextComponent;

public interface INetHandler {
    void func_147231_a(ITextComponent reason);
}
