// Stand-in for Minecraft's net.minecraft.entity.ai.attributes.RangedAttribute, which cannot be had here.
package net.minecraft.entity.ai.attributes;

public class RangedAttribute extends Attribute {
    private final double minValue;
    private final double maxValue;

    /**
     * Minecraft's constructor rejects a minimum above the maximum or a default outside them; this
     * one checks nothing.
     */
    public RangedAttribute(String descriptionId, double defaultValue, double minValue, double maxValue) {
        super(descriptionId, defaultValue);
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public double func_111109_a(double value) {
        return Double.isNaN(value) ? minValue : Math.max(minValue, Math.min(maxValue, value));
    }
}
