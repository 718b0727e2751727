// Stand-in for Minecraft's net.minecraft.client.gui.screen.Screen, which cannot be had here.
package net.minecraft.client.gui.screen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.lwjgl.glfw.GLFW;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FocusableGui;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.IGuiEventListener;
import net.minecraft.client.gui.IRenderable;
import net.minecraft.client.gui.widget.Widget;
import net.minecraft.client.renderer.ItemRenderer;
import net.minecraft.client.util.InputMappings;
import net.minecraft.util.text.ITextComponent;

public abstract class Screen extends FocusableGui implements IRenderable {
    protected final ITextComponent field_230704_d_;
    protected final List<IGuiEventListener> field_230705_e_ = new ArrayList<>();
    protected Minecraft field_230706_i_;
    protected ItemRenderer field_230707_j_;
    public int field_230708_k_;
    public int field_230709_l_;
    protected final List<Widget> field_230710_m_ = new ArrayList<>();
    protected FontRenderer field_230712_o_;

    protected Screen(ITextComponent title) {
        this.field_230704_d_ = title;
    }

    @Override
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        for (Widget button : field_230710_m_) {
            button.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
        }
    }

    public ITextComponent func_231171_q_() {
        return field_230704_d_;
    }

    public void func_231175_as__() {
        field_230706_i_.func_147108_a(null);
    }

    protected <T extends Widget> T func_230480_a_(T button) {
        field_230710_m_.add(button);
        field_230705_e_.add(button);
        return button;
    }

    public void func_238652_a_(MatrixStack matrixStack, ITextComponent text, int mouseX, int mouseY) {
        func_243308_b_(matrixStack, Collections.singletonList(text), mouseX, mouseY);
    }

    /** One tooltip line per component; a line is drawn as it is, a newline in it does not break it. */
    public void func_243308_b_(MatrixStack matrixStack, List<ITextComponent> lines, int mouseX, int mouseY) {
        int width = 0;
        for (ITextComponent line : lines) {
            width = Math.max(width, field_230712_o_.func_78256_a(line.getString()));
        }
        // Minecraft also moves the tooltip left or up to keep it on screen and draws a gradient
        // border. Here the box stays at these offsets, even past the screen edges.
        int x = mouseX + 12;
        int y = mouseY - 12;
        int height = lines.size() * (field_230712_o_.field_78288_b + 1);
        func_238467_a_(matrixStack, x - 3, y - 3, x + width + 3, y + height + 3, 0xF0100010);
        for (ITextComponent line : lines) {
            field_230712_o_.func_243246_a_(matrixStack, line, x, y, 0xFFFFFF);
            y += field_230712_o_.field_78288_b + 1;
        }
    }

    /**
     * On macOS Minecraft reads the Command keys here instead, while this checks the Control keys
     * on every platform.
     */
    public static boolean func_231172_r_() {
        return isKeyDown(GLFW.GLFW_KEY_LEFT_CONTROL) || isKeyDown(GLFW.GLFW_KEY_RIGHT_CONTROL);
    }

    public static boolean func_231173_s_() {
        return isKeyDown(GLFW.GLFW_KEY_LEFT_SHIFT) || isKeyDown(GLFW.GLFW_KEY_RIGHT_SHIFT);
    }

    public static boolean func_231174_t_() {
        return isKeyDown(GLFW.GLFW_KEY_LEFT_ALT) || isKeyDown(GLFW.GLFW_KEY_RIGHT_ALT);
    }

    private static boolean isKeyDown(int key) {
        return InputMappings.func_216506_a(Minecraft.func_71410_x().func_228018_at_().func_198092_i(), key);
    }

    public void func_231158_b_(Minecraft minecraft, int width, int height) {
        this.field_230706_i_ = minecraft;
        this.field_230707_j_ = minecraft.func_175599_af();
        this.field_230712_o_ = minecraft.field_71466_p;
        this.field_230708_k_ = width;
        this.field_230709_l_ = height;
        field_230710_m_.clear();
        field_230705_e_.clear();
        func_231160_c_();
    }

    @Override
    public List<? extends IGuiEventListener> func_231039_at__() {
        return field_230705_e_;
    }

    protected void func_231160_c_() {
    }

    public boolean func_231177_au__() {
        return true;
    }

    public void func_231152_a_(Minecraft minecraft, int width, int height) {
        func_231158_b_(minecraft, width, height);
    }
}
