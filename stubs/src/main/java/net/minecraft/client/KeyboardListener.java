// Stand-in for Minecraft's net.minecraft.client.KeyboardListener, which cannot be had here.
package net.minecraft.client;

import net.minecraft.client.settings.KeyBinding;
import net.minecraft.client.util.InputMappings;

public class KeyboardListener {
    private final Minecraft minecraft;

    public KeyboardListener(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /**
     * Skips Minecraft's screen, chat and debug-key handling; only updates bindings.
     */
    public void func_197961_a(long window, int key, int scanCode, int action, int modifiers) {
        if (window != minecraft.func_228018_at_().func_198092_i()) {
            return;
        }
        InputMappings.setKeyHeld(window, key, action != 0);
        KeyBinding.func_197981_a(InputMappings.Type.KEYSYM.func_197944_a(key), action != 0);
    }
}
