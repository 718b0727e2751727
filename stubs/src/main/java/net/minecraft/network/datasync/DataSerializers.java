// Stand-in for Minecraft's net.minecraft.network.datasync.DataSerializers, which cannot be had here.
package net.minecraft.network.datasync;

import java.util.ArrayList;
import java.util.List;

public class DataSerializers {
    private static final List<IDataSerializer<?>> REGISTRY = new ArrayList<IDataSerializer<?>>();
    // Integers, strings and booleans are immutable: a copy is the value itself.
    public static final IDataSerializer<Integer> field_187192_b = value -> value;
    public static final IDataSerializer<String> field_187194_d = value -> value;
    public static final IDataSerializer<Boolean> field_187198_h = value -> value;

    static {
        func_187189_a(field_187192_b);
        func_187189_a(field_187194_d);
        func_187189_a(field_187198_h);
    }

    public static void func_187189_a(IDataSerializer<?> serializer) {
        if (!REGISTRY.contains(serializer)) {
            REGISTRY.add(serializer);
        }
    }

    public static int func_187188_b(IDataSerializer<?> serializer) {
        return REGISTRY.indexOf(serializer);
    }
}
