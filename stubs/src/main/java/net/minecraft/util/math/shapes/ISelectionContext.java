// Stand-in for Minecraft's net.minecraft.util.math.shapes.ISelectionContext, which cannot be had here.
package net.minecraft.util.math.shapes;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;

public interface ISelectionContext {
    static ISelectionContext func_216377_a() {
        return EntitySelectionContext.field_216475_a;
    }

    static ISelectionContext func_216374_a(Entity entity) {
        return new EntitySelectionContext(entity);
    }

    @Nullable
    default Entity getEntity() {
        return null;
    }
}
