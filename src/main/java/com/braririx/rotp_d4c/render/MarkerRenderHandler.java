/*
 * Shows the annihilation mark above the entity linked to the local player. shouldRender requires
 * that a linked partner exists. updatePositions adds one marker half a block above the partner's
 * head, but only while the partner is within 50 blocks.
 */
package com.braririx.rotp_d4c.render;

import com.github.standobyte.jojo.client.ui.marker.MarkerRenderer;
import com.braririx.rotp_d4c.corpsefinder.EntityLinkManager;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.vector.Vector3d;

public class MarkerRenderHandler extends MarkerRenderer {
 private static final ResourceLocation markerTexture =
         new ResourceLocation("rotp_d4c", "textures/action/annihilation_mark.png");

 public MarkerRenderHandler(Minecraft minecraft) {
     super(markerTexture, null, minecraft);
 }

 @Override
 protected boolean shouldRender() {
     return this.mc.field_71439_g != null &&
             EntityLinkManager.getPartner(this.mc.field_71439_g) != null;
 }

 @Override
 protected void updatePositions(List<MarkerRenderer.MarkerInstance> markers, float partialTicks) {
     if (this.mc.field_71439_g == null) return;
     LivingEntity partner = EntityLinkManager.getPartner(this.mc.field_71439_g);
     if (partner == null) return;

     // This is the straight-line distance rather than the squared one, so 50 is measured in
     // blocks.
     if (this.mc.field_71439_g.func_70032_d(partner) <= 50.0) {
         Vector3d pos = partner.func_213303_ch().func_72441_c(0, partner.func_213302_cg() + 0.5, 0);
         markers.add(new MarkerRenderer.MarkerInstance(pos, false));
     }
 }
}
