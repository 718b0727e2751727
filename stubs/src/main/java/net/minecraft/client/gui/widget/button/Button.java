// Stand-in for Minecraft's net.minecraft.client.gui.widget.button.Button, which cannot be had here.
package net.minecraft.client.gui.widget.button;

import net.minecraft.util.text.ITextComponent;

public class Button extends AbstractButton {
    protected final Button.IPressable field_230697_t_;

    public Button(int x, int y, int width, int height, ITextComponent title, Button.IPressable pressedAction) {
        super(x, y, width, height, title);
        this.field_230697_t_ = pressedAction;
    }

    @Override
    public void func_230930_b_() {
        field_230697_t_.onPress(this);
    }

    public interface IPressable {
        void onPress(Button button);
    }
}
