// Stand-in for Minecraft's net.minecraft.nbt.CompoundNBT, which cannot be had here.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

public class CompoundNBT implements INBT {
    private final Map<String, INBT> tagMap;

    public CompoundNBT() {
        this(new HashMap<String, INBT>());
    }

    CompoundNBT(Map<String, INBT> tagMap) {
        this.tagMap = tagMap;
    }

    @Override
    public byte func_74732_a() {
        return 10;
    }

    @Nullable
    public INBT func_218657_a(String key, INBT value) {
        if (value == null) {
            throw new IllegalArgumentException("Invalid null NBT value with key " + key);
        }
        return tagMap.put(key, value);
    }

    public void func_74774_a(String key, byte value) {
        tagMap.put(key, ByteNBT.func_229671_a_(value));
    }

    public void func_74768_a(String key, int value) {
        tagMap.put(key, IntNBT.func_229692_a_(value));
    }

    public void func_74772_a(String key, long value) {
        tagMap.put(key, LongNBT.func_229698_a_(value));
    }

    public void func_186854_a(String key, UUID value) {
        tagMap.put(key, NBTUtil.func_240626_a_(value));
    }

    public UUID func_186857_a(String key) {
        return NBTUtil.func_240627_a_(func_74781_a(key));
    }

    public boolean func_186855_b(String key) {
        INBT tag = func_74781_a(key);
        return tag != null && tag.func_74732_a() == 11 && ((IntArrayNBT) tag).func_150302_c().length == 4;
    }

    public void func_74780_a(String key, double value) {
        tagMap.put(key, DoubleNBT.func_229684_a_(value));
    }

    public void func_74778_a(String key, String value) {
        tagMap.put(key, StringNBT.func_229705_a_(value));
    }

    public void func_74757_a(String key, boolean value) {
        func_74774_a(key, (byte) (value ? 1 : 0));
    }

    public void putBoolean(String key, boolean value) {
        func_74757_a(key, value);
    }

    @Nullable
    public INBT func_74781_a(String key) {
        return tagMap.get(key);
    }

    public byte func_150299_b(String key) {
        INBT tag = tagMap.get(key);
        return tag == null ? 0 : tag.func_74732_a();
    }

    public boolean func_74764_b(String key) {
        return tagMap.containsKey(key);
    }

    public boolean func_150297_b(String key, int type) {
        int id = func_150299_b(key);
        if (id == type) {
            return true;
        } else if (type != 99) {
            return false;
        }
        return id >= 1 && id <= 6;
    }

    @Nullable
    private NumberNBT number(String key) {
        return func_150297_b(key, 99) ? (NumberNBT) tagMap.get(key) : null;
    }

    public byte func_74771_c(String key) {
        NumberNBT n = number(key);
        return n == null ? 0 : n.func_150290_f();
    }

    public int func_74762_e(String key) {
        NumberNBT n = number(key);
        return n == null ? 0 : n.func_150287_d();
    }

    public long func_74763_f(String key) {
        NumberNBT n = number(key);
        return n == null ? 0L : n.func_150291_c();
    }

    public double func_74769_h(String key) {
        NumberNBT n = number(key);
        return n == null ? 0.0D : n.func_150286_g();
    }

    public String func_74779_i(String key) {
        return func_150297_b(key, 8) ? tagMap.get(key).func_150285_a_() : "";
    }

    public CompoundNBT func_74775_l(String key) {
        return func_150297_b(key, 10) ? (CompoundNBT) tagMap.get(key) : new CompoundNBT();
    }

    public ListNBT func_150295_c(String key, int type) {
        if (func_150299_b(key) == 9) {
            ListNBT list = (ListNBT) tagMap.get(key);
            if (list.isEmpty() || list.func_230528_d__() == type) {
                return list;
            }
        }
        return new ListNBT();
    }

    public boolean func_74767_n(String key) {
        return func_74771_c(key) != 0;
    }

    public boolean getBoolean(String key) {
        return func_74767_n(key);
    }

    public void func_82580_o(String key) {
        tagMap.remove(key);
    }

    public boolean isEmpty() {
        return tagMap.isEmpty();
    }

    @Override
    public CompoundNBT func_74737_b() {
        Map<String, INBT> copy = new HashMap<String, INBT>();
        for (Map.Entry<String, INBT> entry : tagMap.entrySet()) {
            copy.put(entry.getKey(), entry.getValue().func_74737_b());
        }
        return new CompoundNBT(copy);
    }

    @Override
    public String func_150285_a_() {
        return toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundNBT && tagMap.equals(((CompoundNBT) o).tagMap);
    }

    @Override
    public int hashCode() {
        return tagMap.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("{");
        for (Map.Entry<String, INBT> entry : new java.util.TreeMap<String, INBT>(tagMap).entrySet()) {
            if (builder.length() != 1) {
                builder.append(',');
            }
            // Keys go in bare here; Minecraft quotes and escapes any key with a character outside
            // letters, digits and ._+-.
            builder.append(entry.getKey()).append(':').append(entry.getValue());
        }
        return builder.append('}').toString();
    }
}
