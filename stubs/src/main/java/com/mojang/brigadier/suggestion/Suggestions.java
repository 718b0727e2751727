// Stand-in for Mojang's Brigadier com.mojang.brigadier.suggestion.Suggestions, which cannot be had here.
package com.mojang.brigadier.suggestion;

import java.util.List;

import com.mojang.brigadier.context.StringRange;

public class Suggestions {
    private final StringRange range;
    private final List<Suggestion> suggestions;

    public Suggestions(StringRange range, List<Suggestion> suggestions) {
        this.range = range;
        this.suggestions = suggestions;
    }

    @Override
    public String toString() {
        return "Suggestions{range=" + range + ", suggestions=" + suggestions + "}";
    }
}
