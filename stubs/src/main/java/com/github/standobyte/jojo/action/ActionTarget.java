// Stand-in for Ripples of the Past's com.github.standobyte.jojo.action.ActionTarget, which cannot be had here.
package com.github.standobyte.jojo.action;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;

public class ActionTarget {
    public static final ActionTarget EMPTY = new ActionTarget(TargetType.EMPTY, null);

    private final TargetType type;
    @Nullable
    private final Entity entity;

    /**
     * This constructor and the EMPTY constant are the only ways to make a target in this stub, so
     * BLOCK targets cannot be created here. The mod's class can also target a block position and
     * face.
     */
    public ActionTarget(Entity entity) {
        this(TargetType.ENTITY, entity);
    }

    private ActionTarget(TargetType type, @Nullable Entity entity) {
        this.type = type;
        this.entity = entity;
    }

    public TargetType getType() {
        return type;
    }

    @Nullable
    public Entity getEntity() {
        return entity;
    }

    public enum TargetType {
        EMPTY,
        BLOCK,
        ENTITY
    }
}
