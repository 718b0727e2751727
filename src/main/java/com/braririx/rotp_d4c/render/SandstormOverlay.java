/*
 * Draws a full-screen sand overlay on the client while the local player has the SANDSTORM effect.
 * On each post-overlay event of type ALL it advances a fixed pool of particles, at most once every
 * 30 ms of wall-clock time. It then draws them as rotated, tinted quads in one batch per texture,
 * followed by a faint sand-coloured rectangle over the whole screen. Particle positions are
 * fractions of the screen and are scaled to the window size only at draw time.
 */
package com.braririx.rotp_d4c.render;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import com.braririx.rotp_d4c.registry.EffectRegistry;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

@OnlyIn(Dist.CLIENT)
public class SandstormOverlay {

    /**
     * A particle's textureIndex indexes this array, and the draw loop makes one pass per entry.
     */
    private static final ResourceLocation[] SANDSTORM_TEXTURES = {
        new ResourceLocation("rotp_d4c", "textures/particle/sandstorm.png"),
        new ResourceLocation("rotp_d4c", "textures/particle/sandstorm2.png"),
        new ResourceLocation("rotp_d4c", "textures/particle/sandstorm3.png"),
        new ResourceLocation("rotp_d4c", "textures/particle/sandstorm4.png")
    };

    /**
     * The pool is filled once and never grows. Particles that leave the screen are recycled
     * through reset.
     */
    private static final int PARTICLE_COUNT = 100;
    private static final Random RANDOM = new Random();

    private final List<SandParticle> particles = new ArrayList<>();
    /**
     * A value of 0 makes the first time difference huge, so the first visible frame updates at
     * once.
     */
    private long lastUpdateTime = 0;

    public SandstormOverlay() {
        initParticles();
    }

    private void initParticles() {
        particles.clear();
        for (int i = 0; i < PARTICLE_COUNT; i++) {
            particles.add(new SandParticle());
        }
    }

    @SubscribeEvent
    public void onRenderGameOverlay(RenderGameOverlayEvent.Post event) {
        // This event fires for several element types, so filtering on ALL draws the overlay once
        // per frame.
        if (event.getType() != RenderGameOverlayEvent.ElementType.ALL) {
            return;
        }

        Minecraft mc = Minecraft.func_71410_x();
        PlayerEntity player = mc.field_71439_g;

        // Without a player or the effect, nothing moves. Particles freeze where they were and
        // resume from there when the effect returns.
        if (player == null || !player.func_70644_a(EffectRegistry.SANDSTORM.get())) {
            return;
        }

        updateParticles();
        renderOverlay(event.getMatrixStack(), mc.func_228018_at_().func_198107_o(), mc.func_228018_at_().func_198087_p());
    }

    private void updateParticles() {
        long currentTime = System.currentTimeMillis();
        long deltaTime = currentTime - lastUpdateTime;
        // Ties motion to wall-clock time rather than frame rate. At 60 fps, frames arrive about
        // 16.7 ms apart, so an update happens roughly every second frame (about 33 ms).
        if (deltaTime < 30) return;

        lastUpdateTime = currentTime;

        for (SandParticle particle : particles) {
            particle.update();
        }
    }

    private void renderOverlay(MatrixStack mStack, int screenWidth, int screenHeight) {
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.enableDepthTest();
        // Keeps the overlay out of the depth buffer. The mask is restored after both layers are
        // drawn.
        RenderSystem.depthMask(false);

        renderParticles(mStack, screenWidth, screenHeight);

        // Drawn after the particles, so its tint sits over them as well as over the screen.
        renderBackdrop(mStack, screenWidth, screenHeight);

        RenderSystem.depthMask(true);
        RenderSystem.disableBlend();
    }

    private void renderParticles(MatrixStack mStack, int screenWidth, int screenHeight) {
        // A texture is bound once per batch, so each of the four passes emits only the particles
        // whose textureIndex matches it.
        for (int textureIndex = 0; textureIndex < SANDSTORM_TEXTURES.length; textureIndex++) {
            Minecraft.func_71410_x().func_110434_K().func_110577_a(SANDSTORM_TEXTURES[textureIndex]);

            Tessellator tessellator = Tessellator.func_178181_a();
            BufferBuilder buffer = tessellator.func_178180_c();
            buffer.func_181668_a(7, DefaultVertexFormats.field_181709_i);

            for (SandParticle particle : particles) {
                if (particle.textureIndex != textureIndex) continue;

                float x = particle.posX * screenWidth;
                float y = particle.posY * screenHeight;
                // size runs from 0.5 to 1.5, so the half-extent is 4 to 12 pixels and the quad is
                // 8 to 24 pixels across.
                float size = particle.size * 8.0F;
                float alpha = particle.alpha * 1.0F;

                float angle = particle.angle;
                float cos = (float) Math.cos(angle);
                float sin = (float) Math.sin(angle);

                // Corner pairs run (-s, s), (s, s), (s, -s), (-s, -s) around the particle centre.
                float[] corners = {
                    -size, size, size, size,
                    size, -size, -size, -size
                };

                for (int i = 0; i < 4; i++) {
                    float x0 = corners[i * 2];
                    float y0 = corners[i * 2 + 1];
                    // Standard 2D rotation of each corner about the centre by the particle's
                    // current angle.
                    float xr = x0 * cos - y0 * sin;
                    float yr = x0 * sin + y0 * cos;

                    // Gives UVs (0,1), (1,1), (1,0), (0,0) in corner order, so the whole texture
                    // covers the quad before rotation.
                    float u = (i == 1 || i == 2) ? 1.0F : 0.0F;
                    float v = (i == 0 || i == 1) ? 1.0F : 0.0F;

                    buffer.func_227888_a_(mStack.func_227866_c_().func_227870_a_(), x + xr, y + yr, 0)
                          .func_225583_a_(u, v)
                          .func_227885_a_(1.0F, 0.8F, 0.6F, alpha)
                          .func_181675_d();
                }
            }

            tessellator.func_78381_a();
        }
    }

