// Stand-in for Minecraft's net.minecraft.util.math.vector.Matrix3f, which cannot be had here.
package net.minecraft.util.math.vector;

/**
 * Lacks Minecraft's value-based equals and hashCode, so two matrices with the same nine entries
 * are equal here only if they are the same object.
 */
public final class Matrix3f {
    protected float field_226097_a_;
    protected float field_226098_b_;
    protected float field_226099_c_;
    protected float field_226100_d_;
    protected float field_226101_e_;
    protected float field_226102_f_;
    protected float field_226103_g_;
    protected float field_226104_h_;
    protected float field_226105_i_;

    public Matrix3f() {
    }

    public Matrix3f(Matrix3f other) {
        this.field_226097_a_ = other.field_226097_a_;
        this.field_226098_b_ = other.field_226098_b_;
        this.field_226099_c_ = other.field_226099_c_;
        this.field_226100_d_ = other.field_226100_d_;
        this.field_226101_e_ = other.field_226101_e_;
        this.field_226102_f_ = other.field_226102_f_;
        this.field_226103_g_ = other.field_226103_g_;
        this.field_226104_h_ = other.field_226104_h_;
        this.field_226105_i_ = other.field_226105_i_;
    }

    public Matrix3f(Quaternion rotation) {
        float x = rotation.func_195889_a();
        float y = rotation.func_195891_b();
        float z = rotation.func_195893_c();
        float w = rotation.func_195894_d();
        float xx = 2.0F * x * x;
        float yy = 2.0F * y * y;
        float zz = 2.0F * z * z;
        float xy = x * y;
        float yz = y * z;
        float zx = z * x;
        float xw = x * w;
        float yw = y * w;
        float zw = z * w;
        this.field_226097_a_ = 1.0F - yy - zz;
        this.field_226101_e_ = 1.0F - zz - xx;
        this.field_226105_i_ = 1.0F - xx - yy;
        this.field_226100_d_ = 2.0F * (xy + zw);
        this.field_226098_b_ = 2.0F * (xy - zw);
        this.field_226103_g_ = 2.0F * (zx - yw);
        this.field_226099_c_ = 2.0F * (zx + yw);
        this.field_226104_h_ = 2.0F * (yz + xw);
        this.field_226102_f_ = 2.0F * (yz - xw);
    }

    public void func_226119_c_() {
        this.field_226097_a_ = 1.0F;
        this.field_226098_b_ = 0.0F;
        this.field_226099_c_ = 0.0F;
        this.field_226100_d_ = 0.0F;
        this.field_226101_e_ = 1.0F;
        this.field_226102_f_ = 0.0F;
        this.field_226103_g_ = 0.0F;
        this.field_226104_h_ = 0.0F;
        this.field_226105_i_ = 1.0F;
    }

    public void func_226118_b_(Matrix3f other) {
        float n00 = field_226097_a_ * other.field_226097_a_ + field_226098_b_ * other.field_226100_d_ + field_226099_c_ * other.field_226103_g_;
        float n01 = field_226097_a_ * other.field_226098_b_ + field_226098_b_ * other.field_226101_e_ + field_226099_c_ * other.field_226104_h_;
        float n02 = field_226097_a_ * other.field_226099_c_ + field_226098_b_ * other.field_226102_f_ + field_226099_c_ * other.field_226105_i_;
        float n10 = field_226100_d_ * other.field_226097_a_ + field_226101_e_ * other.field_226100_d_ + field_226102_f_ * other.field_226103_g_;
        float n11 = field_226100_d_ * other.field_226098_b_ + field_226101_e_ * other.field_226101_e_ + field_226102_f_ * other.field_226104_h_;
        float n12 = field_226100_d_ * other.field_226099_c_ + field_226101_e_ * other.field_226102_f_ + field_226102_f_ * other.field_226105_i_;
        float n20 = field_226103_g_ * other.field_226097_a_ + field_226104_h_ * other.field_226100_d_ + field_226105_i_ * other.field_226103_g_;
        float n21 = field_226103_g_ * other.field_226098_b_ + field_226104_h_ * other.field_226101_e_ + field_226105_i_ * other.field_226104_h_;
        float n22 = field_226103_g_ * other.field_226099_c_ + field_226104_h_ * other.field_226102_f_ + field_226105_i_ * other.field_226105_i_;
        this.field_226097_a_ = n00;
        this.field_226098_b_ = n01;
        this.field_226099_c_ = n02;
        this.field_226100_d_ = n10;
        this.field_226101_e_ = n11;
        this.field_226102_f_ = n12;
        this.field_226103_g_ = n20;
        this.field_226104_h_ = n21;
        this.field_226105_i_ = n22;
    }

    public void func_226115_a_(Quaternion rotation) {
        func_226118_b_(new Matrix3f(rotation));
    }

    public Matrix3f func_226121_d_() {
        return new Matrix3f(this);
    }

    public static Matrix3f func_226117_a_(float x, float y, float z) {
        Matrix3f m = new Matrix3f();
        m.field_226097_a_ = x;
        m.field_226101_e_ = y;
        m.field_226105_i_ = z;
        return m;
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder("Matrix3f:\n");
        b.append(field_226097_a_ + " " + field_226098_b_ + " " + field_226099_c_).append("\n");
        b.append(field_226100_d_ + " " + field_226101_e_ + " " + field_226102_f_).append("\n");
        b.append(field_226103_g_ + " " + field_226104_h_ + " " + field_226105_i_).append("\n");
        return b.toString();
    }
}
