// Stand-in for Minecraft's net.minecraft.entity.IRangedAttackMob, which cannot be had here.
package net.minecraft.entity;

public interface IRangedAttackMob {
    void func_82196_d(LivingEntity target, float power);
}
