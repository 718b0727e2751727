// Stand-in for Minecraft's net.minecraft.nbt.IntArrayNBT, which cannot be had here.
package net.minecraft.nbt;

import java.util.Arrays;

/**
 * Unlike Minecraft's, not a CollectionNBT, so its ints cannot be used as a list of tags.
 */
public class IntArrayNBT implements INBT {
    private int[] intArray;

    public IntArrayNBT(int[] intArray) {
        this.intArray = intArray;
    }

    public int[] func_150302_c() {
        return intArray;
    }

    @Override
    public byte func_74732_a() {
        return 11;
    }

    @Override
    public IntArrayNBT func_74737_b() {
        return new IntArrayNBT(intArray.clone());
    }

    @Override
    public String func_150285_a_() {
        return toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof IntArrayNBT && Arrays.equals(((IntArrayNBT) o).intArray, intArray);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(intArray);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("[I;");
        for (int i = 0; i < intArray.length; i++) {
            builder.append(i == 0 ? "" : ",").append(intArray[i]);
        }
        return builder.append(']').toString();
    }
}
