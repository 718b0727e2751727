// Stand-in for Mojang's com.mojang.blaze3d.systems.RenderSystem, which cannot be had here.
package com.mojang.blaze3d.systems;

/**
 * Only records render state in static fields; unlike Minecraft's RenderSystem, no call here checks
 * the render thread or reaches OpenGL.
 */
public class RenderSystem {
    private static int matrixDepth;
    private static boolean depthTest;
    private static boolean blend;
    private static boolean defaultBlendFunc;
    private static boolean depthMask = true;
    private static boolean texture = true;
    private static final float[] color = {1.0F, 1.0F, 1.0F, 1.0F};

    public static void pushMatrix() {
        matrixDepth++;
    }

    public static void popMatrix() {
        if (matrixDepth == 0) {
            throw new IllegalStateException("Matrix stack underflow");
        }
        matrixDepth--;
    }

    public static void enableDepthTest() {
        depthTest = true;
    }

    public static void enableBlend() {
        blend = true;
    }

    public static void disableBlend() {
        blend = false;
    }

    public static void defaultBlendFunc() {
        defaultBlendFunc = true;
    }

    public static void depthMask(boolean flag) {
        depthMask = flag;
    }

    public static void enableTexture() {
        texture = true;
    }

    public static void disableTexture() {
        texture = false;
    }

    public static void color4f(float red, float green, float blue, float alpha) {
        color[0] = red;
        color[1] = green;
        color[2] = blue;
        color[3] = alpha;
    }
}
