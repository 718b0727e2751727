// Stand-in for Minecraft's net.minecraft.util.math.MathHelper, which cannot be had here.
package net.minecraft.util.math;

public class MathHelper {
    /**
     * Calls Math.sin directly, and the cos below calls Math.cos. Minecraft reads both from a
     * 65536-entry lookup table, so its results can differ slightly from these exact values.
     */
    public static float func_76126_a(float value) {
        return (float) Math.sin(value);
    }

    public static float func_76134_b(float value) {
        return (float) Math.cos(value);
    }

    public static float func_76131_a(float value, float min, float max) {
        return value < min ? min : value > max ? max : value;
    }

    /**
     * Calls Math.atan2, while Minecraft uses its own table-based approximation, so results can
     * differ slightly.
     */
    public static double func_181159_b(double y, double x) {
        return Math.atan2(y, x);
    }

    public static float func_219799_g(float delta, float start, float end) {
        return start + delta * (end - start);
    }

    public static double func_219803_d(double delta, double start, double end) {
        return start + delta * (end - start);
    }


    public static int func_181758_c(float hue, float saturation, float value) {
        int i = (int) (hue * 6.0F) % 6;
        float f = hue * 6.0F - (float) i;
        float p = value * (1.0F - saturation);
        float q = value * (1.0F - f * saturation);
        float t = value * (1.0F - (1.0F - f) * saturation);
        float r;
        float g;
        float b;
        switch (i) {
            case 0:
                r = value;
                g = t;
                b = p;
                break;
            case 1:
                r = q;
                g = value;
                b = p;
                break;
            case 2:
                r = p;
                g = value;
                b = t;
                break;
            case 3:
                r = p;
                g = q;
                b = value;
                break;
            case 4:
                r = t;
                g = p;
                b = value;
                break;
            case 5:
                r = value;
                g = p;
                b = q;
                break;
            default:
                throw new RuntimeException("Something went wrong when converting from HSV to RGB. Input was " + hue + ", "
                        + saturation + ", " + value);
        }
        int red = func_76125_a((int) (r * 255.0F), 0, 255);
        int green = func_76125_a((int) (g * 255.0F), 0, 255);
        int blue = func_76125_a((int) (b * 255.0F), 0, 255);
        return red << 16 | green << 8 | blue;
    }

    public static int func_76125_a(int value, int min, int max) {
        return value < min ? min : value > max ? max : value;
    }
}