    private void renderBackdrop(MatrixStack mStack, int screenWidth, int screenHeight) {
        // The backdrop vertices carry no UVs, so texturing is switched off for them. It is turned
        // back on afterwards for the rendering that follows.
        RenderSystem.disableTexture();

        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();
        buffer.func_181668_a(7, DefaultVertexFormats.field_181706_f);

        // A low alpha keeps the full-screen tint faint.
        float alpha = 0.08F;

        buffer.func_227888_a_(mStack.func_227866_c_().func_227870_a_(), 0, screenHeight, 0).func_227885_a_(0.8F, 0.6F, 0.3F, alpha).func_181675_d();
        buffer.func_227888_a_(mStack.func_227866_c_().func_227870_a_(), screenWidth, screenHeight, 0).func_227885_a_(0.8F, 0.6F, 0.3F, alpha).func_181675_d();
        buffer.func_227888_a_(mStack.func_227866_c_().func_227870_a_(), screenWidth, 0, 0).func_227885_a_(0.8F, 0.6F, 0.3F, alpha).func_181675_d();
        buffer.func_227888_a_(mStack.func_227866_c_().func_227870_a_(), 0, 0, 0).func_227885_a_(0.8F, 0.6F, 0.3F, alpha).func_181675_d();

        tessellator.func_78381_a();

        RenderSystem.enableTexture();
    }

    private static class SandParticle {
        public float posX;
        public float posY;
        public float velX;
        public float velY;
        public float size;
        public float alpha;
        public float angle;
        public float angleSpeed;
        public int textureIndex;

        public SandParticle() {
            reset();
        }

        public void reset() {
            // Starts between 1.0 and 1.2, just past the right edge. The negative velX then carries
            // the particle leftwards across the screen.
            posX = 1.0F + RANDOM.nextFloat() * 0.2F;
            posY = RANDOM.nextFloat();
            size = 0.5F + RANDOM.nextFloat() * 1.0F;
            alpha = 0.3F + RANDOM.nextFloat() * 0.4F;
            angle = RANDOM.nextFloat() * (float) (Math.PI * 2);
            angleSpeed = (RANDOM.nextFloat() - 0.5F) * 0.1F;
            textureIndex = RANDOM.nextInt(SANDSTORM_TEXTURES.length);

            // Velocity in normalized screen coordinates (0-1 range)
            float baseSpeed = 0.005F + RANDOM.nextFloat() * 0.010F;  // Horizontal speed
            // The vertical base lies within ±0.001 per update.
            float verticalBase = (RANDOM.nextFloat() - 0.5F) * 0.002F;  // Small random vertical

            // Size affects velocity - larger particles move faster
            float sizeFactor = (size - 0.5F) / 1.0F;  // Normalize size to 0-1 range
            // Worked bounds: size 0.5 with base 0.005 gives -0.005, taking about 260 updates
            // (roughly 7.8 s) to cross from 1.2 to -0.1. Size 1.5 with base 0.01 gives -0.026,
            // then -0.039 after the boost below, taking about 34 updates.
            velX = -(baseSpeed + 0.016F * sizeFactor);  // Larger = faster horizontal
            velY = verticalBase * (1.0F + sizeFactor * 1.5F);  // Larger = more vertical drift

            // Largest particles move faster in both directions
            if (size > 1.2F) {
                velY *= 1.5F;
                velX *= 1.5F;
            }
        }

        public void update() {
            posX += velX;
            posY += velY;
            angle += angleSpeed;

            // Once past the left margin, the particle gets a completely new random state,
            // including a new texture and a new start on the right.
            if (posX < -0.1F) reset();
            // Reflects off the top or bottom edge. Clamping stops a particle from sticking outside
            // the range and flipping direction again on every update.
            if (posY < 0.0F || posY > 1.0F) {
                velY = -velY;
                posY = Math.max(0.0F, Math.min(1.0F, posY));
            }
        }
    }
}
