// Stand-in for Minecraft's net.minecraft.util.math.vector.Matrix4f, which cannot be had here.
package net.minecraft.util.math.vector;

/**
 * Lacks Minecraft's value-based equals and hashCode, so two matrices with the same sixteen entries
 * are equal here only if they are the same object.
 */
public final class Matrix4f {
    protected float field_226575_a_;
    protected float field_226576_b_;
    protected float field_226577_c_;
    protected float field_226578_d_;
    protected float field_226579_e_;
    protected float field_226580_f_;
    protected float field_226581_g_;
    protected float field_226582_h_;
    protected float field_226583_i_;
    protected float field_226584_j_;
    protected float field_226585_k_;
    protected float field_226586_l_;
    protected float field_226587_m_;
    protected float field_226588_n_;
    protected float field_226589_o_;
    protected float field_226590_p_;

    public Matrix4f() {
    }

    public Matrix4f(Matrix4f other) {
        this.field_226575_a_ = other.field_226575_a_;
        this.field_226576_b_ = other.field_226576_b_;
        this.field_226577_c_ = other.field_226577_c_;
        this.field_226578_d_ = other.field_226578_d_;
        this.field_226579_e_ = other.field_226579_e_;
        this.field_226580_f_ = other.field_226580_f_;
        this.field_226581_g_ = other.field_226581_g_;
        this.field_226582_h_ = other.field_226582_h_;
        this.field_226583_i_ = other.field_226583_i_;
        this.field_226584_j_ = other.field_226584_j_;
        this.field_226585_k_ = other.field_226585_k_;
        this.field_226586_l_ = other.field_226586_l_;
        this.field_226587_m_ = other.field_226587_m_;
        this.field_226588_n_ = other.field_226588_n_;
        this.field_226589_o_ = other.field_226589_o_;
        this.field_226590_p_ = other.field_226590_p_;
    }

    public Matrix4f(Quaternion rotation) {
        Matrix3f r = new Matrix3f(rotation);
        this.field_226575_a_ = r.field_226097_a_;
        this.field_226576_b_ = r.field_226098_b_;
        this.field_226577_c_ = r.field_226099_c_;
        this.field_226579_e_ = r.field_226100_d_;
        this.field_226580_f_ = r.field_226101_e_;
        this.field_226581_g_ = r.field_226102_f_;
        this.field_226583_i_ = r.field_226103_g_;
        this.field_226584_j_ = r.field_226104_h_;
        this.field_226585_k_ = r.field_226105_i_;
        this.field_226590_p_ = 1.0F;
    }

    public void func_226591_a_() {
        this.field_226575_a_ = 1.0F;
        this.field_226576_b_ = 0.0F;
        this.field_226577_c_ = 0.0F;
        this.field_226578_d_ = 0.0F;
        this.field_226579_e_ = 0.0F;
        this.field_226580_f_ = 1.0F;
        this.field_226581_g_ = 0.0F;
        this.field_226582_h_ = 0.0F;
        this.field_226583_i_ = 0.0F;
        this.field_226584_j_ = 0.0F;
        this.field_226585_k_ = 1.0F;
        this.field_226586_l_ = 0.0F;
        this.field_226587_m_ = 0.0F;
        this.field_226588_n_ = 0.0F;
        this.field_226589_o_ = 0.0F;
        this.field_226590_p_ = 1.0F;
    }

