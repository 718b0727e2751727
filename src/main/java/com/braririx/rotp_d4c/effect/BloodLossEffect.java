/*
 * Harmful effect that, about once a second while its holder is alive, deals magic damage scaled to
 * current health and, on the server, scatters eight blood particles around the entity.
 */
package com.braririx.rotp_d4c.effect;

import com.github.standobyte.jojo.init.ModParticles;

import net.minecraft.entity.LivingEntity;
import net.minecraft.potion.Effect;
import net.minecraft.potion.EffectType;
import net.minecraft.util.DamageSource;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;

public class BloodLossEffect extends Effect {

    public BloodLossEffect() {
        super(EffectType.HARMFUL, 9109504);
    }

    /**
     * Only ticks whose remaining duration is a multiple of 20 run the effect, so at 20 ticks per
     * second it fires once a second.
     */
    @Override
    public boolean func_76397_a(int duration, int amplifier) {
        return duration % 20 == 0;
    }

    @Override
    public void func_76394_a(LivingEntity entity, int amplifier) {
        if(entity.func_70089_S()) {
            World level = entity.field_70170_p;
            // Damage is 1% of current health, at least 0.5
            float damage = Math.max(0.5f, entity.func_110143_aJ() * 0.01f);
            // At 20 health, 1% is 0.2, so the 0.5 floor applies; only above 50 health does the
            // share win, as 80 health gives 0.8.
            entity.func_70097_a(DamageSource.field_76376_m, damage);

            // Particles are sent from the server so nearby clients see them; the instanceof test
            // guards the cast.
            if(!level.field_72995_K && level instanceof ServerWorld) {
                ServerWorld serverWorld = (ServerWorld) level;
                for(int particleIndex = 0; particleIndex < 8; particleIndex++) {
                    // Offsets span -0.75 to 0.75 on each horizontal axis and 0 to 1.5 upward from
                    // the entity's position.
                    double offsetX = (level.field_73012_v.nextDouble() - 0.5) * 1.5;
                    double offsetY = level.field_73012_v.nextDouble() * 1.5;
                    double offsetZ = (level.field_73012_v.nextDouble() - 0.5) * 1.5;
                    double x = entity.func_226277_ct_() + offsetX;
                    double y = entity.func_226278_cu_() + offsetY;
                    double z = entity.func_226281_cx_() + offsetZ;
                    serverWorld.func_195598_a(ModParticles.BLOOD.get(), x, y, z, 1, 0.1, 0.1, 0.1,
                            0.1);
                }
            }
        }
    }

    @Override
    public boolean func_76403_b() {
        return false;
    }
}
