// Stand-in for Minecraft's net.minecraft.entity.ai.controller.MovementController, which cannot be had here.
package net.minecraft.entity.ai.controller;

import net.minecraft.entity.MobEntity;
import net.minecraft.entity.ai.attributes.Attributes;

public class MovementController {
    protected final MobEntity field_75648_a;
    protected double field_75646_b;
    protected double field_75647_c;
    protected double field_75644_d;
    protected double field_75645_e;
    protected float field_188489_f;
    protected float field_188490_g;
    protected MovementController.Action field_188491_h = MovementController.Action.WAIT;

    public MovementController(MobEntity mob) {
        this.field_75648_a = mob;
    }

    public void func_75642_a(double x, double y, double z, double speed) {
        this.field_75646_b = x;
        this.field_75647_c = y;
        this.field_75644_d = z;
        this.field_75645_e = speed;
        this.field_188491_h = MovementController.Action.MOVE_TO;
    }

    public void func_188488_a(float forward, float strafe) {
        this.field_188491_h = MovementController.Action.STRAFE;
        this.field_188489_f = forward;
        this.field_188490_g = strafe;
        this.field_75645_e = 0.25D;
    }

    /**
     * Writes motion directly and snaps yaw to the goal, while Minecraft turns at most 90 degrees
     * per tick, sets forward and strafe input for the travel code, jumps over steps and checks
     * strafing for walkable ground; JUMPING is never handled here.
     */
    public void func_75641_c() {
        double speed = field_75645_e * field_75648_a.func_233637_b_(Attributes.field_233821_d_) * 0.4D;
        double motionY = field_75648_a.func_213322_ci().field_72448_b;
        if (field_188491_h == MovementController.Action.MOVE_TO) {
            double dx = field_75646_b - field_75648_a.func_226277_ct_();
            double dz = field_75644_d - field_75648_a.func_226281_cx_();
            double dist = Math.sqrt(dx * dx + dz * dz);
            if (dist < 1.0E-4D) {
                field_75648_a.func_213293_j(0.0D, motionY, 0.0D);
            } else {
                field_75648_a.field_70177_z = (float) (Math.atan2(dz, dx) * (180D / Math.PI)) - 90.0F;
                double step = Math.min(speed, dist);
                field_75648_a.func_213293_j(dx / dist * step, motionY, dz / dist * step);
            }
            this.field_188491_h = MovementController.Action.WAIT;
        } else if (field_188491_h == MovementController.Action.STRAFE) {
            float yaw = field_75648_a.field_70177_z * ((float) Math.PI / 180F);
            double sin = Math.sin(yaw);
            double cos = Math.cos(yaw);
            double mx = (field_188490_g * cos - field_188489_f * sin) * speed;
            double mz = (field_188489_f * cos + field_188490_g * sin) * speed;
            field_75648_a.func_213293_j(mx, motionY, mz);
            this.field_188491_h = MovementController.Action.WAIT;
        }
    }

    public enum Action {
        WAIT,
        MOVE_TO,
        STRAFE,
        JUMPING
    }
}
