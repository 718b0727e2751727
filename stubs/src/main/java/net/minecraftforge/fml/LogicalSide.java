// Stand-in for Forge's net.minecraftforge.fml.LogicalSide, which cannot be had here.
package net.minecraftforge.fml;

public enum LogicalSide {
    CLIENT,
    SERVER
}
