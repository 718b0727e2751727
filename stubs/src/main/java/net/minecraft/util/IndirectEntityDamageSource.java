// Stand-in for Minecraft's net.minecraft.util.IndirectEntityDamageSource, which cannot be had here.
package net.minecraft.util;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TranslationTextComponent;

public class IndirectEntityDamageSource extends EntityDamageSource {
    @Nullable
    private final Entity indirectEntity;

    public IndirectEntityDamageSource(String damageType, Entity source, @Nullable Entity indirectEntity) {
        super(damageType, source);
        this.indirectEntity = indirectEntity;
    }

    @Nullable
    @Override
    public Entity func_76346_g() {
        return indirectEntity;
    }

    @Override
    public ITextComponent func_151519_b(LivingEntity entity) {
        // Unlike Minecraft, this stub never picks the "death.attack.<type>.item" message that
        // names the indirect entity's held item.
        ITextComponent killer = indirectEntity == null ? field_76386_o.func_145748_c_() : indirectEntity.func_145748_c_();
        return new TranslationTextComponent("death.attack." + field_76373_n, entity.func_145748_c_(), killer);
    }
}
