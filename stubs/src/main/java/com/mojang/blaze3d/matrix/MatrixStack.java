// Stand-in for Mojang's com.mojang.blaze3d.matrix.MatrixStack, which cannot be had here.
package com.mojang.blaze3d.matrix;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.util.math.vector.Matrix3f;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.math.vector.Quaternion;

public class MatrixStack {
    private final Deque<MatrixStack.Entry> poseStack = new ArrayDeque<>();

    public MatrixStack() {
        Matrix4f pose = new Matrix4f();
        pose.func_226591_a_();
        Matrix3f normal = new Matrix3f();
        normal.func_226119_c_();
        poseStack.add(new MatrixStack.Entry(pose, normal));
    }

    public void func_227861_a_(double x, double y, double z) {
        poseStack.getLast().pose.func_226595_a_(Matrix4f.func_226599_b_((float) x, (float) y, (float) z));
    }

    public void func_227862_a_(float x, float y, float z) {
        MatrixStack.Entry entry = poseStack.getLast();
        entry.pose.func_226595_a_(Matrix4f.func_226593_a_(x, y, z));
        if (x == y && y == z) {
            if (x > 0.0F) {
                return;
            }
            entry.normal.func_226118_b_(Matrix3f.func_226117_a_(-1.0F, -1.0F, -1.0F));
            return;
        }
        float ix = 1.0F / x;
        float iy = 1.0F / y;
        float iz = 1.0F / z;
        float k = (float) (1.0D / Math.cbrt(ix * iy * iz));
        entry.normal.func_226118_b_(Matrix3f.func_226117_a_(k * ix, k * iy, k * iz));
    }

    public void func_227863_a_(Quaternion rotation) {
        MatrixStack.Entry entry = poseStack.getLast();
        entry.pose.func_226596_a_(rotation);
        entry.normal.func_226115_a_(rotation);
    }

    public void func_227860_a_() {
        MatrixStack.Entry entry = poseStack.getLast();
        poseStack.addLast(new MatrixStack.Entry(entry.pose.func_226601_d_(), entry.normal.func_226121_d_()));
    }

    public void func_227865_b_() {
        // This stub throws on popping the last entry; Minecraft's pop just calls removeLast, which
        // only fails once the deque is empty.
        if (poseStack.size() == 1) {
            throw new IllegalStateException("Pose stack underflow");
        }
        poseStack.removeLast();
    }

    public MatrixStack.Entry func_227866_c_() {
        return poseStack.getLast();
    }

    public boolean func_227867_d_() {
        return poseStack.size() == 1;
    }

    public static final class Entry {
        private final Matrix4f pose;
        private final Matrix3f normal;

        private Entry(Matrix4f pose, Matrix3f normal) {
            this.pose = pose;
            this.normal = normal;
        }

        public Matrix4f func_227870_a_() {
            return pose;
        }

        public Matrix3f func_227872_b_() {
            return normal;
        }
    }
}
