// Stand-in for Minecraft's net.minecraft.nbt.ListNBT, which cannot be had here.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

public class ListNBT extends CollectionNBT<INBT> {
    private final List<INBT> tagList;
    private byte tagType;

    public ListNBT() {
        this(new ArrayList<INBT>(), (byte) 0);
    }

    ListNBT(List<INBT> tagList, byte tagType) {
        this.tagList = tagList;
        this.tagType = tagType;
    }

    @Override
    public byte func_74732_a() {
        return 9;
    }

    @Override
    public byte func_230528_d__() {
        return tagType;
    }

    @Override
    public ListNBT func_74737_b() {
        List<INBT> copy = new ArrayList<INBT>();
        for (INBT tag : tagList) {
            copy.add(tag.func_74737_b());
        }
        return new ListNBT(copy, tagType);
    }

    @Override
    public String func_150285_a_() {
        return toString();
    }

    public String func_150307_f(int index) {
        if (index >= 0 && index < tagList.size()) {
            INBT tag = tagList.get(index);
            return tag.func_74732_a() == 8 ? tag.func_150285_a_() : tag.toString();
        }
        return "";
    }

    public double func_150309_d(int index) {
        INBT tag = index >= 0 && index < tagList.size() ? tagList.get(index) : null;
        // Any number tag is read as a double here; Minecraft returns 0.0 unless the element is a
        // double tag.
        return tag instanceof NumberNBT ? ((NumberNBT) tag).func_150286_g() : 0.0D;
    }

    @Override
    public INBT get(int index) {
        return tagList.get(index);
    }

    @Override
    public int size() {
        return tagList.size();
    }

    @Override
    public INBT set(int index, INBT tag) {
        checkType(tag);
        return tagList.set(index, tag);
    }

    @Override
    public void add(int index, INBT tag) {
        checkType(tag);
        tagList.add(index, tag);
    }

    @Override
    public INBT remove(int index) {
        INBT removed = tagList.remove(index);
        if (tagList.isEmpty()) {
            tagType = 0;
        }
        return removed;
    }

    private void checkType(INBT tag) {
        if (tag.func_74732_a() == 0) {
            throw new UnsupportedOperationException("Can't add end tag to a list");
        }
        if (tagType == 0) {
            tagType = tag.func_74732_a();
        } else if (tagType != tag.func_74732_a()) {
            throw new UnsupportedOperationException("Trying to add tag of type " + tag.func_74732_a() + " to list of " + tagType);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ListNBT && tagList.equals(((ListNBT) o).tagList);
    }

    @Override
    public int hashCode() {
        return tagList.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("[");
        for (int i = 0; i < tagList.size(); i++) {
            builder.append(i == 0 ? "" : ",").append(tagList.get(i));
        }
        return builder.append(']').toString();
    }
}
