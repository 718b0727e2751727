// Stand-in for Minecraft's net.minecraft.util.IObjectIntIterable, which cannot be had here.
package net.minecraft.util;

public interface IObjectIntIterable<T> extends Iterable<T> {
}
