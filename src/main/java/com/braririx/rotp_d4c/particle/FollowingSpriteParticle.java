/*
 * A client particle that draws a tall, camera-facing textured quad. When a player was in range at
 * spawn, it keeps following that player by entity id at the offset it started with. The
 * constructor picks the target and fixes that offset once. Each tick re-finds the player, moves
 * the particle there, sinks it by a growing amount and fades it near the end of its 30-tick life.
 * The render method builds the quad from the interpolated position, and the nested factory reads
 * the spawn call's first speed argument as the quad's half width.
 */
package com.braririx.rotp_d4c.particle;

import com.mojang.blaze3d.vertex.IVertexBuilder;

import javax.annotation.Nullable;

import net.minecraft.client.particle.IAnimatedSprite;
import net.minecraft.client.particle.IParticleFactory;
import net.minecraft.client.particle.IParticleRenderType;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.SpriteTexturedParticle;
import net.minecraft.client.renderer.ActiveRenderInfo;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.particles.BasicParticleType;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.math.vector.Vector3f;

public class FollowingSpriteParticle extends SpriteTexturedParticle {
     private final IAnimatedSprite animatedSprite;
     private final float quadHeight;
     /**
      * Half of the quad's width; the drawn quad spans twice this, centred on the particle's
      * position.
      */
     private final float halfWidth;
     private final double offsetX;
     private final double offsetZ;
     private final double offsetY;
     /**
      * Entity id of the followed player, or -1 when no player was in range at spawn; -1 switches
      * following off in the tick.
      */
     private int targetId;
     /**
      * Amount added to riseOffset on every tick, drawn once per particle from the range 0.05 up to
      * 0.25.
      */
     private float riseSpeed;
     /**
      * Running total subtracted from the followed Y; after the 30 live ticks it is between about
      * 1.5 and 7.5 blocks.
      */
     private float riseOffset;

     protected FollowingSpriteParticle(ClientWorld world, double x, double y, double z,
                                      double xSpeed, double ySpeed, double zSpeed,
                                      IAnimatedSprite animatedSprite, float halfWidth) {
         // Velocity is passed as zero, so the speed arguments have no effect, and the next lines
         // set a 30-tick lifetime with no gravity and no collision; only the tick's own position
         // updates move it.
         super(world, x, y, z, 0, 0, 0);
         this.animatedSprite = animatedSprite;
         this.field_70547_e = 30;
         this.field_70545_g = 0.0F;
         this.field_190017_n = false;
         this.quadHeight = 8.0F;
         this.halfWidth = halfWidth;
         this.riseSpeed = (float)(0.05 + Math.random() * 0.2);
         this.riseOffset = 0.0f;

         // Follow the nearest player (within 5 blocks), keeping the initial offset to it
         PlayerEntity nearest = findNearestPlayer(world, x, y, z);
         if (nearest != null) {
             this.targetId = nearest.func_145782_y();
             // Offsets are the spawn position minus the player's position, so adding them back in
             // the tick keeps the spawn point's place relative to wherever the player has moved.
             this.offsetX = x - nearest.func_226277_ct_();
             this.offsetZ = z - nearest.func_226281_cx_();
             this.offsetY = y - nearest.func_226278_cu_();
         } else {
             // With no target the offsets are never read and the particle stays at its spawn
             // point.
             this.targetId = -1;
             this.offsetX = 0;
             this.offsetZ = 0;
             this.offsetY = 0;
         }

         this.func_70538_b(1.0F, 1.0F, 1.0F);
         this.func_82338_g(0.8F);
         // The sprite frame is picked from age and lifetime, so it is set here for age 0 and again
         // on every tick.
         this.func_217566_b(animatedSprite);
     }

