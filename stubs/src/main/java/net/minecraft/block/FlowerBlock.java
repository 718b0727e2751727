// Stand-in for Minecraft's net.minecraft.block.FlowerBlock, which cannot be had here.
package net.minecraft.block;

import net.minecraft.potion.Effect;

public class FlowerBlock extends BushBlock {
    private final Effect suspiciousStewEffect;
    private final int effectDuration;

    public FlowerBlock(Effect effect, int duration, AbstractBlock.Properties properties) {
        super(properties);
        this.suspiciousStewEffect = effect;
        this.effectDuration = duration * 20;
    }
}
