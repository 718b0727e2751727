// Stand-in for Minecraft's net.minecraft.client.gui.INestedGuiEventHandler, which cannot be had here.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public interface INestedGuiEventHandler extends IGuiEventListener {
    List<? extends IGuiEventListener> func_231039_at__();

    @Override
    default boolean func_231044_a_(double mouseX, double mouseY, int button) {
        for (IGuiEventListener child : new ArrayList<>(func_231039_at__())) {
            // Unlike Minecraft, this does not focus the child that took the click and does not
            // start dragging.
            if (child.func_231044_a_(mouseX, mouseY, button)) {
                return true;
            }
        }
        return false;
    }
}
