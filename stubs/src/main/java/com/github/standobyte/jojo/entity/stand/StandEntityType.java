// Stand-in for Ripples of the Past's com.github.standobyte.jojo.entity.stand.StandEntityType, which cannot be had here.
package com.github.standobyte.jojo.entity.stand;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import com.google.common.collect.ImmutableSet;

import net.minecraft.entity.EntityClassification;
import net.minecraft.entity.EntitySize;
import net.minecraft.entity.EntityType;
import net.minecraft.util.SoundEvent;
import net.minecraft.world.World;

public class StandEntityType<T extends StandEntity> extends EntityType<T> {
    @Nullable
    private Supplier<SoundEvent> summonSound;
    @Nullable
    private Supplier<SoundEvent> unsummonSound;

    @SuppressWarnings("unchecked")
    public StandEntityType(StandEntityType.IFactory<T> factory, float width, float height) {
        super((type, world) -> factory.create((StandEntityType<T>) type, world), EntityClassification.MISC,
                false, false, true, true, ImmutableSet.of(), new EntitySize(width, height, false), 10, 1);
    }

    public StandEntityType<T> summonSound(Supplier<SoundEvent> sound) {
        this.summonSound = sound;
        return this;
    }

    public StandEntityType<T> unsummonSound(Supplier<SoundEvent> sound) {
        this.unsummonSound = sound;
        return this;
    }

    @Nullable
    public SoundEvent getSummonSound() {
        return summonSound != null ? summonSound.get() : null;
    }

    @Nullable
    public SoundEvent getUnsummonSound() {
        return unsummonSound != null ? unsummonSound.get() : null;
    }

    public interface IFactory<T extends StandEntity> {
        T create(StandEntityType<T> type, World world);
    }
}
