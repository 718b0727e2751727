// Stand-in for Curios' top.theillusivec4.curios.common.SlotHelper, which cannot be had here.
package top.theillusivec4.curios.common;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import top.theillusivec4.curios.api.type.ISlotType;
import top.theillusivec4.curios.api.type.util.ISlotHelper;

public class SlotHelper implements ISlotHelper {
    private final Map<String, ISlotType> slotTypes = new LinkedHashMap<>();

    @Override
    public void addSlotType(ISlotType slotType) {
        slotTypes.put(slotType.getIdentifier(), slotType);
    }

    @Override
    public Optional<ISlotType> getSlotType(String identifier) {
        return Optional.ofNullable(slotTypes.get(identifier));
    }

    @Override
    public Collection<ISlotType> getSlotTypes() {
        return Collections.unmodifiableCollection(slotTypes.values());
    }
}
