// Stand-in for Curios' top.theillusivec4.curios.common.slottype.SlotType, which cannot be had here.
package top.theillusivec4.curios.common.slottype;

import net.minecraft.util.ResourceLocation;
import top.theillusivec4.curios.api.type.ISlotType;

public final class SlotType implements ISlotType {
    private final String identifier;
    private final ResourceLocation icon;
    private final int size;

    public SlotType(String identifier, ResourceLocation icon, int size) {
        this.identifier = identifier;
        this.icon = icon;
        this.size = size;
    }

    @Override
    public String getIdentifier() {
        return identifier;
    }

    @Override
    public ResourceLocation getIcon() {
        return icon;
    }

    @Override
    public int getSize() {
        return size;
    }
}
