// Stand-in for Minecraft's net.minecraft.client.gui.widget.Widget, which cannot be had here.
package net.minecraft.client.gui.widget;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.client.gui.IGuiEventListener;
import net.minecraft.client.gui.IRenderable;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;

public abstract class Widget extends AbstractGui implements IRenderable, IGuiEventListener {
    public static final ResourceLocation field_230687_i_ = new ResourceLocation("textures/gui/widgets.png");
    protected int field_230688_j_;
    protected int field_230689_k_;
    public int field_230690_l_;
    public int field_230691_m_;
    private ITextComponent message;
    protected boolean field_230692_n_;
    public boolean field_230693_o_ = true;
    public boolean field_230694_p_ = true;

    public Widget(int x, int y, int width, int height, ITextComponent title) {
        this.field_230690_l_ = x;
        this.field_230691_m_ = y;
        this.field_230688_j_ = width;
        this.field_230689_k_ = height;
        this.message = title;
    }

    public int func_230998_h_() {
        return field_230688_j_;
    }

    @Override
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        if (field_230694_p_) {
            field_230692_n_ = mouseX >= field_230690_l_ && mouseY >= field_230691_m_
                    && mouseX < field_230690_l_ + field_230688_j_ && mouseY < field_230691_m_ + field_230689_k_;
            func_230431_b_(matrixStack, mouseX, mouseY, partialTicks);
        }
    }

    public void func_230431_b_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        Minecraft minecraft = Minecraft.func_71410_x();
        minecraft.func_110434_K().func_110577_a(field_230687_i_);
        // A flat coloured box stands in for Minecraft's textured button halves, and the bound
        // texture is never drawn from.
        func_238467_a_(matrixStack, field_230690_l_, field_230691_m_, field_230690_l_ + field_230688_j_,
                field_230691_m_ + field_230689_k_, func_230449_g_() ? 0xFF8080C0 : 0xFF6C6C6C);
        func_238472_a_(matrixStack, minecraft.field_71466_p, func_230458_i_(), field_230690_l_ + field_230688_j_ / 2,
                field_230691_m_ + (field_230689_k_ - 8) / 2, field_230693_o_ ? 0xFFFFFF : 0xA0A0A0);
    }

    public void func_230982_a_(double mouseX, double mouseY) {
    }

    @Override
    public boolean func_231044_a_(double mouseX, double mouseY, int button) {
        if (field_230693_o_ && field_230694_p_ && button == 0 && func_230992_c_(mouseX, mouseY)) {
            // No click sound plays here, unlike Minecraft.
            func_230982_a_(mouseX, mouseY);
            return true;
        }
        return false;
    }

    protected boolean func_230992_c_(double mouseX, double mouseY) {
        return field_230693_o_ && field_230694_p_ && mouseX >= field_230690_l_ && mouseY >= field_230691_m_
                && mouseX < field_230690_l_ + field_230688_j_ && mouseY < field_230691_m_ + field_230689_k_;
    }

    public boolean func_230449_g_() {
        // Minecraft also counts a focused widget as hovered, while here only the mouse position
        // counts.
        return field_230692_n_;
    }

    public ITextComponent func_230458_i_() {
        return message;
    }
}
