// Stand-in for Minecraft's net.minecraft.network.datasync.DataSerializers, which cannot be had here.
package net.minecraft.network.datasync;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.PacketBuffer;

public class DataSerializers {
    private static final List<IDataSerializer<?>> REGISTRY = new ArrayList<IDataSerializer<?>>();
    public static final IDataSerializer<Integer> field_187192_b = new IDataSerializer<Integer>() {
        @Override
        public void func_187160_a(PacketBuffer buf, Integer value) {
            buf.func_150787_b(value);
        }

        @Override
        public Integer func_187159_a(PacketBuffer buf) {
            return buf.func_150792_a();
        }

        @Override
        public Integer func_192957_a(Integer value) {
            return value;
        }
    };
    public static final IDataSerializer<String> field_187194_d = new IDataSerializer<String>() {
        @Override
        public void func_187160_a(PacketBuffer buf, String value) {
            buf.func_180714_a(value);
        }

        @Override
        public String func_187159_a(PacketBuffer buf) {
            return buf.func_150789_c(32767);
        }

        @Override
        public String func_192957_a(String value) {
            return value;
        }
    };
    public static final IDataSerializer<Boolean> field_187198_h = new IDataSerializer<Boolean>() {
        @Override
        public void func_187160_a(PacketBuffer buf, Boolean value) {
            buf.writeBoolean(value);
        }

        @Override
        public Boolean func_187159_a(PacketBuffer buf) {
            return buf.readBoolean();
        }

        @Override
        public Boolean func_192957_a(Boolean value) {
            return value;
        }
    };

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
