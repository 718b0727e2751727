// Stand-in for Minecraft's net.minecraft.client.particle.IParticleRenderType, which cannot be had here.
package net.minecraft.client.particle;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.texture.AtlasTexture;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;

/**
 * Only three sheet types exist here, while Minecraft also has terrain, custom and no-render types.
 */
public interface IParticleRenderType {
    IParticleRenderType field_217602_b = new Sheet("PARTICLE_SHEET_OPAQUE", false);
    IParticleRenderType field_217603_c = new Sheet("PARTICLE_SHEET_TRANSLUCENT", true);
    IParticleRenderType field_217604_d = new Sheet("PARTICLE_SHEET_LIT", false);

    void func_217600_a(BufferBuilder builder, TextureManager textureManager);

    void func_217599_a(Tessellator tessellator);

    /** A sheet of the particle atlas, drawn as quads; only the translucent one blends. */
    final class Sheet implements IParticleRenderType {
        private final String name;
        private final boolean blend;

        private Sheet(String name, boolean blend) {
            this.name = name;
            this.blend = blend;
        }

        @Override
        public void func_217600_a(BufferBuilder builder, TextureManager textureManager) {
            if (blend) {
                RenderSystem.enableBlend();
                RenderSystem.defaultBlendFunc();
            } else {
                RenderSystem.disableBlend();
            }
            RenderSystem.depthMask(true);
            textureManager.func_110577_a(AtlasTexture.field_215262_g);
            builder.func_181668_a(7, DefaultVertexFormats.field_181704_d);
        }

        @Override
        public void func_217599_a(Tessellator tessellator) {
            tessellator.func_78381_a();
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
