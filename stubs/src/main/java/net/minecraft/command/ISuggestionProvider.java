// Stand-in for Minecraft's net.minecraft.command.ISuggestionProvider, which cannot be had here.
package net.minecraft.command;

public interface ISuggestionProvider {
}
