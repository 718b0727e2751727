package com.braririx.rotp_d4c;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import example.D4cExample;

/**
 * One game per test JVM, booted as the example boots it, with player Dev logged in. Its game
 * folder starts without a config file.
 */
final class TestGame {
    static final Path DIR = Paths.get("target", "test-game");
    private static D4cExample example;

    private TestGame() {
    }

    /**
     * Runs console lines as a player types them and returns what they printed.
     */
    static synchronized String run(String... lines) {
        D4cExample game = get();
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        try {
            System.setOut(new PrintStream(printed, true, "UTF-8"));
            for (String line : lines) {
                game.run(line);
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setOut(console);
        }
        String text = new String(printed.toByteArray(), StandardCharsets.UTF_8);
        console.print(text);
        return text;
    }

    static synchronized D4cExample get() {
        if (example == null) {
            try {
                Files.deleteIfExists(DIR.resolve("config").resolve("rotp_d4c-common.toml"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            example = new D4cExample(DIR);
            example.run("join Dev");
        }
        return example;
    }
}
