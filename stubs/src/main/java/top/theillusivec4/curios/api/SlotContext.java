// Stand-in for the Curios API's top.theillusivec4.curios.api.SlotContext, which cannot be had here.
package top.theillusivec4.curios.api;

import net.minecraft.entity.LivingEntity;

public final class SlotContext {
    private final String identifier;
    private final int index;
    private final LivingEntity wearer;

    public SlotContext(String identifier, LivingEntity wearer) {
        this(identifier, wearer, 0);
    }

    public SlotContext(String identifier, LivingEntity wearer, int index) {
        this.identifier = identifier;
        this.wearer = wearer;
        this.index = index;
    }

    public String getIdentifier() {
        return identifier;
    }

    public int getIndex() {
        return index;
    }

    public LivingEntity getWearer() {
        return wearer;
    }
}
