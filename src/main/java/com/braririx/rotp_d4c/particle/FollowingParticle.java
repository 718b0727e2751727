/*
 * Client particle that, when spawned within 5 of a player, follows that player while rising, and
 * draws itself as a thin upright strip. The constructor finds the closest player by scanning the
 * client world's entities, then stores the player's id and the spawn position relative to that
 * player. Each func_189213_a call looks the id up again and places the particle at the player's
 * position plus the stored offset plus the accumulated rise. It falls back to plain upward drift
 * when no player was found or the id no longer resolves to a player. The nested factory hands its
 * sprite set to each new particle and drops the velocity arguments.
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

public class FollowingParticle extends SpriteTexturedParticle {
    private final IAnimatedSprite sprite;
    /**
     * Length of the strip along its up axis in func_225606_a_; the strip starts at the particle's
     * point and runs this far upward.
     */
    private final float size;
    /**
     * Half the strip's width: the bottom corners sit this far to either side of the point along
     * the right axis, so the strip is 0.04 wide.
     */
    private final float offsetScale;
    /**
     * These three offsets are the spawn position minus the chosen player's position, fixed at
     * construction, and stay zero when no player was found.
     */
    private final double offsetX;
    private final double offsetZ;
    private final double offsetY;
    private float riseSpeed;
    private float riseHeight;
    /**
     * -1 means there is no player to follow; func_189213_a checks this before doing any entity
     * lookup.
     */
    private int playerId;

    protected FollowingParticle(ClientWorld level, double x, double y, double z, double vxIgnore, double vyIgnore, double vzIgnore, IAnimatedSprite spriteSet) {
        super(level, x, y, z, 0, 0, 0);
        this.sprite = spriteSet;

        // Limit for the counter field_70546_d: func_189213_a calls func_187112_i once the counter
        // reaches 30, and does no other work on that tick.
        this.field_70547_e = 30;
        this.field_70545_g = 0.0F;
        this.field_190017_n = false;
        this.size = 8.0F;
        this.offsetScale = 0.02F;
        // Random in [0.05, 0.25) per particle; for example, 0.15 per tick gives a rise of 1.5
        // after ten ticks.
        this.riseSpeed = (float)(0.05 + Math.random() * 0.2);
        this.riseHeight = 0.0F;

        // Remember the offset from the nearest player so the particle can follow them
        PlayerEntity nearestPlayer = findNearestPlayer(level, x, y, z);
        if (nearestPlayer != null) {
            this.playerId = nearestPlayer.func_145782_y();
            this.offsetX = x - nearestPlayer.func_226277_ct_();
            this.offsetZ = z - nearestPlayer.func_226281_cx_();
            this.offsetY = y - nearestPlayer.func_226278_cu_();
        } else {
            // The zero offsets below are never read in this case, because func_189213_a uses them
            // only when playerId is not -1.
            this.playerId = -1;
            this.offsetX = 0;
            this.offsetZ = 0;
            this.offsetY = 0;
        }

        this.func_70538_b(1.0F, 1.0F, 1.0F);
        // This starting alpha lasts only until the first tick, when the fade-in ramp replaces it.
        this.func_82338_g(0.8F);
        this.func_217566_b(spriteSet);
    }

    /**
     * Keeps the PlayerEntity with the smallest squared distance to (x, y, z), counting only those
     * under 25, that is, closer than 5. Returns null when none qualifies. Because the comparison
     * is strict, the first player seen wins a tie.
     */
    private PlayerEntity findNearestPlayer(ClientWorld level, double x, double y, double z) {
        PlayerEntity nearest = null;
        double nearestDistanceSq = Double.MAX_VALUE;

        for(Entity entity : level.func_217416_b()) {
            if (entity instanceof PlayerEntity) {
                PlayerEntity player = (PlayerEntity)entity;
                double distanceSq = player.func_70092_e(x, y, z);
                if (distanceSq < nearestDistanceSq && distanceSq < 25.0) {
                    nearestDistanceSq = distanceSq;
                    nearest = player;
                }
            }
        }

        return nearest;
    }

    @Override
    public void func_189213_a() {
        // Saved before any movement so that render can blend from this tick's start position to
        // its end position by partialTicks.
        this.field_187123_c = this.field_187126_f;
        this.field_187124_d = this.field_187127_g;
        this.field_187125_e = this.field_187128_h;

        // This is a post-increment, so the test uses the old counter value while lifeFraction
        // below uses the new one.
        if (this.field_70546_d++ >= this.field_70547_e) {
            this.func_187112_i();
        } else {
            this.riseHeight += this.riseSpeed;

            // Follow case: the position is rebuilt from the player's current coordinates plus the
            // stored offset, and riseHeight is added to y only.
            if (this.playerId != -1) {
                Entity entity = this.field_187122_b.func_73045_a(this.playerId);
                if (entity instanceof PlayerEntity) {
                    PlayerEntity player = (PlayerEntity)entity;
                    this.field_187126_f = player.func_226277_ct_() + this.offsetX;
                    this.field_187128_h = player.func_226281_cx_() + this.offsetZ;
                    this.field_187127_g = player.func_226278_cu_() + this.offsetY + this.riseHeight;
                } else {
                    // If the id stops resolving to a PlayerEntity, the particle just drifts up
                    // from where it is. riseHeight keeps growing, so if the player resolves again
                    // on a later tick, the position snaps to player plus offset plus the full
                    // riseHeight.
                    this.field_187127_g += this.riseSpeed;
                }
            } else {
                this.field_187127_g += this.riseSpeed;
            }

            // With the 30 limit: counter 2 gives 0.067 and alpha 0.6; counter 24 gives 0.8, t =
            // 0.5 and alpha (1 - 0.25) * 0.9 = 0.675; counter 30 gives t = 1 and alpha 0.
            float lifeFraction = (float)this.field_70546_d / (float)this.field_70547_e;
            if (lifeFraction < 0.1F) {
                this.func_82338_g((lifeFraction / 0.1F) * 0.9F);
            } else if (lifeFraction > 0.6F) {
                float t = (lifeFraction - 0.6F) / 0.4F;
                this.func_82338_g((1.0F - t*t) * 0.9F);
            } else {
                this.func_82338_g(0.9F);
            }

            this.func_217566_b(this.sprite);
        }
    }

    @Override
    public void func_225606_a_(IVertexBuilder buffer, ActiveRenderInfo camera, float partialTicks) {
        Vector3d cameraPos = camera.func_216785_c();
        float x = (float)(MathHelper.func_219803_d(partialTicks, this.field_187123_c, this.field_187126_f) - cameraPos.func_82615_a());
        float y = (float)(MathHelper.func_219803_d(partialTicks, this.field_187124_d, this.field_187127_g) - cameraPos.func_82617_b());
        float z = (float)(MathHelper.func_219803_d(partialTicks, this.field_187125_e, this.field_187128_h) - cameraPos.func_82616_c());

        // x, y and z are already relative to the camera, so forward points from the camera to the
        // particle.
        Vector3d forward = new Vector3d(x, y, z).func_72432_b();
        Vector3d right = forward.func_72431_c(new Vector3d(0, 1, 0)).func_72432_b();
        // up is perpendicular to both forward and right, so the strip tilts with the view pitch
        // while its short side stays horizontal.
        Vector3d up = right.func_72431_c(forward).func_72432_b();

        float u0 = this.func_217563_c();
        float u1 = this.func_217564_d();
        float v0 = this.func_217562_e();
        float v1 = this.func_217560_f();

        Vector3f[] vertices = new Vector3f[4];

        Vector3d offset = right.func_186678_a(this.offsetScale);
        Vector3d upOffset = up.func_186678_a(this.size);

        // The strip is anchored at the particle's point: the bottom corners straddle it by
        // offsetScale, and the top corners lie size further along up.
        Vector3d bottomLeft = new Vector3d(x, y, z).func_178788_d(offset);
        Vector3d bottomRight = new Vector3d(x, y, z).func_178787_e(offset);
        Vector3d topLeft = bottomLeft.func_178787_e(upOffset);
        Vector3d topRight = bottomRight.func_178787_e(upOffset);

        vertices[0] = new Vector3f((float)bottomLeft.field_72450_a, (float)bottomLeft.field_72448_b, (float)bottomLeft.field_72449_c);
        vertices[1] = new Vector3f((float)bottomRight.field_72450_a, (float)bottomRight.field_72448_b, (float)bottomRight.field_72449_c);
        vertices[2] = new Vector3f((float)topRight.field_72450_a, (float)topRight.field_72448_b, (float)topRight.field_72449_c);
        vertices[3] = new Vector3f((float)topLeft.field_72450_a, (float)topLeft.field_72448_b, (float)topLeft.field_72449_c);

        int brightness = this.func_189214_a(partialTicks);

        // Bottom corners take v1 and top corners v0; the left side takes u1 and the right side u0.
        buffer.func_225582_a_(vertices[0].func_195899_a(), vertices[0].func_195900_b(), vertices[0].func_195902_c())
                .func_225583_a_(u1, v1)
                .func_227885_a_(this.field_70552_h, this.field_70553_i, this.field_70551_j, this.field_82339_as)
                .func_227886_a_(brightness)
                .func_181675_d();

        buffer.func_225582_a_(vertices[1].func_195899_a(), vertices[1].func_195900_b(), vertices[1].func_195902_c())
                .func_225583_a_(u0, v1)
                .func_227885_a_(this.field_70552_h, this.field_70553_i, this.field_70551_j, this.field_82339_as)
                .func_227886_a_(brightness)
                .func_181675_d();

        buffer.func_225582_a_(vertices[2].func_195899_a(), vertices[2].func_195900_b(), vertices[2].func_195902_c())
                .func_225583_a_(u0, v0)
                .func_227885_a_(this.field_70552_h, this.field_70553_i, this.field_70551_j, this.field_82339_as)
                .func_227886_a_(brightness)
                .func_181675_d();

        buffer.func_225582_a_(vertices[3].func_195899_a(), vertices[3].func_195900_b(), vertices[3].func_195902_c())
                .func_225583_a_(u1, v0)
                .func_227885_a_(this.field_70552_h, this.field_70553_i, this.field_70551_j, this.field_82339_as)
                .func_227886_a_(brightness)
                .func_181675_d();
    }

    @Override
    public int func_189214_a(float partialTicks) {
        // A constant value, so brightness does not depend on partialTicks or on where the particle
        // is.
        return 0xF000F0;
    }

    @Override
    public IParticleRenderType func_217558_b() {
        return IParticleRenderType.field_217603_c;
    }

    /**
     * Passes its single sprite set to every particle it creates; the velocity arguments reach the
     * constructor, which ignores them.
     */
    public static class GoldenLightPillarParticle implements IParticleFactory<BasicParticleType> {
        private final IAnimatedSprite sprite;

        public GoldenLightPillarParticle(IAnimatedSprite sprite) {
            this.sprite = sprite;
        }

        @Nullable
        @Override
        public Particle func_199234_a(BasicParticleType particleType, ClientWorld level, double x, double y, double z, double vx, double vy, double vz) {
            return new FollowingParticle(level, x, y, z, vx, vy, vz, this.sprite);
        }
    }
}
