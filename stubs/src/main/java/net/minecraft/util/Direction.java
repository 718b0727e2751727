// Stand-in for Minecraft's net.minecraft.util.Direction, which cannot be had here.
package net.minecraft.util;

import net.minecraft.util.math.vector.Vector3i;

/**
 * Only names and unit offsets; Minecraft's also has axes, opposites and rotation.
 */
public enum Direction implements IStringSerializable {
    DOWN("down", new Vector3i(0, -1, 0)),
    UP("up", new Vector3i(0, 1, 0)),
    NORTH("north", new Vector3i(0, 0, -1)),
    SOUTH("south", new Vector3i(0, 0, 1)),
    WEST("west", new Vector3i(-1, 0, 0)),
    EAST("east", new Vector3i(1, 0, 0));

    private final String name;
    private final Vector3i normal;

    Direction(String name, Vector3i normal) {
        this.name = name;
        this.normal = normal;
    }

    public int func_82601_c() {
        return normal.func_177958_n();
    }

    public int func_96559_d() {
        return normal.func_177956_o();
    }

    public int func_82599_e() {
        return normal.func_177952_p();
    }

    @Override
    public String func_176610_l() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
