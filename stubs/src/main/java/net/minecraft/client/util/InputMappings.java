// Stand-in for Minecraft's net.minecraft.client.util.InputMappings, which cannot be had here.
package net.minecraft.client.util;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class InputMappings {
    private static final Map<Long, Set<Integer>> HELD_KEYS = new HashMap<>();

    /**
     * Reads the set filled by setKeyHeld rather than asking GLFW as Minecraft does, so a key never
     * set reads as up.
     */
    public static synchronized boolean func_216506_a(long window, int key) {
        Set<Integer> held = HELD_KEYS.get(window);
        return held != null && held.contains(key);
    }

    public static synchronized void setKeyHeld(long window, int key, boolean held) {
        Set<Integer> keys = HELD_KEYS.computeIfAbsent(window, handle -> new HashSet<>());
        if (held) {
            keys.add(key);
        } else {
            keys.remove(key);
        }
    }

    public static final class Input {
        private final String name;
        private final InputMappings.Type type;
        private final int value;

        private Input(String name, InputMappings.Type type, int value) {
            this.name = name;
            this.type = type;
            this.value = value;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    public static enum Type {
        KEYSYM("key.keyboard"),
        SCANCODE("scancode"),
        MOUSE("key.mouse");

        private final String defaultPrefix;
        private final Map<Integer, InputMappings.Input> map = new HashMap<>();

        private Type(String defaultPrefix) {
            this.defaultPrefix = defaultPrefix;
        }

        public InputMappings.Input func_197944_a(int keyCode) {
            // Mouse names use the raw code here (code 3 gives key.mouse.3), where Minecraft adds
            // one.
            return map.computeIfAbsent(keyCode, code -> new InputMappings.Input(defaultPrefix + "." + keyName(code), this, code));
        }

        private String keyName(int code) {
            if (code == -1) {
                return "unknown";
            }
            if (this == KEYSYM && (code >= 'A' && code <= 'Z' || code >= '0' && code <= '9')) {
                return String.valueOf(Character.toLowerCase((char) code));
            }
            return String.valueOf(code);
        }
    }
}
