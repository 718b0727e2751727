// Stand-in for Forge's net.minecraftforge.fml.ModList, which cannot be had here.
package net.minecraftforge.fml;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class ModList {
    private static final ModList INSTANCE = new ModList();

    private final Set<String> loadedMods = Collections.synchronizedSet(new LinkedHashSet<String>());

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return loadedMods.contains(modId);
    }

    /**
     * Forge's ModList has no such method; it lists the discovered mods.
     */
    public void addLoaded(String modId) {
        loadedMods.add(modId);
    }
}
