// Stand-in for Ripples of the Past's com.github.standobyte.jojo.power.impl.stand.type.StandType, which cannot be had here.
package com.github.standobyte.jojo.power.impl.stand.type;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import com.github.standobyte.jojo.action.stand.StandAction;
import com.github.standobyte.jojo.power.IPowerType;
import com.github.standobyte.jojo.power.impl.stand.IStandPower;
import com.github.standobyte.jojo.power.impl.stand.stats.StandStats;
import com.github.standobyte.jojo.util.mc.OstSoundList;

import net.minecraft.entity.LivingEntity;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.text.ITextComponent;
import net.minecraftforge.registries.ForgeRegistryEntry;

public abstract class StandType<T extends StandStats> extends ForgeRegistryEntry<StandType<?>> implements IPowerType<IStandPower, StandType<?>> {
    private final int color;
    @Nullable
    private final ITextComponent partName;
    private final List<StandAction> attacks;
    private final List<StandAction> abilities;
    private final Class<T> statsClass;
    private final T defaultStats;
    private final List<Supplier<SoundEvent>> summonShouts;
    private final List<OstSoundList> ostList;

    protected StandType(StandType.AbstractBuilder<?, T> builder) {
        this.color = builder.color;
        this.partName = builder.partName;
        this.attacks = Collections.unmodifiableList(new ArrayList<>(builder.leftClickHotbar));
        this.abilities = Collections.unmodifiableList(new ArrayList<>(builder.rightClickHotbar));
        this.statsClass = builder.statsClass;
        this.defaultStats = builder.defaultStats;
        this.summonShouts = Collections.unmodifiableList(new ArrayList<>(builder.summonShouts));
        this.ostList = Collections.unmodifiableList(new ArrayList<>(builder.ostList));
    }

    @Override
    public int getColor() {
        return color;
    }

    @Nullable
    public ITextComponent getPartName() {
        return partName;
    }

    public List<StandAction> getAttacks() {
        return attacks;
    }

    public List<StandAction> getAbilities() {
        return abilities;
    }

    public Class<T> getStatsClass() {
        return statsClass;
    }

    public T getDefaultStats() {
        return defaultStats;
    }

    public List<Supplier<SoundEvent>> getSummonShouts() {
        return summonShouts;
    }

    public List<OstSoundList> getOstList() {
        return ostList;
    }

    public abstract boolean summon(LivingEntity user, IStandPower standPower, boolean withoutNameVoiceLine);

    public abstract void forceUnsummon(LivingEntity user, IStandPower standPower);

    public abstract static class AbstractBuilder<B extends StandType.AbstractBuilder<B, T>, T extends StandStats> {
        private int color = 0xFFFFFF;
        @Nullable
        private ITextComponent partName;
        private final List<StandAction> leftClickHotbar = new ArrayList<>();
        private final List<StandAction> rightClickHotbar = new ArrayList<>();
        private Class<T> statsClass;
        private T defaultStats;
        private final List<Supplier<SoundEvent>> summonShouts = new ArrayList<>();
        private final List<OstSoundList> ostList = new ArrayList<>();

        public B color(int color) {
            this.color = color;
            return getThis();
        }

        public B storyPartName(ITextComponent partName) {
            this.partName = partName;
            return getThis();
        }

        public B leftClickHotbar(StandAction... actions) {
            this.leftClickHotbar.addAll(Arrays.asList(actions));
            return getThis();
        }

        public B rightClickHotbar(StandAction... actions) {
            this.rightClickHotbar.addAll(Arrays.asList(actions));
            return getThis();
        }

        public B defaultStats(Class<T> statsClass, StandStats.AbstractBuilder<?, T> statsBuilder) {
            this.statsClass = statsClass;
            this.defaultStats = statsBuilder.build();
            return getThis();
        }

        public B addSummonShout(Supplier<SoundEvent> shout) {
            this.summonShouts.add(shout);
            return getThis();
        }

        public B addOst(OstSoundList ost) {
            this.ostList.add(ost);
            return getThis();
        }

        protected abstract B getThis();

        public abstract StandType<T> build();
    }
}
