// Stand-in for Minecraft's net.minecraft.util.math.RayTraceResult, which cannot be had here.
package net.minecraft.util.math;

import net.minecraft.util.math.vector.Vector3d;

public abstract class RayTraceResult {
    protected final Vector3d field_216356_a;

    protected RayTraceResult(Vector3d hitVec) {
        this.field_216356_a = hitVec;
    }

    public abstract RayTraceResult.Type func_216346_c();

    public Vector3d func_216347_e() {
        return field_216356_a;
    }

    public enum Type {
        MISS,
        BLOCK,
        ENTITY;
    }
}
