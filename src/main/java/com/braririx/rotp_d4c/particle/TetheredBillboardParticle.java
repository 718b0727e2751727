/*
 * Draws a large white camera-facing square at a fixed spot and keeps it alive until it is marked
 * expired, either by an outside markExpired() call or because its owner player is no longer among
 * the world's entities. The constructor picks the owner with findNearestPlayer; each tick saves
 * the current position as the previous one, then removes the particle if it is expired, or else
 * checks that the owner still exists. The tick never moves the particle, so rendering interpolates
 * between two equal positions and the owner only governs how long it lasts.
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

/**
 * Managed particle that stays on screen and faces the camera, tied to the nearest player.
 * Once created, it persists indefinitely until you manually remove it via markExpired()
 * or the owner player disconnects.
 */
public class TetheredBillboardParticle extends SpriteTexturedParticle {

    private final IAnimatedSprite sprite;
    /**
     * Each axis vector is scaled by this value before the corners are built, so the quad is 12
     * blocks wide and 12 blocks tall.
     */
    private final float halfSize = 6.0f; // Half the size of the quad
    private final double offsetX;
    private final double offsetZ;
    private final double offsetY;
    /**
     * Stays -1 when no player was near at spawn; such a particle skips the owner check and only
     * goes away through markExpired().
     */
    private int ownerId;
    /**
     * Read at the start of every tick, so setting it removes the particle on the next tick rather
     * than at once.
     */
    private boolean expired = false;

    protected TetheredBillboardParticle(ClientWorld world, double x, double y, double z,
                                         double velX, double velY, double velZ,
                                         IAnimatedSprite sprite) {
        // The velocity arguments are discarded: the superclass always receives zero motion, and
        // gravity and collision are turned off below.
        super(world, x, y, z, 0, 0, 0);

        this.sprite = sprite;
        // Not what ends this particle: the tick only increments age and never compares it with
        // this value, so removal relies on the expired flag.
        this.field_70547_e = Integer.MAX_VALUE; // Effectively infinite
        this.field_70545_g = 0;
        this.field_190017_n = false;

        // Find nearest player
        net.minecraft.entity.player.PlayerEntity entity = findNearestPlayer(world, x, y, z);
        if (entity != null) {
            // The entity id is kept instead of the player object so later ticks can test whether
            // that player is still among the world's entities.
            this.ownerId = entity.func_145782_y();
            this.offsetX = x - entity.func_226277_ct_();
            this.offsetZ = z - entity.func_226281_cx_();
            this.offsetY = y - entity.func_226278_cu_();
        } else {
            this.ownerId = -1;
            this.offsetX = 0;
            this.offsetZ = 0;
            this.offsetY = 0;
        }

        // White color and high alpha
        this.func_70538_b(1.0f, 1.0f, 1.0f);
        this.func_82338_g(0.9f);
    }

    private net.minecraft.entity.player.PlayerEntity findNearestPlayer(ClientWorld world, double x, double y, double z) {
        net.minecraft.entity.player.PlayerEntity nearest = null;
        double nearestDistSq = Double.MAX_VALUE;

        // Only players with squared distance strictly below 2500 count, so the radius is 50
        // blocks; on equal distances the first player in iteration order is kept.
        for (net.minecraft.entity.Entity entity : world.func_217416_b()) {
            if (entity instanceof net.minecraft.entity.player.PlayerEntity) {
                net.minecraft.entity.player.PlayerEntity player = (net.minecraft.entity.player.PlayerEntity) entity;
                double distSq = player.func_70092_e(x, y, z);
                if (distSq < nearestDistSq && distSq < 2500) { // Within 50 blocks
                    nearestDistSq = distSq;
                    nearest = player;
                }
            }
        }

        return nearest;
    }

    @Override
    public void func_189213_a() {
        // Previous position is set to the current one before anything else, so render's
        // interpolation with partialTicks has a start point; because nothing moves the particle,
        // the two are always equal.
        this.field_187123_c = this.field_187126_f;
        this.field_187124_d = this.field_187127_g;
        this.field_187125_e = this.field_187128_h;

        // If marked expired, remove it
        if (this.expired) {
            // Returns right after removal so no owner check or aging runs on a removed particle.
            this.func_187112_i();
            return;
        }

        // Check if owner player still exists (disconnected players)
        if (ownerId != -1) {
            boolean playerFound = false;
            // A linear scan of all entities each tick; a player whose id matches is enough, so the
            // id must still belong to a player entity to keep the particle.
            for (net.minecraft.entity.Entity entity : this.field_187122_b.func_217416_b()) {
                if (entity instanceof net.minecraft.entity.player.PlayerEntity) {
                    if (entity.func_145782_y() == ownerId) {
                        playerFound = true;
                        break;
                    }
                }
            }
            if (!playerFound) {
                // Removal is deferred to the next tick's expired check, so a particle outlives its
                // owner by one tick.
                this.expired = true; // Player gone, mark for removal
            }
        }

        this.field_70546_d++;
    }

    /**
     * Can be called at any time from outside; the particle disappears on its following tick.
     */
    public void markExpired() {
        this.expired = true;
    }

