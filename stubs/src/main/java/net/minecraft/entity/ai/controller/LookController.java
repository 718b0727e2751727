// Stand-in for Minecraft's net.minecraft.entity.ai.controller.LookController, which cannot be had here.
package net.minecraft.entity.ai.controller;

import net.minecraft.entity.Entity;
import net.minecraft.entity.MobEntity;

public class LookController {
    protected final MobEntity field_75659_a;
    private Entity lookAt;
    private float yMaxRotSpeed;
    private float xMaxRotAngle;

    public LookController(MobEntity mob) {
        this.field_75659_a = mob;
    }

    public void func_75651_a(Entity entity, float yMaxRotSpeed, float xMaxRotAngle) {
        this.lookAt = entity;
        this.yMaxRotSpeed = yMaxRotSpeed;
        this.xMaxRotAngle = xMaxRotAngle;
    }

    /**
     * Turns the body yaw and pitch and forgets the target after one tick, while Minecraft's
     * controller turns the head instead.
     */
    public void func_180430_a() {
        if (lookAt != null) {
            field_75659_a.func_70625_a(lookAt, yMaxRotSpeed, xMaxRotAngle);
            lookAt = null;
        }
    }
}
