// Stand-in for Minecraft's net.minecraft.client.gui.FocusableGui, which cannot be had here.
package net.minecraft.client.gui;

public abstract class FocusableGui extends AbstractGui implements INestedGuiEventHandler {
}
