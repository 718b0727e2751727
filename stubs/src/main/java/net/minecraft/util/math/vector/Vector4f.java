// Stand-in for Minecraft's net.minecraft.util.math.vector.Vector4f, which cannot be had here.
package net.minecraft.util.math.vector;

public class Vector4f {
    private float x;
    private float y;
    private float z;
    private float w;

    public Vector4f(float x, float y, float z, float w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }

    public float func_195910_a() {
        return x;
    }

    public float func_195913_b() {
        return y;
    }

    public float func_195914_c() {
        return z;
    }

    public void func_229372_a_(Matrix4f matrix) {
        float nx = matrix.field_226575_a_ * x + matrix.field_226576_b_ * y + matrix.field_226577_c_ * z + matrix.field_226578_d_ * w;
        float ny = matrix.field_226579_e_ * x + matrix.field_226580_f_ * y + matrix.field_226581_g_ * z + matrix.field_226582_h_ * w;
        float nz = matrix.field_226583_i_ * x + matrix.field_226584_j_ * y + matrix.field_226585_k_ * z + matrix.field_226586_l_ * w;
        float nw = matrix.field_226587_m_ * x + matrix.field_226588_n_ * y + matrix.field_226589_o_ * z + matrix.field_226590_p_ * w;
        this.x = nx;
        this.y = ny;
        this.z = nz;
        this.w = nw;
    }

    @Override
    public String toString() {
        return "[" + x + ", " + y + ", " + z + ", " + w + "]";
    }
}
