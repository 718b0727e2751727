// Stand-in for Minecraft's net.minecraft.util.text.LanguageMap, which cannot be had here.
package net.minecraft.util.text;

import java.util.HashMap;
import java.util.Map;

public abstract class LanguageMap {
    private static volatile LanguageMap instance = new LanguageMap() {
        private final Map<String, String> entries = new HashMap<String, String>();

        @Override
        public String func_230503_a_(String key) {
            String value = entries.get(key);
            return value == null ? key : value;
        }

        @Override
        public boolean func_230506_b_(String key) {
            return entries.containsKey(key);
        }
    };

    public static LanguageMap func_74808_a() {
        return instance;
    }

    public static void func_240594_a_(LanguageMap languageMap) {
        instance = languageMap;
    }

    public abstract String func_230503_a_(String key);

    public abstract boolean func_230506_b_(String key);
}
