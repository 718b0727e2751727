// Stand-in for Ripples of the Past's com.github.standobyte.jojo.action.stand.punch.StandEntityPunch, which cannot be had here.
package com.github.standobyte.jojo.action.stand.punch;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import com.github.standobyte.jojo.entity.stand.StandEntity;
import com.github.standobyte.jojo.entity.stand.StandEntityTask;
import com.github.standobyte.jojo.util.mc.damage.DamageUtil;
import com.github.standobyte.jojo.util.mc.damage.StandEntityDamageSource;

import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.SoundEvent;

public class StandEntityPunch {
    public final StandEntity stand;
    protected final Entity target;
    protected final StandEntityDamageSource dmgSource;
    private float damage;
    private float addKnockback;
    private float addFinisher;
    @Nullable
    private Supplier<SoundEvent> impactSound;

    public StandEntityPunch(StandEntity stand, Entity target, StandEntityDamageSource dmgSource) {
        this.stand = stand;
        this.target = target;
        this.dmgSource = dmgSource;
    }

    public StandEntityPunch damage(float damage) {
        this.damage = damage;
        return this;
    }

    public StandEntityPunch addKnockback(float knockback) {
        this.addKnockback = knockback;
        return this;
    }

    public StandEntityPunch addFinisher(float finisher) {
        this.addFinisher = finisher;
        return this;
    }

    public StandEntityPunch impactSound(@Nullable Supplier<SoundEvent> sound) {
        this.impactSound = sound;
        return this;
    }

    public boolean doHit(StandEntityTask task) {
        if (target instanceof LivingEntity) {
            ((LivingEntity) target).field_70172_ad = 0; // stand hits go through the invulnerability ticks
        }
        boolean hurt = target.func_70097_a(dmgSource, damage);
        if (hurt) {
            if (addKnockback > 0 && target instanceof LivingEntity) {
                DamageUtil.knockback((LivingEntity) target, addKnockback, stand.field_70177_z);
            }
            stand.addFinisherMeter(addFinisher);
            if (impactSound != null) {
                stand.field_70170_p.func_184148_a(null, target.func_226277_ct_(), target.func_226278_cu_(), target.func_226281_cx_(),
                        impactSound.get(), stand.func_184176_by(), 1.0F, 1.0F);
            }
        }
        afterAttack(stand, target, dmgSource, task, hurt, !target.func_70089_S());
        return hurt;
    }

    protected void afterAttack(StandEntity stand, Entity target, StandEntityDamageSource dmgSource, StandEntityTask task,
            boolean hurt, boolean killed) {
    }
}
