// Stand-in for Ripples of the Past's com.github.standobyte.jojo.init.power.stand.EntityStandRegistryObject, which cannot be had here.
package com.github.standobyte.jojo.init.power.stand;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import com.github.standobyte.jojo.entity.stand.StandEntityType;
import com.github.standobyte.jojo.power.impl.stand.type.EntityStandType;
import com.github.standobyte.jojo.power.impl.stand.type.StandType;

import net.minecraft.entity.EntityType;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;

public class EntityStandRegistryObject<ST extends EntityStandType<?>, ET extends StandEntityType<?>> {
    private static final List<EntityStandRegistryObject<?, ?>> WITH_DEFAULT_ATTRIBUTES = new ArrayList<>();

    private final RegistryObject<ET> entityType;
    private final RegistryObject<ST> standType;

    public EntityStandRegistryObject(String name, DeferredRegister<StandType<?>> standTypesRegister, Supplier<ST> standTypeSupplier,
            DeferredRegister<EntityType<?>> entityTypesRegister, Supplier<ET> entityTypeSupplier) {
        this.entityType = entityTypesRegister.register(name, entityTypeSupplier);
        this.standType = standTypesRegister.register(name, () -> {
            ST type = standTypeSupplier.get();
            type.setEntityType(entityType);
            return type;
        });
    }

    public EntityStandRegistryObject<ST, ET> withDefaultStandAttributes() {
        WITH_DEFAULT_ATTRIBUTES.add(this);
        return this;
    }

    public static List<EntityStandRegistryObject<?, ?>> getWithDefaultStandAttributes() {
        return Collections.unmodifiableList(WITH_DEFAULT_ATTRIBUTES);
    }

    public ST getStandType() {
        return standType.get();
    }

    public ET getEntityType() {
        return entityType.get();
    }
}
