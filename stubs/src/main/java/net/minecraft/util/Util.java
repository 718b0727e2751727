// Stand-in for Minecraft's net.minecraft.util.Util, which cannot be had here.
package net.minecraft.util;

import java.util.UUID;
import java.util.function.Consumer;

public class Util {
    public static final UUID field_240973_b_ = new UUID(0L, 0L);

    public static <T> T func_200696_a(T object, Consumer<T> consumer) {
        consumer.accept(object);
        return object;
    }

}
