// Stand-in for Minecraft's net.minecraft.world.IWorld, which cannot be had here.
package net.minecraft.world;

import java.util.Random;

public interface IWorld extends IEntityReader, IWorldReader, IWorldWriter {
    Random func_201674_k();
}
