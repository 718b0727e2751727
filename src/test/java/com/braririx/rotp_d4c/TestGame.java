package com.braririx.rotp_d4c;

import java.io.IOException;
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
