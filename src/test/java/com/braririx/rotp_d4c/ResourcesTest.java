/*
 * Checks that what the mod registers or names under rotp_d4c has its asset entry. Sounds need a
 * key in sounds.json, particles need their own json file, and translation keys need an entry in
 * en_us.json. Translation keys come from two places: string literals found by regex in the mod's
 * Java sources, and the ids of the mod's items, blocks, entities and effects. Every gap goes into
 * one list compared with an empty one, so a failure lists all missing entries at once.
 * TestGame.get() runs first, before any registry is read.
 */
package com.braririx.rotp_d4c;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The host refuses or shows raw keys for what a mod registers or names without its resource entry.
 */
class ResourcesTest {
    /**
     * Group 1 is the first string literal given to new TranslationTextComponent( or
     * conditionMessage( when a ',' or ')' follows it; group 0 begins with the call's name, which
     * tells the two kinds apart.
     */
    private static final Pattern KEY = Pattern.compile("(?:new TranslationTextComponent\\(|conditionMessage\\()\\s*\"([^\"]+)\"\\s*[,)]");

    @Test
    void everySoundParticleAndTranslationKeyHasItsEntry() throws IOException {
        TestGame.get();
        List<String> missing = new ArrayList<>();
        JsonObject sounds = json("assets/rotp_d4c/sounds.json");
        for (ResourceLocation sound : ForgeRegistries.SOUND_EVENTS.getKeys()) {
            // Only ids in the rotp_d4c namespace count, and sounds.json is keyed by path alone:
            // rotp_d4c:x needs a top-level key "x".
            if (sound.func_110624_b().equals("rotp_d4c") && !sounds.has(sound.func_110623_a())) {
                missing.add("sound " + sound);
            }
        }
        for (ResourceLocation particle : ForgeRegistries.PARTICLE_TYPES.getKeys()) {
            // A particle rotp_d4c:x needs the classpath file assets/rotp_d4c/particles/x.json.
            if (particle.func_110624_b().equals("rotp_d4c")
                    && getClass().getClassLoader().getResource("assets/rotp_d4c/particles/" + particle.func_110623_a() + ".json") == null) {
                missing.add("particle " + particle);
            }
        }
        JsonObject lang = json("assets/rotp_d4c/lang/en_us.json");
        List<String> keys = new ArrayList<>();
        // The path is relative to the working directory, so the test expects to run from the
        // project root; try-with-resources closes the directory walk.
        try (Stream<Path> sources = Files.walk(Paths.get("src", "main", "java"))) {
            // Casting the method reference to Iterable lets the stream feed a for-each loop.
            for (Path source : (Iterable<Path>) sources.filter(p -> p.toString().endsWith(".java"))::iterator) {
                Matcher key = KEY.matcher(new String(Files.readAllBytes(source), StandardCharsets.UTF_8));
                while (key.find()) {
                    // conditionMessage keys get the action-condition prefix:
                    // conditionMessage("no_target") yields
                    // jojo.message.action_condition.no_target, while a TranslationTextComponent
                    // literal is used as it stands.
                    keys.add(key.group(0).startsWith("conditionMessage") ? "jojo.message.action_condition." + key.group(1) : key.group(1));
                }
            }
        }
        // Registry ids become kind.rotp_d4c.path, so an item rotp_d4c:complete_saint_corpse needs
        // item.rotp_d4c.complete_saint_corpse; POTIONS entries are checked under "effect".
        registryKeys(keys, "item", ForgeRegistries.ITEMS.getKeys());
        registryKeys(keys, "block", ForgeRegistries.BLOCKS.getKeys());
        registryKeys(keys, "entity", ForgeRegistries.ENTITIES.getKeys());
        registryKeys(keys, "effect", ForgeRegistries.POTIONS.getKeys());
        // A literal found in several sources is in keys more than once, so a missing one is listed
        // once per occurrence.
        for (String key : keys) {
            if (!lang.has(key)) {
                missing.add("translation " + key);
            }
        }
        assertEquals(new ArrayList<String>(), missing);
    }

    private static void registryKeys(List<String> keys, String kind, Iterable<ResourceLocation> ids) {
        for (ResourceLocation id : ids) {
            if (id.func_110624_b().equals("rotp_d4c")) {
                keys.add(kind + ".rotp_d4c." + id.func_110623_a());
            }
        }
    }

    private JsonObject json(String path) throws IOException {
        InputStream in = getClass().getClassLoader().getResourceAsStream(path);
        // A missing resource fails here with its path as the message, before parsing; the file
        // must hold a JSON object.
        assertNotNull(in, path);
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader).getAsJsonObject();
        }
    }
}
