// Stand-in for Minecraft's net.minecraft.util.text.ITextProperties, which cannot be had here.
package net.minecraft.util.text;

public interface ITextProperties {
    String getString();
}
