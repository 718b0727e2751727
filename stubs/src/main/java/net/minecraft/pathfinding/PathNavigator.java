// Stand-in for Minecraft's net.minecraft.pathfinding.PathNavigator, which cannot be had here.
package net.minecraft.pathfinding;

import java.util.Collections;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;
import net.minecraft.entity.MobEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public abstract class PathNavigator {
    protected final MobEntity field_75515_a;
    protected final World field_75513_b;
    @Nullable
    protected Path field_75514_c;
    protected double field_75511_d;

    public PathNavigator(MobEntity mob, World world) {
        this.field_75515_a = mob;
        this.field_75513_b = world;
    }

    /**
     * This stub searches nothing: it returns a one-node path to the floored point and never null,
     * ignoring accuracy and the world, unlike Minecraft's pathfinder.
     */
    @Nullable
    public Path func_225466_a(double x, double y, double z, int accuracy) {
        BlockPos target = new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
        PathPoint end = new PathPoint(target.func_177958_n(), target.func_177956_o(), target.func_177952_p());
        return new Path(Collections.singletonList(end), target, true);
    }

    public boolean func_75492_a(double x, double y, double z, double speed) {
        return this.func_75484_a(this.func_225466_a(x, y, z, 1), speed);
    }

    public boolean func_75497_a(Entity entity, double speed) {
        return this.func_75492_a(entity.func_226277_ct_(), entity.func_226278_cu_(), entity.func_226281_cx_(), speed);
    }

    public boolean func_75484_a(@Nullable Path path, double speed) {
        if (path == null || path.func_75879_b()) {
            this.field_75514_c = null;
            return false;
        }
        this.field_75514_c = path;
        this.field_75511_d = speed;
        return true;
    }

    /**
     * In this stub a node counts as reached within 0.5 blocks of its centre horizontally, and
     * height is ignored.
     */
    public void func_75501_e() {
        if (this.func_75500_f()) {
            return;
        }
        PathPoint next = this.field_75514_c.func_237225_h_();
        double cx = next.field_75839_a + 0.5D;
        double cz = next.field_75838_c + 0.5D;
        double dx = cx - field_75515_a.func_226277_ct_();
        double dz = cz - field_75515_a.func_226281_cx_();
        if (dx * dx + dz * dz < 0.25D) {
            this.field_75514_c.func_75875_a();
            if (this.field_75514_c.func_75879_b()) {
                this.func_75499_g();
            }
            return;
        }
        field_75515_a.func_70605_aq().func_75642_a(cx, next.field_75837_b, cz, this.field_75511_d);
    }

    public boolean func_75500_f() {
        return this.field_75514_c == null || this.field_75514_c.func_75879_b();
    }

    public void func_75499_g() {
        this.field_75514_c = null;
    }
}
