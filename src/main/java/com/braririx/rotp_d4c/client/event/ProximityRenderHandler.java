/*
 * Runs after each world render and looks up the partner that EntityLinkManager links to the local
 * player. It then measures the straight-line distance between the two. Each check returns early
 * when the player or partner is missing or the partner is more than 50 blocks away.
 */
package com.braririx.rotp_d4c.client.event;

import net.minecraft.client.Minecraft;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "rotp_d4c", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class ProximityRenderHandler {

    @SubscribeEvent
    public static void onRenderWorldLast(RenderWorldLastEvent event) {
        Minecraft mc = Minecraft.func_71410_x();
        // instanceof is false for null, so this test also skips the frame while no world is
        // loaded.
        if (mc.field_71441_e instanceof ClientWorld) {
            ClientWorld world = mc.field_71441_e;
            PlayerEntity player = mc.field_71439_g;
            if (player == null) return;

            LivingEntity partner = com.braririx.rotp_d4c.corpsefinder.EntityLinkManager.getPartner(player);
            if (partner == null) return;

            double distance = player.func_70032_d(partner);
            if (distance > 50.0) return;
        }
    }
}
