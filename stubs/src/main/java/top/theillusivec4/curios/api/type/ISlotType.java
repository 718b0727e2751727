// Stand-in for the Curios API's top.theillusivec4.curios.api.type.ISlotType, which cannot be had here.
package top.theillusivec4.curios.api.type;

import net.minecraft.util.ResourceLocation;

public interface ISlotType {
    String getIdentifier();

    ResourceLocation getIcon();

    int getSize();
}
