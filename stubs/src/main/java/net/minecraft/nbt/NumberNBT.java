// Stand-in for Minecraft's net.minecraft.nbt.NumberNBT, which cannot be had here.
package net.minecraft.nbt;

public abstract class NumberNBT implements INBT {
    public long func_150291_c() {
        return func_209908_j().longValue();
    }

    public int func_150287_d() {
        return func_209908_j().intValue();
    }

    public short func_150289_e() {
        return func_209908_j().shortValue();
    }

    public byte func_150290_f() {
        return func_209908_j().byteValue();
    }

    public double func_150286_g() {
        return func_209908_j().doubleValue();
    }

    public float func_150288_h() {
        return func_209908_j().floatValue();
    }

    public abstract Number func_209908_j();

    /** Equal to a tag of the same type holding the same number. */
    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && func_209908_j().equals(((NumberNBT) o).func_209908_j());
    }

    @Override
    public int hashCode() {
        return func_209908_j().hashCode();
    }

    @Override
    public String func_150285_a_() {
        return toString();
    }
}