    @Override
    public void func_225606_a_(IVertexBuilder buffer, ActiveRenderInfo renderInfo, float partialTicks) {
        // Calculate camera-relative position
        Vector3d cameraPos = renderInfo.func_216785_c();
        // Positions are made relative to the camera because the vertex buffer expects camera-space
        // coordinates.
        float dx = (float) (MathHelper.func_219803_d(partialTicks, this.field_187123_c, this.field_187126_f) - cameraPos.func_82615_a());
        float dy = (float) (MathHelper.func_219803_d(partialTicks, this.field_187124_d, this.field_187127_g) - cameraPos.func_82617_b());
        float dz = (float) (MathHelper.func_219803_d(partialTicks, this.field_187125_e, this.field_187128_h) - cameraPos.func_82616_c());

        float sizeMultiplier = halfSize;
        
        // Build camera-facing axes from the camera vectors of the render info
        Vector3f viewVector = renderInfo.func_227996_l_();
        Vector3f upVector = renderInfo.func_227997_m_();
        
        // Side axis: camera up crossed with the view vector
        Vector3f rightOffset = new Vector3f(upVector.func_195899_a(), upVector.func_195900_b(), upVector.func_195902_c());
        // The cross product is done in place on a copy of the camera up vector, giving up × view
        // as the side axis; normalizing keeps the quad size independent of the input lengths.
        rightOffset.func_195896_c(viewVector);
        rightOffset.func_229194_d_();
        
        // Up axis: view vector crossed with the side axis
        Vector3f upOffset = new Vector3f(viewVector.func_195899_a(), viewVector.func_195900_b(), viewVector.func_195902_c());
        // Crossing view with the side axis gives an up axis perpendicular to both, so the quad
        // always lies flat facing the camera.
        upOffset.func_195896_c(rightOffset);
        upOffset.func_229194_d_();
        
        // Create scaled vectors for the billboard quad
        rightOffset.func_195898_a(sizeMultiplier);
        upOffset.func_195898_a(sizeMultiplier);
        
        float minU = this.func_217563_c();
        float maxU = this.func_217564_d();
        float maxV = this.func_217560_f();
        float minV = this.func_217562_e();
        
        // Calculate the four corner positions of the billboard quad
        // The quad is centered at (dx, dy, dz) and spans halfSize along both axes
        
        // Get light level
        int light = this.func_189214_a(partialTicks);
        
        // Vertex 1
        float x1 = dx - rightOffset.func_195899_a() - upOffset.func_195899_a();
        float y1 = dy - rightOffset.func_195900_b() - upOffset.func_195900_b();
        float z1 = dz - rightOffset.func_195902_c() - upOffset.func_195902_c();
        // Vertices go -right-up, -right+up, +right+up, +right-up, which walks around the quad; the
        // +up edge uses minV so the texture is upright.
        buffer.func_225582_a_(x1, y1, z1).func_225583_a_(minU, maxV).func_227885_a_(this.field_70552_h, this.field_70553_i, this.field_70551_j, this.field_82339_as).func_227886_a_(light).func_181675_d();
        
        // Vertex 2
        float x2 = dx - rightOffset.func_195899_a() + upOffset.func_195899_a();
        float y2 = dy - rightOffset.func_195900_b() + upOffset.func_195900_b();
        float z2 = dz - rightOffset.func_195902_c() + upOffset.func_195902_c();
        buffer.func_225582_a_(x2, y2, z2).func_225583_a_(minU, minV).func_227885_a_(this.field_70552_h, this.field_70553_i, this.field_70551_j, this.field_82339_as).func_227886_a_(light).func_181675_d();
        
        // Vertex 3
        float x3 = dx + rightOffset.func_195899_a() + upOffset.func_195899_a();
        float y3 = dy + rightOffset.func_195900_b() + upOffset.func_195900_b();
        float z3 = dz + rightOffset.func_195902_c() + upOffset.func_195902_c();
        buffer.func_225582_a_(x3, y3, z3).func_225583_a_(maxU, minV).func_227885_a_(this.field_70552_h, this.field_70553_i, this.field_70551_j, this.field_82339_as).func_227886_a_(light).func_181675_d();
        
        // Vertex 4
        float x4 = dx + rightOffset.func_195899_a() - upOffset.func_195899_a();
        float y4 = dy + rightOffset.func_195900_b() - upOffset.func_195900_b();
        float z4 = dz + rightOffset.func_195902_c() - upOffset.func_195902_c();
        buffer.func_225582_a_(x4, y4, z4).func_225583_a_(maxU, maxV).func_227885_a_(this.field_70552_h, this.field_70553_i, this.field_70551_j, this.field_82339_as).func_227886_a_(light).func_181675_d();
    }

    @Override
    public int func_189214_a(float partialTick) {
        // Packs the maximum block light and sky light values, so the particle ignores the world's
        // lighting.
        return 15728880; // Full brightness
    }

    @Override
    public IParticleRenderType func_217558_b() {
        // Opaque particle sheet
        return IParticleRenderType.field_217602_b;
    }

    /**
     * Factory class that creates tethered particles.
     */
    public static class SkullheadParticle implements IParticleFactory<BasicParticleType> {
        private final IAnimatedSprite sprite;

        public SkullheadParticle(IAnimatedSprite sprite) {
            this.sprite = sprite;
        }

        @Nullable
        @Override
        public Particle func_199234_a(BasicParticleType type, ClientWorld world, double x, double y, double z,
                                     double xSpeed, double ySpeed, double zSpeed) {
            TetheredBillboardParticle particle = new TetheredBillboardParticle(world, x, y, z, xSpeed, ySpeed, zSpeed, this.sprite);
            // The constructor never assigns a texture, so the factory sets one from its sprite set
            // here before handing the particle to the game.
            particle.func_217568_a(this.sprite);
            return particle;
        }
    }
}
