// Stand-in for Ripples of the Past's com.github.standobyte.jojo.power.impl.stand.stats.StandStats, which cannot be had here.
package com.github.standobyte.jojo.power.impl.stand.stats;

public class StandStats {
    private final double power;
    private final double speed;
    private final double effectiveRange;
    private final double maxRange;
    private final double durability;
    private final double precision;
    private final double randomWeight;

    protected StandStats(StandStats.AbstractBuilder<?, ?> builder) {
        this.power = builder.power;
        this.speed = builder.speed;
        this.effectiveRange = builder.effectiveRange;
        this.maxRange = builder.maxRange;
        this.durability = builder.durability;
        this.precision = builder.precision;
        this.randomWeight = builder.randomWeight;
    }

    public double getBasePower() {
        return power;
    }

    public double getBaseAttackSpeed() {
        return speed;
    }

    public double getEffectiveRange() {
        return effectiveRange;
    }

    public double getMaxRange() {
        return maxRange;
    }

    public double getBaseDurability() {
        return durability;
    }

    public double getBasePrecision() {
        return precision;
    }

    public double getRandomWeight() {
        return randomWeight;
    }

    public static class Builder extends StandStats.AbstractBuilder<StandStats.Builder, StandStats> {
        @Override
        protected StandStats.Builder getThis() {
            return this;
        }

        @Override
        protected StandStats createStats() {
            return new StandStats(this);
        }
    }

    public abstract static class AbstractBuilder<T extends StandStats.AbstractBuilder<T, S>, S extends StandStats> {
        private double power = 0;
        private double speed = 0;
        private double effectiveRange = 0;
        private double maxRange = 0;
        private double durability = 0;
        private double precision = 0;
        private double randomWeight = 1;

        public T power(double power) {
            this.power = power;
            return getThis();
        }

        public T speed(double speed) {
            this.speed = speed;
            return getThis();
        }

        public T range(double effectiveRange, double maxRange) {
            this.effectiveRange = effectiveRange;
            this.maxRange = maxRange;
            return getThis();
        }

        public T durability(double durability) {
            this.durability = durability;
            return getThis();
        }

        public T precision(double precision) {
            this.precision = precision;
            return getThis();
        }

        public T randomWeight(double weight) {
            this.randomWeight = weight;
            return getThis();
        }

        public S build() {
            return createStats();
        }

        protected abstract T getThis();

        protected abstract S createStats();
    }
}
