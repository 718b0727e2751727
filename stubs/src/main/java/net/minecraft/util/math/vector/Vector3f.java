// Stand-in for Minecraft's net.minecraft.util.math.vector.Vector3f, which cannot be had here.
package net.minecraft.util.math.vector;

public final class Vector3f {
    public static final Vector3f field_229179_b_ = new Vector3f(1.0F, 0.0F, 0.0F);
    public static final Vector3f field_229181_d_ = new Vector3f(0.0F, 1.0F, 0.0F);
    public static final Vector3f field_229183_f_ = new Vector3f(0.0F, 0.0F, 1.0F);
    private float x;
    private float y;
    private float z;

    public Vector3f(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public float func_195899_a() {
        return x;
    }

    public float func_195900_b() {
        return y;
    }

    public float func_195902_c() {
        return z;
    }

    public void func_195898_a(float multiplier) {
        x *= multiplier;
        y *= multiplier;
        z *= multiplier;
    }

    public void func_195905_a(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void func_195904_b(float x, float y, float z) {
        this.x += x;
        this.y += y;
        this.z += z;
    }

    public boolean func_229194_d_() {
        float lengthSquared = x * x + y * y + z * z;
        if ((double) lengthSquared < 1.0E-5D) {
            return false;
        }
        // Minecraft's Vector3f takes this factor from MathHelper's fast inverse square root
        // approximation, while this stub computes it exactly, so vectors normalized here can
        // differ from the game's in the last few bits.
        float inverse = (float) (1.0D / Math.sqrt(lengthSquared));
        x *= inverse;
        y *= inverse;
        z *= inverse;
        return true;
    }

    public void func_195896_c(Vector3f other) {
        float nx = y * other.z - z * other.y;
        float ny = z * other.x - x * other.z;
        float nz = x * other.y - y * other.x;
        func_195905_a(nx, ny, nz);
    }

    public void func_229188_a_(Matrix3f matrix) {
        float nx = matrix.field_226097_a_ * x + matrix.field_226098_b_ * y + matrix.field_226099_c_ * z;
        float ny = matrix.field_226100_d_ * x + matrix.field_226101_e_ * y + matrix.field_226102_f_ * z;
        float nz = matrix.field_226103_g_ * x + matrix.field_226104_h_ * y + matrix.field_226105_i_ * z;
        func_195905_a(nx, ny, nz);
    }

    public void func_214905_a(Quaternion rotation) {
        Quaternion q = new Quaternion(rotation);
        q.func_195890_a(new Quaternion(x, y, z, 0.0F));
        Quaternion conjugate = new Quaternion(rotation);
        conjugate.func_195892_e();
        q.func_195890_a(conjugate);
        func_195905_a(q.func_195889_a(), q.func_195891_b(), q.func_195893_c());
    }

    public Quaternion func_229187_a_(float degrees) {
        return new Quaternion(this, degrees, true);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Vector3f)) {
            return false;
        }
        Vector3f v = (Vector3f) o;
        return Float.compare(v.x, x) == 0 && Float.compare(v.y, y) == 0 && Float.compare(v.z, z) == 0;
    }

    @Override
    public int hashCode() {
        int i = Float.floatToIntBits(x);
        i = 31 * i + Float.floatToIntBits(y);
        return 31 * i + Float.floatToIntBits(z);
    }

    @Override
    public String toString() {
        return "[" + x + ", " + y + ", " + z + "]";
    }
}
