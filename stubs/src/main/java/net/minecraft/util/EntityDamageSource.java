// Stand-in for Minecraft's net.minecraft.util.EntityDamageSource, which cannot be had here.
package net.minecraft.util;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TranslationTextComponent;

public class EntityDamageSource extends DamageSource {
    @Nullable
    protected final Entity field_76386_o;

    public EntityDamageSource(String damageType, @Nullable Entity source) {
        super(damageType);
        this.field_76386_o = source;
    }

    @Nullable
    @Override
    public Entity func_76346_g() {
        return field_76386_o;
    }

    @Override
    public ITextComponent func_151519_b(LivingEntity entity) {
        // This stub always uses the plain "death.attack." key, whereas Minecraft switches to the
        // ".item" key and adds the attacker's named held item.
        return new TranslationTextComponent("death.attack." + field_76373_n, entity.func_145748_c_(),
                field_76386_o.func_145748_c_());
    }
}
