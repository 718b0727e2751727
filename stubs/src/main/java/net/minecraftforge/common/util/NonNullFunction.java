// Stand-in for Forge's net.minecraftforge.common.util.NonNullFunction, which cannot be had here.
package net.minecraftforge.common.util;

import javax.annotation.Nonnull;

@FunctionalInterface
public interface NonNullFunction<T, R> {
    @Nonnull
    R apply(@Nonnull T t);
}
