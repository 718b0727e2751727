// Stand-in for the Curios API's top.theillusivec4.curios.api.type.util.ISlotHelper, which cannot be had here.
package top.theillusivec4.curios.api.type.util;

import java.util.Collection;
import java.util.Optional;

import top.theillusivec4.curios.api.type.ISlotType;

public interface ISlotHelper {
    void addSlotType(ISlotType slotType);

    Optional<ISlotType> getSlotType(String identifier);

    Collection<ISlotType> getSlotTypes();
}
