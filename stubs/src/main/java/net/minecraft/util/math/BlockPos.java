// Stand-in for Minecraft's net.minecraft.util.math.BlockPos, which cannot be had here.
package net.minecraft.util.math;

import net.minecraft.util.Direction;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.math.vector.Vector3i;

public class BlockPos extends Vector3i {
    public static final BlockPos field_177992_a = new BlockPos(0, 0, 0);

    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    public BlockPos(double x, double y, double z) {
        super(x, y, z);
    }

    public BlockPos(Vector3d vec) {
        this(vec.field_72450_a, vec.field_72448_b, vec.field_72449_c);
    }

    public BlockPos(Vector3i pos) {
        this(pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p());
    }

    public BlockPos func_177982_a(int x, int y, int z) {
        return x == 0 && y == 0 && z == 0 ? this
                : new BlockPos(func_177958_n() + x, func_177956_o() + y, func_177952_p() + z);
    }

    public BlockPos offset(int x, int y, int z) {
        return func_177982_a(x, y, z);
    }

    public BlockPos func_177984_a() {
        return func_177981_b(1);
    }

    public BlockPos above() {
        return func_177984_a();
    }

    public BlockPos func_177981_b(int n) {
        return func_177967_a(Direction.UP, n);
    }

    public BlockPos func_177977_b() {
        return func_177967_a(Direction.DOWN, 1);
    }

    public BlockPos below() {
        return func_177977_b();
    }

    public BlockPos func_177978_c() {
        return func_177967_a(Direction.NORTH, 1);
    }

    public BlockPos func_177968_d() {
        return func_177967_a(Direction.SOUTH, 1);
    }

    public BlockPos func_177976_e() {
        return func_177967_a(Direction.WEST, 1);
    }

    public BlockPos func_177974_f() {
        return func_177967_a(Direction.EAST, 1);
    }

    public BlockPos func_177972_a(Direction facing) {
        return func_177967_a(facing, 1);
    }

    public BlockPos func_177967_a(Direction facing, int n) {
        return n == 0 ? this : new BlockPos(func_177958_n() + facing.func_82601_c() * n,
                func_177956_o() + facing.func_96559_d() * n, func_177952_p() + facing.func_82599_e() * n);
    }

    public BlockPos func_185334_h() {
        return this;
    }

    public static class Mutable extends BlockPos {
        public Mutable() {
            this(0, 0, 0);
        }

        public Mutable(int x, int y, int z) {
            super(x, y, z);
        }

        @Override
        public BlockPos func_177982_a(int x, int y, int z) {
            return super.func_177982_a(x, y, z).func_185334_h();
        }

        @Override
        public BlockPos func_177967_a(Direction facing, int n) {
            return super.func_177967_a(facing, n).func_185334_h();
        }

        public BlockPos.Mutable func_181079_c(int x, int y, int z) {
            func_223471_o(x);
            func_185336_p(y);
            func_223472_q(z);
            return this;
        }

        @Override
        public BlockPos func_185334_h() {
            return new BlockPos(this);
        }
    }
}
