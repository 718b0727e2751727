// Stand-in for Minecraft's net.minecraft.client.gui.AbstractGui, which cannot be had here.
package net.minecraft.client.gui;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.text.ITextComponent;

public abstract class AbstractGui {
    public static void func_238467_a_(MatrixStack matrixStack, int minX, int minY, int maxX, int maxY, int color) {
        Matrix4f matrix = matrixStack.func_227866_c_().func_227870_a_();
        float alpha = (color >> 24 & 255) / 255.0F;
        float red = (color >> 16 & 255) / 255.0F;
        float green = (color >> 8 & 255) / 255.0F;
        float blue = (color & 255) / 255.0F;
        // Skips the blend and texture toggling that Minecraft's fill does around the quad.
        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder builder = tessellator.func_178180_c();
        builder.func_181668_a(7, DefaultVertexFormats.field_181706_f);
        builder.func_227888_a_(matrix, Math.min(minX, maxX), Math.max(minY, maxY), 0.0F).func_227885_a_(red, green, blue, alpha).func_181675_d();
        builder.func_227888_a_(matrix, Math.max(minX, maxX), Math.max(minY, maxY), 0.0F).func_227885_a_(red, green, blue, alpha).func_181675_d();
        builder.func_227888_a_(matrix, Math.max(minX, maxX), Math.min(minY, maxY), 0.0F).func_227885_a_(red, green, blue, alpha).func_181675_d();
        builder.func_227888_a_(matrix, Math.min(minX, maxX), Math.min(minY, maxY), 0.0F).func_227885_a_(red, green, blue, alpha).func_181675_d();
        tessellator.func_78381_a();
    }

    public static void func_238472_a_(MatrixStack matrixStack, FontRenderer font, ITextComponent text, int x, int y, int color) {
        font.func_243246_a_(matrixStack, text, (float) (x - font.func_78256_a(text.getString()) / 2), (float) y, color);
    }

    public static void func_238463_a_(MatrixStack matrixStack, int x, int y, float u, float v, int width, int height,
            int textureWidth, int textureHeight) {
        Matrix4f matrix = matrixStack.func_227866_c_().func_227870_a_();
        float u0 = u / textureWidth;
        float u1 = (u + width) / textureWidth;
        float v0 = v / textureHeight;
        float v1 = (v + height) / textureHeight;
        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder builder = tessellator.func_178180_c();
        builder.func_181668_a(7, DefaultVertexFormats.field_181707_g);
        builder.func_227888_a_(matrix, x, y + height, 0.0F).func_225583_a_(u0, v1).func_181675_d();
        builder.func_227888_a_(matrix, x + width, y + height, 0.0F).func_225583_a_(u1, v1).func_181675_d();
        builder.func_227888_a_(matrix, x + width, y, 0.0F).func_225583_a_(u1, v0).func_181675_d();
        builder.func_227888_a_(matrix, x, y, 0.0F).func_225583_a_(u0, v0).func_181675_d();
        tessellator.func_78381_a();
    }
}
