// Stand-in for Minecraft's net.minecraft.network.datasync.EntityDataManager, which cannot be had here.
package net.minecraft.network.datasync;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;

public class EntityDataManager {
    private static final Map<Class<? extends Entity>, Integer> NEXT_ID_MAP = new HashMap<Class<? extends Entity>, Integer>();
    private final Entity entity;
    /**
     * No read-write lock guards these entries, unlike Minecraft, which locks them for every
     * lookup, copy and bulk update.
     */
    private final Map<Integer, EntityDataManager.DataEntry<?>> entries = new LinkedHashMap<Integer, EntityDataManager.DataEntry<?>>();

    public EntityDataManager(Entity entity) {
        this.entity = entity;
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> DataParameter<T> func_187226_a(Class<? extends Entity> clazz, IDataSerializer<T> serializer) {
        int id;
        if (NEXT_ID_MAP.containsKey(clazz)) {
            id = NEXT_ID_MAP.get(clazz) + 1;
        } else {
            int parentId = -1;
            Class<?> parent = clazz;
            while (parent != Entity.class && parent.getSuperclass() != null) {
                parent = parent.getSuperclass();
                if (NEXT_ID_MAP.containsKey(parent)) {
                    parentId = NEXT_ID_MAP.get(parent);
                    break;
                }
            }
            id = parentId + 1;
        }
        if (id > 254) {
            throw new IllegalArgumentException("Data value id is too big with " + id + "! (Max is 254)");
        }
        NEXT_ID_MAP.put(clazz, id);
        return serializer.func_187161_a(id);
    }

    public <T> void func_187214_a(DataParameter<T> key, T value) {
        int id = key.func_187155_a();
        if (id > 254) {
            throw new IllegalArgumentException("Data value id is too big with " + id + "! (Max is 254)");
        }
        if (entries.containsKey(id)) {
            throw new IllegalArgumentException("Duplicate id value for " + id + "!");
        }
        if (DataSerializers.func_187188_b(key.func_187156_b()) < 0) {
            throw new IllegalArgumentException("Unregistered serializer " + key.func_187156_b() + " for " + id + "!");
        }
        entries.put(id, new EntityDataManager.DataEntry<T>(key, value));
    }

    @SuppressWarnings("unchecked")
    private <T> EntityDataManager.DataEntry<T> getEntry(DataParameter<T> key) {
        EntityDataManager.DataEntry<?> entry = entries.get(key.func_187155_a());
        if (entry == null) {
            throw new IllegalArgumentException("Unknown data parameter " + key + " for " + entity);
        }
        return (EntityDataManager.DataEntry<T>) entry;
    }

    public <T> T func_187225_a(DataParameter<T> key) {
        return getEntry(key).func_187206_b();
    }

    /**
     * Unlike Minecraft, a changed value marks neither the entry nor the manager dirty, because
     * this stub keeps no dirty flags, so nothing queues it for resending.
     */
    public <T> void func_187227_b(DataParameter<T> key, T value) {
        EntityDataManager.DataEntry<T> entry = getEntry(key);
        if (!java.util.Objects.equals(value, entry.func_187206_b())) {
            entry.func_187210_a(value);
            entity.func_184206_a(key);
        }
    }

    @Nullable
    public List<EntityDataManager.DataEntry<?>> func_187231_c() {
        List<EntityDataManager.DataEntry<?>> list = null;
        for (EntityDataManager.DataEntry<?> entry : entries.values()) {
            if (list == null) {
                list = new ArrayList<EntityDataManager.DataEntry<?>>();
            }
            list.add(entry.func_192735_d());
        }
        return list;
    }

    public void func_187218_a(List<EntityDataManager.DataEntry<?>> newEntries) {
        for (EntityDataManager.DataEntry<?> newEntry : newEntries) {
            EntityDataManager.DataEntry<?> entry = entries.get(newEntry.func_187205_a().func_187155_a());
            if (entry != null) {
                copyValue(entry, newEntry);
                entity.func_184206_a(newEntry.func_187205_a());
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> void copyValue(EntityDataManager.DataEntry<T> target, EntityDataManager.DataEntry<?> source) {
        target.func_187210_a((T) source.func_187206_b());
    }

    public static class DataEntry<T> {
        private final DataParameter<T> key;
        private T value;

        public DataEntry(DataParameter<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        public DataParameter<T> func_187205_a() {
            return key;
        }

        public void func_187210_a(T value) {
            this.value = value;
        }

        public T func_187206_b() {
            return value;
        }

        public EntityDataManager.DataEntry<T> func_192735_d() {
            return new EntityDataManager.DataEntry<T>(key, key.func_187156_b().func_192957_a(value));
        }
    }
}
