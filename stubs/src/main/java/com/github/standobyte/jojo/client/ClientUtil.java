// Stand-in for Ripples of the Past's com.github.standobyte.jojo.client.ClientUtil, which cannot be had here.
package com.github.standobyte.jojo.client;

import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.client.Minecraft;
import net.minecraft.util.math.vector.Matrix3f;
import net.minecraft.util.math.vector.Matrix4f;

public class ClientUtil {
    public static final int MAX_MODEL_LIGHT = 0xF000F0;

    public static boolean isLocalServer() {
        return Minecraft.func_71410_x().func_71387_A();
    }

    public static void vertex(Matrix4f matrix4f, Matrix3f matrix3f, IVertexBuilder vertexBuilder,
            int packedLight, int packedOverlay, float red, float green, float blue, float alpha,
            float x, float y, float z, float u, float v, float normalX, float normalY, float normalZ) {
        vertexBuilder.func_227888_a_(matrix4f, x, y, z)
                .func_227885_a_(red, green, blue, alpha)
                .func_225583_a_(u, v)
                .func_227891_b_(packedOverlay)
                .func_227886_a_(packedLight)
                .func_227887_a_(matrix3f, normalX, normalY, normalZ)
                .func_181675_d();
    }
}
