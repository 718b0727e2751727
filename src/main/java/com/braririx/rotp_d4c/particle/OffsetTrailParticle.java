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
 * Custom particle: a thin vertical trail that rises UPWARD from the nearest player's position.
 *
 * - Updates position every tick to follow that player, keeping its spawn offset
 * - Rises straight up (Y-axis only, no horizontal movement)
 * - Quad is oriented along the direction from the camera and stretched vertically
 */
public class OffsetTrailParticle extends SpriteTexturedParticle {

    private final IAnimatedSprite sprite;
    private final float halfHeight;
    private final float halfWidth;
    private final double offsetX;
    private final double offsetZ;
    private final double offsetY;
    private float riseSpeed;
    private float heightOffset;
    private int ownerId;

    /**
     * The velocity arguments are never read; super gets zero motion, and the only movement is the
     * upward rise applied in the tick.
     */
    protected OffsetTrailParticle(ClientWorld world, double x, double y, double z,
                                   double velX, double velY, double velZ,
                                   IAnimatedSprite sprite) {
        super(world, x, y, z, 0, 0, 0);

        this.sprite = sprite;
        // Fifteen ticks of life. With riseSpeed between 0.08 and 0.33, the trail climbs about 1.2
        // to 4.95 blocks before it is removed.
        this.field_70547_e = 15;
        this.field_70545_g = 0;
        this.field_190017_n = false;

        // Custom size: long and thin for vertical light pillar
        this.halfHeight = 1.0f;
        // halfWidth is applied on both sides, so the quad is 0.03 wide. halfHeight is added only
        // upward from the particle position, so the quad is 1 block tall with its bottom edge at
        // the particle.
        this.halfWidth = 0.015f;

        // Rise speed: 0.08 to 0.33 blocks/tick
        this.riseSpeed = (float) (0.08 + Math.random() * 0.25);

        // Track how far up this particle has risen
        this.heightOffset = 0;

        // Find nearest player once and store their info for following
        PlayerEntity entity = findNearestPlayer(world, x, y, z);
        // The offsets are final, so both branches must assign all three. With no player inside 5
        // blocks, ownerId stays -1 and the particle never follows anyone.
        if (entity != null) {
            this.ownerId = entity.func_145782_y();
            // Store the offset from the player at spawn time
            this.offsetX = x - entity.func_226277_ct_();
            this.offsetZ = z - entity.func_226281_cx_();
            this.offsetY = y - entity.func_226278_cu_();
        } else {
            this.ownerId = -1;
            this.offsetX = 0;
            this.offsetZ = 0;
            this.offsetY = 0;
        }

        // Golden color (1.0, 0.8, 0.3)
        this.func_70538_b(1.0f, 0.8f, 0.3f);

        // Set initial alpha
        this.func_82338_g(0.7f);

        // Set initial sprite
        this.func_217566_b(sprite);
    }

    /**
     * Returns the closest player strictly under 5 blocks away, or null. Squared distances are
     * compared against 25 to avoid a square root. On a tie, the first player in iteration order is
     * kept.
     */
    private PlayerEntity findNearestPlayer(ClientWorld world, double x, double y, double z) {
        PlayerEntity nearest = null;
        double nearestDistSq = Double.MAX_VALUE;

        for (Entity entity : world.func_217416_b()) {
            if (entity instanceof PlayerEntity) {
                PlayerEntity player = (PlayerEntity) entity;
                double distSq = player.func_70092_e(x, y, z);
                if (distSq < nearestDistSq && distSq < 25) { // Within 5 blocks
                    nearestDistSq = distSq;
                    nearest = player;
                }
            }
        }

        return nearest;
    }

