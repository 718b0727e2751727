/*
 * Tints and thickens the fog while the entity behind the camera has the SANDSTORM effect from
 * EffectRegistry. Each handler reads that entity from the event's render info and stops unless it
 * is a living entity with the effect active. One handler then fixes the fog density, and the other
 * sets a sandy fog colour. The two handlers share no state.
 */
package com.braririx.rotp_d4c.client.event;

import com.braririx.rotp_d4c.registry.EffectRegistry;

import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.EntityViewRenderEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

@OnlyIn(Dist.CLIENT)
public class ClientForgeEvents {
    
    @SubscribeEvent
    public static void onFogDensity(EntityViewRenderEvent.FogDensity event) {
        Entity entity = event.getInfo().func_216773_g();
        if (entity instanceof LivingEntity) {
            LivingEntity living = (LivingEntity) entity;
            if (living.func_70644_a(EffectRegistry.SANDSTORM.get())) {
                // Forge's fog density event only applies the density set here when the event is
                // cancelled, so the cancel on the next line is needed.
                event.setDensity(0.0225F);
                event.setCanceled(true);
            }
        }
    }
    
    @SubscribeEvent
    public static void onFogColors(EntityViewRenderEvent.FogColors event) {
        Entity entity = event.getInfo().func_216773_g();
        if (entity instanceof LivingEntity) {
            LivingEntity living = (LivingEntity) entity;
            if (living.func_70644_a(EffectRegistry.SANDSTORM.get())) {
                event.setRed(0.82F);
                event.setGreen(0.71F);
                event.setBlue(0.55F);
            }
        }
    }
}
