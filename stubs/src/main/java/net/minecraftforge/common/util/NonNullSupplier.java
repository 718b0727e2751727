// Stand-in for Forge's net.minecraftforge.common.util.NonNullSupplier, which cannot be had here.
package net.minecraftforge.common.util;

import javax.annotation.Nonnull;

@FunctionalInterface
public interface NonNullSupplier<T> {
    @Nonnull
    T get();
}
