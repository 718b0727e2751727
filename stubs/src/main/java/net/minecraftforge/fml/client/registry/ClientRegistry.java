// Stand-in for Forge's net.minecraftforge.fml.client.registry.ClientRegistry, which cannot be had here.
package net.minecraftforge.fml.client.registry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.settings.KeyBinding;

public class ClientRegistry {
    private static final List<KeyBinding> keyBindings = new ArrayList<>();

    public static synchronized void registerKeyBinding(KeyBinding key) {
        // Forge adds the key to the game settings, while this stub only lists it.
        keyBindings.add(key);
    }

    public static synchronized List<KeyBinding> getKeyBindings() {
        return Collections.unmodifiableList(new ArrayList<>(keyBindings));
    }
}