    @Override
    public void func_189213_a() {
        // Copy the current coordinates into the previous ones before moving. Render interpolates
        // between the two by partialTicks, so doing this after the move would make the trail jump
        // instead of glide.
        this.field_187123_c = this.field_187126_f;
        this.field_187124_d = this.field_187127_g;
        this.field_187125_e = this.field_187128_h;

        // Aging logic
        if (this.field_70546_d++ >= this.field_70547_e) {
            this.func_187112_i();
        } else {
            // STEP 1: Rise using a simple counter
            this.heightOffset += this.riseSpeed;

            // STEP 2: Update position EVERY TICK based on player's current position
            if (this.ownerId != -1) {
                // The owner is looked up by id every tick. A missing entity or a non-player entity
                // fails the instanceof check and falls to the plain rise.
                Entity entity = this.field_187122_b.func_73045_a(this.ownerId);
                if (entity instanceof PlayerEntity) {
                    PlayerEntity player = (PlayerEntity) entity;
                    // Update position to follow player + offset + heightOffset
                    this.field_187126_f = player.func_226277_ct_() + this.offsetX;
                    this.field_187128_h = player.func_226281_cx_() + this.offsetZ;
                    // heightOffset grows every tick even while the owner is missing. If the id
                    // resolves again, the trail snaps back to player + spawn offset + the full
                    // accumulated rise.
                    this.field_187127_g = player.func_226278_cu_() + this.offsetY + this.heightOffset;
                } else {
                    // Player died/disconnected, just rise up
                    this.field_187127_g += this.riseSpeed;
                }
            } else {
                // No owner, just rise up from original position
                this.field_187127_g += this.riseSpeed;
            }

            // STEP 3: Fade out towards end
            float ageRatio = (float) this.field_70546_d / (float) this.field_70547_e;
            // field_70546_d is already incremented here, so with field_70547_e at 15 the ratio
            // runs from 1/15 to 15/15 and the constructor's 0.7 alpha is replaced on the first
            // tick. Only ticks 1 and 2 fade in (alpha about 0.36, then 0.71). Ticks 3 to 7 hold at
            // 0.8. Tick 8 starts the fade at about 0.80, and tick 15 reaches 0.
            if (ageRatio < 0.15f) {
                // Fade in quickly over first 15% of lifetime
                this.func_82338_g((ageRatio / 0.15f) * 0.8f); // 0.8 is our base alpha
            } else if (ageRatio > 0.5f) {
                // Fade out slowly over last 50% of lifetime
                float fadeRatio = (ageRatio - 0.5f) / 0.5f;
                this.func_82338_g((1.0f - fadeRatio * fadeRatio) * 0.8f); // Smooth quadratic fade
            } else {
                // Hold at base alpha in middle 35%
                this.func_82338_g(0.8f);
            }

            // Update sprite
            this.func_217566_b(this.sprite);
        }
    }

