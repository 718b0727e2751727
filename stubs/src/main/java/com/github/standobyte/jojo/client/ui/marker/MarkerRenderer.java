// Stand-in for Ripples of the Past's com.github.standobyte.jojo.client.ui.marker.MarkerRenderer, which cannot be had here.
package com.github.standobyte.jojo.client.ui.marker;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.math.vector.Vector3d;

// Draws an icon on the HUD over each world position its subclass lists, as seen from the local
// player's eyes.
public abstract class MarkerRenderer {
    private static final double FOV_DEGREES = 70.0;
    private static final float ICON_HALF_SIZE = 8.0F;
    private static final float OUTLINE_HALF_SIZE = 10.0F;

    protected final Minecraft mc;
    private final ResourceLocation iconTexture;
    @Nullable
    private final ResourceLocation outlineTexture;
    private final List<MarkerInstance> markers = new ArrayList<>();

    public MarkerRenderer(ResourceLocation iconTexture, @Nullable ResourceLocation outlineTexture, Minecraft mc) {
        this.iconTexture = iconTexture;
        this.outlineTexture = outlineTexture;
        this.mc = mc;
    }

    protected abstract boolean shouldRender();

    protected abstract void updatePositions(List<MarkerInstance> markers, float partialTick);

    public void render(MatrixStack matrixStack, float partialTick) {
        if (!shouldRender()) {
            return;
        }
        markers.clear();
        updatePositions(markers, partialTick);
        Entity player = mc.field_71439_g;
        if (player == null) {
            return;
        }
        Vector3d eyes = player.func_213303_ch().func_72441_c(0, player.func_70047_e(), 0);
        int screenWidth = mc.func_228018_at_().func_198107_o();
        int screenHeight = mc.func_228018_at_().func_198087_p();
        for (MarkerInstance marker : markers) {
            float[] screenPos = toScreen(marker.pos, eyes, player.field_70177_z, player.field_70125_A, screenWidth, screenHeight);
            if (screenPos == null) {
                continue;
            }
            if (marker.outlined && outlineTexture != null) {
                drawIcon(matrixStack, outlineTexture, screenPos[0], screenPos[1], OUTLINE_HALF_SIZE);
            }
            drawIcon(matrixStack, iconTexture, screenPos[0], screenPos[1], ICON_HALF_SIZE);
        }
    }

    // Null for a position behind the viewer.
    @Nullable
    private static float[] toScreen(Vector3d pos, Vector3d eyes, float yRotDeg, float xRotDeg, int screenWidth, int screenHeight) {
        double yaw = Math.toRadians(yRotDeg);
        double pitch = Math.toRadians(xRotDeg);
        double relX = pos.field_72450_a - eyes.field_72450_a;
        double relY = pos.field_72448_b - eyes.field_72448_b;
        double relZ = pos.field_72449_c - eyes.field_72449_c;
        double depth = relX * -Math.sin(yaw) * Math.cos(pitch) + relY * -Math.sin(pitch) + relZ * Math.cos(yaw) * Math.cos(pitch);
        if (depth < 0.05) {
            return null;
        }
        double right = relX * -Math.cos(yaw) + relZ * -Math.sin(yaw);
        double up = relX * -Math.sin(yaw) * Math.sin(pitch) + relY * Math.cos(pitch) + relZ * Math.cos(yaw) * Math.sin(pitch);
        double scale = (screenHeight / 2.0) / Math.tan(Math.toRadians(FOV_DEGREES / 2));
        return new float[] {
                (float) (screenWidth / 2.0 + right / depth * scale),
                (float) (screenHeight / 2.0 - up / depth * scale) };
    }

    private void drawIcon(MatrixStack matrixStack, ResourceLocation texture, float x, float y, float halfSize) {
        mc.func_110434_K().func_110577_a(texture);
        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();
        buffer.func_181668_a(7, DefaultVertexFormats.field_181709_i);
        Matrix4f matrix = matrixStack.func_227866_c_().func_227870_a_();
        buffer.func_227888_a_(matrix, x - halfSize, y + halfSize, 0).func_225583_a_(0, 1).func_227885_a_(1, 1, 1, 1).func_181675_d();
        buffer.func_227888_a_(matrix, x + halfSize, y + halfSize, 0).func_225583_a_(1, 1).func_227885_a_(1, 1, 1, 1).func_181675_d();
        buffer.func_227888_a_(matrix, x + halfSize, y - halfSize, 0).func_225583_a_(1, 0).func_227885_a_(1, 1, 1, 1).func_181675_d();
        buffer.func_227888_a_(matrix, x - halfSize, y - halfSize, 0).func_225583_a_(0, 0).func_227885_a_(1, 1, 1, 1).func_181675_d();
        tessellator.func_78381_a();
    }

    public static class MarkerInstance {
        private final Vector3d pos;
        private final boolean outlined;

        public MarkerInstance(Vector3d pos, boolean outlined) {
            this.pos = pos;
            this.outlined = outlined;
        }
    }

    public static class Handler {
        private static final List<MarkerRenderer> RENDERERS = new ArrayList<>();

        public static void addRenderer(MarkerRenderer renderer) {
            RENDERERS.add(renderer);
        }

        public static void renderAll(MatrixStack matrixStack, float partialTick) {
            for (MarkerRenderer renderer : RENDERERS) {
                renderer.render(matrixStack, partialTick);
            }
        }
    }
}
