// Stand-in for Minecraft's net.minecraft.util.math.shapes.EntitySelectionContext, which cannot be had here.
package net.minecraft.util.math.shapes;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;

public class EntitySelectionContext implements ISelectionContext {
    protected static final ISelectionContext field_216475_a = new EntitySelectionContext(null);
    @Nullable
    private final Entity entity;

    protected EntitySelectionContext(@Nullable Entity entity) {
        this.entity = entity;
    }

    @Nullable
    @Override
    public Entity getEntity() {
        return entity;
    }
}
