// Stand-in for Minecraft's net.minecraft.tags.Tag, which cannot be had here.
package net.minecraft.tags;

import java.util.Set;

import com.google.common.collect.ImmutableSet;

/**
 * Only membership tests here; Minecraft's tag also lists its elements.
 */
public class Tag<T> implements ITag<T> {
    private final Set<T> values;

    protected Tag(Set<T> values) {
        this.values = ImmutableSet.copyOf(values);
    }

    public static <T> Tag<T> func_241286_a_(Set<T> values) {
        return new Tag<>(values);
    }

    @Override
    public boolean func_230235_a_(T element) {
        return values.contains(element);
    }
}