    @Override
    public void func_225606_a_(IVertexBuilder buffer, ActiveRenderInfo renderInfo, float partialTicks) {
        // Get camera position
        Vector3d cameraPos = renderInfo.func_216785_c();
        // Camera-relative position, interpolated between the previous and current coordinates by
        // partialTicks.
        float dx = (float) (MathHelper.func_219803_d(partialTicks, this.field_187123_c, this.field_187126_f) - cameraPos.func_82615_a());
        float dy = (float) (MathHelper.func_219803_d(partialTicks, this.field_187124_d, this.field_187127_g) - cameraPos.func_82617_b());
        float dz = (float) (MathHelper.func_219803_d(partialTicks, this.field_187125_e, this.field_187128_h) - cameraPos.func_82616_c());

        // Calculate particle direction (where we're supposed to be vs camera)
        Vector3d direction = new Vector3d(dx, dy, dz).func_72432_b();

        // Calculate perpendicular vectors: a horizontal side axis and an up axis
        Vector3d right = direction.func_72431_c(new Vector3d(0, 1, 0)).func_72432_b();
        // right is perpendicular to world up, so it is horizontal. up is perpendicular to both
        // right and the view direction, so the pillar is world-vertical only at eye level and
        // leans when seen from above or below.
        Vector3d up = right.func_72431_c(direction).func_72432_b();

        float minU = this.func_217563_c();
        float maxU = this.func_217564_d();
        float minV = this.func_217562_e();
        float maxV = this.func_217560_f();

        // Create customized corners (long and thin)
        Vector3f[] corners = new Vector3f[4];

        // Scale the side and up axes for custom dimensions
        Vector3d scaledRight = right.func_186678_a(halfWidth);  // Thin width
        Vector3d scaledUp = up.func_186678_a(halfHeight);       // Long height

        Vector3d bottomLeft = new Vector3d(dx, dy, dz).func_178788_d(scaledRight);
        Vector3d bottomRight = new Vector3d(dx, dy, dz).func_178787_e(scaledRight);
        // The bottom corners sit at the particle position and the top corners one scaledUp above
        // them.
        Vector3d topLeft = bottomLeft.func_178787_e(scaledUp);
        Vector3d topRight = bottomRight.func_178787_e(scaledUp);

        // Stored as -right bottom, +right bottom, +right top, -right top so the four vertices go
        // around the quad. Keeping topLeft and topRight in creation order would draw a crossed shape.
        corners[0] = new Vector3f((float)bottomLeft.field_72450_a, (float)bottomLeft.field_72448_b, (float)bottomLeft.field_72449_c);
        corners[1] = new Vector3f((float)bottomRight.field_72450_a, (float)bottomRight.field_72448_b, (float)bottomRight.field_72449_c);
        corners[2] = new Vector3f((float)topRight.field_72450_a, (float)topRight.field_72448_b, (float)topRight.field_72449_c);
        corners[3] = new Vector3f((float)topLeft.field_72450_a, (float)topLeft.field_72448_b, (float)topLeft.field_72449_c);

        // Get light level
        int light = this.func_189214_a(partialTicks);

        // Render the quad with customized shape
        buffer.func_225582_a_(corners[0].func_195899_a(), corners[0].func_195900_b(), corners[0].func_195902_c())
              .func_225583_a_(maxU, maxV)
              .func_227885_a_(this.field_70552_h, this.field_70553_i, this.field_70551_j, this.field_82339_as)
              .func_227886_a_(light)
              .func_181675_d();
        // U runs from maxU on the -right side to minU on the +right side. V runs from maxV at the
        // bottom to minV at the top.
        buffer.func_225582_a_(corners[1].func_195899_a(), corners[1].func_195900_b(), corners[1].func_195902_c())
              .func_225583_a_(minU, maxV)
              .func_227885_a_(this.field_70552_h, this.field_70553_i, this.field_70551_j, this.field_82339_as)
              .func_227886_a_(light)
              .func_181675_d();
        buffer.func_225582_a_(corners[2].func_195899_a(), corners[2].func_195900_b(), corners[2].func_195902_c())
              .func_225583_a_(minU, minV)
              .func_227885_a_(this.field_70552_h, this.field_70553_i, this.field_70551_j, this.field_82339_as)
              .func_227886_a_(light)
              .func_181675_d();
        buffer.func_225582_a_(corners[3].func_195899_a(), corners[3].func_195900_b(), corners[3].func_195902_c())
              .func_225583_a_(maxU, minV)
              .func_227885_a_(this.field_70552_h, this.field_70553_i, this.field_70551_j, this.field_82339_as)
              .func_227886_a_(light)
              .func_181675_d();
    }

    @Override
    public int func_189214_a(float partialTick) {
        // Block and sky light are both packed at 15, so world lighting never dims the trail.
        // partialTick is not used.
        return 15728880; // Full brightness (0xF000F0)
    }

    @Override
    public IParticleRenderType func_217558_b() {
        // Translucent particle sheet
        return IParticleRenderType.field_217603_c;
    }

    /**
     * Factory class that creates particles.
     * This is called by the game when it wants to create a new particle.
     */
    public static class ShortGoldenLightPillarParticle implements IParticleFactory<BasicParticleType> {
        private final IAnimatedSprite sprite;

        public ShortGoldenLightPillarParticle(IAnimatedSprite sprite) {
            this.sprite = sprite;
        }

        @Nullable
        @Override
        public Particle func_199234_a(BasicParticleType type, ClientWorld world, double x, double y, double z,
                                     double xSpeed, double ySpeed, double zSpeed) {
            // The speed arguments are forwarded but ignored, and the constructor sets the sprite
            // itself.
            return new OffsetTrailParticle(world, x, y, z, xSpeed, ySpeed, zSpeed, this.sprite);
        }
    }
}