     /**
      * Scans every entity in the client world and keeps the closest player. The distance is
      * squared, so 25 is the squared radius. Because the comparison is strict, a tie keeps the
      * player met first. Returns null when no player qualifies.
      */
     private PlayerEntity findNearestPlayer(ClientWorld world, double x, double y, double z) {
         PlayerEntity nearest = null;
         double minDist = Double.MAX_VALUE;
         for (Entity e : world.func_217416_b()) {
             if (e instanceof PlayerEntity) {
                 PlayerEntity p = (PlayerEntity) e;
                 double dist = p.func_70092_e(x, y, z);
                 if (dist < minDist && dist < 25.0D) {
                     minDist = dist;
                     nearest = p;
                 }
             }
         }
         return nearest;
     }

     @Override
     public void func_189213_a() {
         // The previous position is copied before any move so rendering can interpolate between
         // the last and the new position.
         this.field_187123_c = this.field_187126_f;
         this.field_187124_d = this.field_187127_g;
         this.field_187125_e = this.field_187128_h;

         // Age is compared before it is incremented, so the particle runs 30 ticks (ages 0 to 29)
         // and is removed on the next one.
         if (field_70546_d++ >= field_70547_e) {
             func_187112_i();
             return;
         }

         riseOffset += riseSpeed;

         // The player is looked up by id every tick; if it is no longer in the world, the particle
         // stays where it last was.
         if (targetId != -1) {
             PlayerEntity target = null;
             for (Entity e : field_187122_b.func_217416_b()) {
                 if (e instanceof PlayerEntity && e.func_145782_y() == targetId) {
                     target = (PlayerEntity) e;
                     break;
                 }
             }
             if (target != null) {
                 this.field_187126_f = target.func_226277_ct_() + offsetX;
                 this.field_187128_h = target.func_226281_cx_() + offsetZ;
                 // Subtracting riseOffset places the quad's base further below the stored offset
                 // on each tick.
                 this.field_187127_g = target.func_226278_cu_() + offsetY - riseOffset;
             }
         }

         this.func_217566_b(animatedSprite);

         // Fade out during the last 20% of the lifetime
         if (field_70546_d > field_70547_e * 0.8) {
             // Example with lifetime 30: fading starts once age passes 24; at age 27, fade is 1 -
             // 3/6 = 0.5, giving alpha 0.4, and at age 30 it reaches 0.
             float fade = 1.0f - ((field_70546_d - field_70547_e * 0.8f) / (field_70547_e * 0.2f));
             func_82338_g(0.8f * fade);
         }
     }

     /**
      * Factory that builds the particle; the spawn call's first speed argument is read as a half
      * width.
      */
     public static class WideGoldenLightPillarParticle implements IParticleFactory<BasicParticleType> {
         private final IAnimatedSprite animatedSprite;
         private final float defaultWidth;

         public WideGoldenLightPillarParticle(IAnimatedSprite animatedSprite, float defaultWidth) {
             this.animatedSprite = animatedSprite;
             this.defaultWidth = defaultWidth;
         }

         @Nullable
         @Override
         public Particle func_199234_a(BasicParticleType type, ClientWorld world,
                                       double x, double y, double z,
                                       double width, double ySpeed, double zSpeed) {
             // A zero width falls back to the default; for example, a first speed argument of 1.5
             // gives a quad 3 blocks wide.
             double halfWidth = (width != 0) ? width : defaultWidth;
             return new FollowingSpriteParticle(world, x, y, z, 0, ySpeed, zSpeed, animatedSprite, (float)halfWidth);
         }
     }

