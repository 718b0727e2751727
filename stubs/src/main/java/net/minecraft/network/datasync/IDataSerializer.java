// Stand-in for Minecraft's net.minecraft.network.datasync.IDataSerializer, which cannot be had here.
package net.minecraft.network.datasync;

import net.minecraft.network.PacketBuffer;

public interface IDataSerializer<T> {
    void func_187160_a(PacketBuffer buf, T value);

    T func_187159_a(PacketBuffer buf);

    default DataParameter<T> func_187161_a(int id) {
        return new DataParameter<T>(id, this);
    }

    T func_192957_a(T value);
}
