// Stand-in for Minecraft's net.minecraft.network.datasync.IDataSerializer, which cannot be had here.
package net.minecraft.network.datasync;

public interface IDataSerializer<T> {
    default DataParameter<T> func_187161_a(int id) {
        return new DataParameter<T>(id, this);
    }

    T func_192957_a(T value);
}