    public void func_226595_a_(Matrix4f other) {
        float n00 = field_226575_a_ * other.field_226575_a_ + field_226576_b_ * other.field_226579_e_ + field_226577_c_ * other.field_226583_i_ + field_226578_d_ * other.field_226587_m_;
        float n01 = field_226575_a_ * other.field_226576_b_ + field_226576_b_ * other.field_226580_f_ + field_226577_c_ * other.field_226584_j_ + field_226578_d_ * other.field_226588_n_;
        float n02 = field_226575_a_ * other.field_226577_c_ + field_226576_b_ * other.field_226581_g_ + field_226577_c_ * other.field_226585_k_ + field_226578_d_ * other.field_226589_o_;
        float n03 = field_226575_a_ * other.field_226578_d_ + field_226576_b_ * other.field_226582_h_ + field_226577_c_ * other.field_226586_l_ + field_226578_d_ * other.field_226590_p_;
        float n10 = field_226579_e_ * other.field_226575_a_ + field_226580_f_ * other.field_226579_e_ + field_226581_g_ * other.field_226583_i_ + field_226582_h_ * other.field_226587_m_;
        float n11 = field_226579_e_ * other.field_226576_b_ + field_226580_f_ * other.field_226580_f_ + field_226581_g_ * other.field_226584_j_ + field_226582_h_ * other.field_226588_n_;
        float n12 = field_226579_e_ * other.field_226577_c_ + field_226580_f_ * other.field_226581_g_ + field_226581_g_ * other.field_226585_k_ + field_226582_h_ * other.field_226589_o_;
        float n13 = field_226579_e_ * other.field_226578_d_ + field_226580_f_ * other.field_226582_h_ + field_226581_g_ * other.field_226586_l_ + field_226582_h_ * other.field_226590_p_;
        float n20 = field_226583_i_ * other.field_226575_a_ + field_226584_j_ * other.field_226579_e_ + field_226585_k_ * other.field_226583_i_ + field_226586_l_ * other.field_226587_m_;
        float n21 = field_226583_i_ * other.field_226576_b_ + field_226584_j_ * other.field_226580_f_ + field_226585_k_ * other.field_226584_j_ + field_226586_l_ * other.field_226588_n_;
        float n22 = field_226583_i_ * other.field_226577_c_ + field_226584_j_ * other.field_226581_g_ + field_226585_k_ * other.field_226585_k_ + field_226586_l_ * other.field_226589_o_;
        float n23 = field_226583_i_ * other.field_226578_d_ + field_226584_j_ * other.field_226582_h_ + field_226585_k_ * other.field_226586_l_ + field_226586_l_ * other.field_226590_p_;
        float n30 = field_226587_m_ * other.field_226575_a_ + field_226588_n_ * other.field_226579_e_ + field_226589_o_ * other.field_226583_i_ + field_226590_p_ * other.field_226587_m_;
        float n31 = field_226587_m_ * other.field_226576_b_ + field_226588_n_ * other.field_226580_f_ + field_226589_o_ * other.field_226584_j_ + field_226590_p_ * other.field_226588_n_;
        float n32 = field_226587_m_ * other.field_226577_c_ + field_226588_n_ * other.field_226581_g_ + field_226589_o_ * other.field_226585_k_ + field_226590_p_ * other.field_226589_o_;
        float n33 = field_226587_m_ * other.field_226578_d_ + field_226588_n_ * other.field_226582_h_ + field_226589_o_ * other.field_226586_l_ + field_226590_p_ * other.field_226590_p_;
        this.field_226575_a_ = n00;
        this.field_226576_b_ = n01;
        this.field_226577_c_ = n02;
        this.field_226578_d_ = n03;
        this.field_226579_e_ = n10;
        this.field_226580_f_ = n11;
        this.field_226581_g_ = n12;
        this.field_226582_h_ = n13;
        this.field_226583_i_ = n20;
        this.field_226584_j_ = n21;
        this.field_226585_k_ = n22;
        this.field_226586_l_ = n23;
        this.field_226587_m_ = n30;
        this.field_226588_n_ = n31;
        this.field_226589_o_ = n32;
        this.field_226590_p_ = n33;
    }

    public void func_226596_a_(Quaternion rotation) {
        func_226595_a_(new Matrix4f(rotation));
    }

    public Matrix4f func_226601_d_() {
        return new Matrix4f(this);
    }

    public static Matrix4f func_226593_a_(float x, float y, float z) {
        Matrix4f m = new Matrix4f();
        m.field_226575_a_ = x;
        m.field_226580_f_ = y;
        m.field_226585_k_ = z;
        m.field_226590_p_ = 1.0F;
        return m;
    }

    public static Matrix4f func_226599_b_(float x, float y, float z) {
        Matrix4f m = new Matrix4f();
        m.field_226575_a_ = 1.0F;
        m.field_226580_f_ = 1.0F;
        m.field_226585_k_ = 1.0F;
        m.field_226590_p_ = 1.0F;
        m.field_226578_d_ = x;
        m.field_226582_h_ = y;
        m.field_226586_l_ = z;
        return m;
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder("Matrix4f:\n");
        b.append(field_226575_a_ + " " + field_226576_b_ + " " + field_226577_c_ + " " + field_226578_d_).append("\n");
        b.append(field_226579_e_ + " " + field_226580_f_ + " " + field_226581_g_ + " " + field_226582_h_).append("\n");
        b.append(field_226583_i_ + " " + field_226584_j_ + " " + field_226585_k_ + " " + field_226586_l_).append("\n");
        b.append(field_226587_m_ + " " + field_226588_n_ + " " + field_226589_o_ + " " + field_226590_p_).append("\n");
        return b.toString();
    }
}
