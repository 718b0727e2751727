// Stand-in for Mojang's Brigadier com.mojang.brigadier.suggestion.Suggestions, which cannot be had here.
package com.mojang.brigadier.suggestion;

import java.util.List;

public class Suggestions {
    private final List<String> suggestions;

    public Suggestions(List<String> suggestions) {
        this.suggestions = suggestions;
    }
}
