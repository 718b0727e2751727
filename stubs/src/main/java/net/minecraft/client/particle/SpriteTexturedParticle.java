// Stand-in for Minecraft's net.minecraft.client.particle.SpriteTexturedParticle, which cannot be had here.
package net.minecraft.client.particle;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.world.ClientWorld;

public abstract class SpriteTexturedParticle extends TexturedParticle {
    protected TextureAtlasSprite field_217569_E;

    protected SpriteTexturedParticle(ClientWorld level, double x, double y, double z) {
        super(level, x, y, z);
    }

    protected SpriteTexturedParticle(ClientWorld level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        super(level, x, y, z, xSpeed, ySpeed, zSpeed);
    }

    protected void func_217567_a(TextureAtlasSprite sprite) {
        this.field_217569_E = sprite;
    }

    @Override
    protected float func_217563_c() {
        return field_217569_E.func_94209_e();
    }

    @Override
    protected float func_217564_d() {
        return field_217569_E.func_94212_f();
    }

    @Override
    protected float func_217562_e() {
        return field_217569_E.func_94206_g();
    }

    @Override
    protected float func_217560_f() {
        return field_217569_E.func_94210_h();
    }

    public void func_217568_a(IAnimatedSprite sprites) {
        func_217567_a(sprites.func_217590_a(field_187136_p));
    }

    public void func_217566_b(IAnimatedSprite sprites) {
        func_217567_a(sprites.func_217591_a(field_70546_d, field_70547_e));
    }
}
