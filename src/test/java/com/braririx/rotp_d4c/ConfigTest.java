/*
 * Checks the round trip of the common config file. The mod writes the file with its defaults; the
 * test edits two keys on disk and reloads. RotpD4cConfig.getConfig(false) then holds the new
 * values, and so does the private SYNCED config on the client. Finally the test writes the
 * original text back and reloads again.
 */
package com.braririx.rotp_d4c;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import example.D4cExample;

class ConfigTest {
    @Test
    void configFileIsWrittenReadAndSyncedOnReload() throws IOException, ReflectiveOperationException {
        D4cExample game = TestGame.get();
        Path file = TestGame.DIR.resolve("config").resolve("rotp_d4c-common.toml");
        String written = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        assertTrue(written.contains("love_train_duration = 18000"));
        assertTrue(written.contains("kill_threshold = 50.0"));
        assertEquals(18000, (int) RotpD4cConfig.getConfig(false).loveTrainDuration.get());

        // Edits the file by exact text replacement, so it depends on the default lines being
        // written exactly as "love_train_duration = 18000" and "percent_damage = 0.5". If they
        // differ, replace changes nothing and the asserts below fail.
        Files.write(file, written.replace("love_train_duration = 18000", "love_train_duration = 1200")
                .replace("percent_damage = 0.5", "percent_damage = 0.25").getBytes(StandardCharsets.UTF_8));
        game.run("reload");
        game.run("tick");
        assertEquals(1200, (int) RotpD4cConfig.getConfig(false).loveTrainDuration.get());
        assertEquals(0.25, RotpD4cConfig.getConfig(false).percentDamage.get(), 1e-9);
        // The reload sent the values to Dev's client, where they land in the synced config, which
        // a client of a remote server reads.
        assertEquals(1200, (int) synced().loveTrainDuration.get());
        assertEquals(0.25, synced().percentDamage.get(), 1e-9);
        // Writes the original text back and reloads, so later tests run with the default values
        // again.
        Files.write(file, written.getBytes(StandardCharsets.UTF_8));
        game.run("reload");
    }

    /**
     * Reads the private static SYNCED field through reflection. Because the field is static, get
     * takes null as its instance.
     */
    private static RotpD4cConfig.SkillConfig synced() throws ReflectiveOperationException {
        Field field = RotpD4cConfig.class.getDeclaredField("SYNCED");
        field.setAccessible(true);
        return (RotpD4cConfig.SkillConfig) field.get(null);
    }
}
