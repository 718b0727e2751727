// Stand-in for Minecraft's net.minecraft.client.settings.KeyBinding (with Forge's additions), which cannot be had here.
package net.minecraft.client.settings;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.util.InputMappings;
import net.minecraftforge.client.settings.IKeyConflictContext;
import net.minecraftforge.client.settings.KeyModifier;

public class KeyBinding implements Comparable<KeyBinding> {
    private static final List<KeyBinding> BINDINGS = new ArrayList<>();

    private final String name;
    private final String category;
    private final IKeyConflictContext keyConflictContext;
    private KeyModifier keyModifier;
    private InputMappings.Input key;
    private boolean isDown;

    public KeyBinding(String description, IKeyConflictContext keyConflictContext, InputMappings.Input keyCode, String category) {
        this(description, keyConflictContext, KeyModifier.NONE, keyCode, category);
    }

    public KeyBinding(String description, IKeyConflictContext keyConflictContext, KeyModifier keyModifier,
            InputMappings.Input keyCode, String category) {
        this.name = description;
        this.category = category;
        this.keyConflictContext = keyConflictContext;
        this.keyModifier = keyModifier;
        this.key = keyCode;
        BINDINGS.add(this);
    }


    public static void func_197981_a(InputMappings.Input key, boolean held) {
        for (KeyBinding binding : BINDINGS) {
            if (binding.key == key) {
                binding.func_225593_a_(held);
            }
        }
    }

    public boolean func_151470_d() {
        return isDown && keyConflictContext.isActive() && keyModifier.isActive(keyConflictContext);
    }

    public void func_225593_a_(boolean down) {
        this.isDown = down;
    }

    /**
     * Keeps a modifier that matches the key itself, which Forge's version resets to NONE.
     */
    public void setKeyModifierAndCode(KeyModifier keyModifier, InputMappings.Input keyCode) {
        this.keyModifier = keyModifier;
        this.key = keyCode;
    }

    /**
     * Compares raw category and name text; Minecraft uses a fixed category order and translated
     * names.
     */
    @Override
    public int compareTo(KeyBinding other) {
        int byCategory = category.compareTo(other.category);
        return byCategory != 0 ? byCategory : name.compareTo(other.name);
    }
}