     @Override
     public void func_225606_a_(IVertexBuilder buffer, ActiveRenderInfo renderInfo, float partialTicks) {
         Vector3d camPos = renderInfo.func_216785_c();
         // Positions are interpolated by partialTicks and made relative to the camera, so the
         // vectors below are in camera space.
         float x = (float)(MathHelper.func_219803_d(partialTicks, this.field_187123_c, this.field_187126_f) - camPos.func_82615_a());
         float y = (float)(MathHelper.func_219803_d(partialTicks, this.field_187124_d, this.field_187127_g) - camPos.func_82617_b());
         float z = (float)(MathHelper.func_219803_d(partialTicks, this.field_187125_e, this.field_187128_h) - camPos.func_82616_c());

         // Billboard that faces the camera horizontally and extends upwards
         Vector3d center = new Vector3d(x, y, z);
         Vector3d up = new Vector3d(0, 1, 0);
         // view points from the camera to the particle. right is perpendicular to view and to
         // world up, and yAxis is perpendicular to both, so the quad faces the camera fully and
         // tilts with its pitch.
         Vector3d view = center.func_72432_b();
         Vector3d right = view.func_72431_c(up).func_72432_b();
         Vector3d yAxis = right.func_72431_c(view).func_72432_b();

         float u0 = this.func_217563_c();
         float u1 = this.func_217564_d();
         float v0 = this.func_217562_e();
         float v1 = this.func_217560_f();

         Vector3f[] corners = new Vector3f[4];
         Vector3d rightOff = right.func_186678_a(halfWidth);
         // The particle position is the midpoint of the quad's bottom edge: the quad reaches
         // halfWidth to each side and quadHeight along yAxis.
         Vector3d upOff = yAxis.func_186678_a(quadHeight);

         Vector3d bottomLeft = center.func_178788_d(rightOff);
         Vector3d bottomRight = center.func_178787_e(rightOff);
         Vector3d topLeft = bottomLeft.func_178787_e(upOff);
         Vector3d topRight = bottomRight.func_178787_e(upOff);

         // Vertices run bottom-left, bottom-right, top-right, top-left, which is why topRight comes
         // before topLeft. u1 sits on the left, so the texture is mirrored horizontally.
         corners[0] = new Vector3f((float)bottomLeft.field_72450_a, (float)bottomLeft.field_72448_b, (float)bottomLeft.field_72449_c);
         corners[1] = new Vector3f((float)bottomRight.field_72450_a, (float)bottomRight.field_72448_b, (float)bottomRight.field_72449_c);
         corners[2] = new Vector3f((float)topRight.field_72450_a, (float)topRight.field_72448_b, (float)topRight.field_72449_c);
         corners[3] = new Vector3f((float)topLeft.field_72450_a, (float)topLeft.field_72448_b, (float)topLeft.field_72449_c);

         int light = this.func_189214_a(partialTicks);

         // Each vertex carries the colour and alpha set by the constructor and the tick, plus the
         // constant light value.
         buffer.func_225582_a_(corners[0].func_195899_a(), corners[0].func_195900_b(), corners[0].func_195902_c()).func_225583_a_(u1, v1).func_227885_a_(field_70552_h, field_70553_i, field_70551_j, field_82339_as).func_227886_a_(light).func_181675_d();
         buffer.func_225582_a_(corners[1].func_195899_a(), corners[1].func_195900_b(), corners[1].func_195902_c()).func_225583_a_(u0, v1).func_227885_a_(field_70552_h, field_70553_i, field_70551_j, field_82339_as).func_227886_a_(light).func_181675_d();
         buffer.func_225582_a_(corners[2].func_195899_a(), corners[2].func_195900_b(), corners[2].func_195902_c()).func_225583_a_(u0, v0).func_227885_a_(field_70552_h, field_70553_i, field_70551_j, field_82339_as).func_227886_a_(light).func_181675_d();
         buffer.func_225582_a_(corners[3].func_195899_a(), corners[3].func_195900_b(), corners[3].func_195902_c()).func_225583_a_(u1, v0).func_227885_a_(field_70552_h, field_70553_i, field_70551_j, field_82339_as).func_227886_a_(light).func_181675_d();
     }

     // Always rendered at full brightness
     @Override
     public int func_189214_a(float partialTick) {
         return 0xF000F0;
     }

     @Override
     public IParticleRenderType func_217558_b() {
         // Uses the translucent particle sheet, so the alpha lowered during fading shows.
         return IParticleRenderType.field_217603_c;
     }
}
