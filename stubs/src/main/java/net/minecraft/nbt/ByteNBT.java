// Stand-in for Minecraft's net.minecraft.nbt.ByteNBT, which cannot be had here.
package net.minecraft.nbt;

public class ByteNBT extends NumberNBT {
    private final byte data;

    private ByteNBT(byte data) {
        this.data = data;
    }

    /**
     * Always new; Minecraft returns a cached tag per byte.
     */
    public static ByteNBT func_229671_a_(byte data) {
        return new ByteNBT(data);
    }

    @Override
    public byte func_74732_a() {
        return 1;
    }

    @Override
    public ByteNBT func_74737_b() {
        return this;
    }

    @Override
    public Number func_209908_j() {
        return data;
    }

    @Override
    public String toString() {
        return data + "b";
    }
}
