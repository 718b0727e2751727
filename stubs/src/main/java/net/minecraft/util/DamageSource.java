// Stand-in for Minecraft's net.minecraft.util.DamageSource, which cannot be had here.
package net.minecraft.util;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TranslationTextComponent;

/**
 * The chained setters' flags have no getters except the projectile one, unlike Minecraft's class,
 * which exposes each.
 */
public class DamageSource {
    public static final DamageSource field_76377_j = new DamageSource("generic").func_76348_h();
    public static final DamageSource GENERIC = field_76377_j;
    public static final DamageSource field_76380_i = new DamageSource("outOfWorld").func_76348_h().func_151518_m();
    public static final DamageSource field_76379_h = new DamageSource("fall").func_76348_h();
    public static final DamageSource field_82727_n = new DamageSource("wither").func_76348_h();
    public static final DamageSource field_76376_m = new DamageSource("magic").func_76348_h().func_82726_p();
    public final String field_76373_n;
    private boolean bypassesArmor;
    private boolean allowedInCreative;
    private boolean difficultyScaled;
    private boolean projectile;

    public DamageSource(String damageType) {
        this.field_76373_n = damageType;
    }

    public static DamageSource func_76358_a(LivingEntity mob) {
        return new EntityDamageSource("mob", mob);
    }

    public static DamageSource func_76356_a(Entity source, @Nullable Entity indirectEntity) {
        return new IndirectEntityDamageSource("thrown", source, indirectEntity).func_76349_b();
    }

    public DamageSource func_76348_h() {
        this.bypassesArmor = true;
        return this;
    }

    public DamageSource func_151518_m() {
        this.allowedInCreative = true;
        return this;
    }

    public DamageSource func_82726_p() {
        this.difficultyScaled = true;
        return this;
    }

    public DamageSource func_76349_b() {
        this.projectile = true;
        return this;
    }

    public boolean func_76352_a() {
        return projectile;
    }

    @Nullable
    public Entity func_76346_g() {
        return null;
    }

    /**
     * Ignores any attacker; Minecraft's uses a ".player" message key naming the entity's attacker
     * when there is one.
     */
    public ITextComponent func_151519_b(LivingEntity entity) {
        return new TranslationTextComponent("death.attack." + field_76373_n, entity.func_145748_c_());
    }

    @Override
    public String toString() {
        return "DamageSource (" + field_76373_n + ")";
    }
}
