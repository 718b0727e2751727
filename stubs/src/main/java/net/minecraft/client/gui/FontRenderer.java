// Stand-in for Minecraft's net.minecraft.client.gui.FontRenderer, which cannot be had here.
package net.minecraft.client.gui;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.text.ITextComponent;

/**
 * Draws each character as a 5 by 8 quad from a 16 by 16 cell grid of the ASCII font texture and
 * advances a fixed 6 pixels per character. Minecraft instead takes glyphs and widths from its font
 * providers and applies text styles.
 */
public class FontRenderer {
    private static final ResourceLocation FONT_TEXTURE = new ResourceLocation("textures/font/ascii.png");
    private static final int GLYPH_ADVANCE = 6;
    public final int field_78288_b = 9;

    public int func_78256_a(String text) {
        return text.length() * GLYPH_ADVANCE;
    }

    public int func_243246_a_(MatrixStack matrixStack, ITextComponent text, float x, float y, int color) {
        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder builder = tessellator.func_178180_c();
        builder.func_181668_a(7, DefaultVertexFormats.field_181709_i);
        Matrix4f matrix = matrixStack.func_227866_c_().func_227870_a_();
        emitGlyphs(text.getString(), x + 1.0F, y + 1.0F, (color & 0xFCFCFC) >> 2 | color & 0xFF000000, matrix, builder, 0xF000F0);
        float end = emitGlyphs(text.getString(), x, y, color, matrix, builder, 0xF000F0);
        tessellator.func_78381_a();
        return (int) end + 1;
    }

    public int func_243247_a_(ITextComponent text, float x, float y, int color, boolean dropShadow, Matrix4f matrix,
            IRenderTypeBuffer buffer, boolean transparent, int backgroundColor, int packedLight) {
        // The transparent flag and backgroundColor are ignored here, while Minecraft uses them to
        // choose a see-through render type and draw a background box.
        IVertexBuilder builder = buffer.getBuffer(RenderType.func_228658_l_(FONT_TEXTURE));
        if (dropShadow) {
            emitGlyphs(text.getString(), x + 1.0F, y + 1.0F, (color & 0xFCFCFC) >> 2 | color & 0xFF000000, matrix, builder, packedLight);
        }
        return (int) emitGlyphs(text.getString(), x, y, color, matrix, builder, packedLight) + (dropShadow ? 1 : 0);
    }

    private float emitGlyphs(String text, float x, float y, int color, Matrix4f matrix, IVertexBuilder builder, int packedLight) {
        float alpha = (color >> 24 & 255) / 255.0F;
        if (alpha == 0.0F) {
            alpha = 1.0F;
        }
        float red = (color >> 16 & 255) / 255.0F;
        float green = (color >> 8 & 255) / 255.0F;
        float blue = (color & 255) / 255.0F;
        float cursor = x;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (!Character.isWhitespace(c)) {
                float u0 = (c % 16) / 16.0F;
                float v0 = (c / 16 % 16) / 16.0F;
                float u1 = u0 + 1.0F / 16.0F;
                float v1 = v0 + 1.0F / 16.0F;
                builder.func_227888_a_(matrix, cursor, y, 0.0F).func_225583_a_(u0, v0).func_227885_a_(red, green, blue, alpha).func_227886_a_(packedLight).func_181675_d();
                builder.func_227888_a_(matrix, cursor, y + 8.0F, 0.0F).func_225583_a_(u0, v1).func_227885_a_(red, green, blue, alpha).func_227886_a_(packedLight).func_181675_d();
                builder.func_227888_a_(matrix, cursor + 5.0F, y + 8.0F, 0.0F).func_225583_a_(u1, v1).func_227885_a_(red, green, blue, alpha).func_227886_a_(packedLight).func_181675_d();
                builder.func_227888_a_(matrix, cursor + 5.0F, y, 0.0F).func_225583_a_(u1, v0).func_227885_a_(red, green, blue, alpha).func_227886_a_(packedLight).func_181675_d();
            }
            cursor += GLYPH_ADVANCE;
        }
        return cursor;
    }
}
