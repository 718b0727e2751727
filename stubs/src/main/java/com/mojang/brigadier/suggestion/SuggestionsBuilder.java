// Stand-in for Mojang's Brigadier com.mojang.brigadier.suggestion.SuggestionsBuilder, which cannot be had here.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

/**
 * Keeps bare strings, lacking Brigadier's input, offset and ranges.
 */
public class SuggestionsBuilder {
    private final List<String> result = new ArrayList<String>();

    public SuggestionsBuilder suggest(String text) {
        result.add(text);
        return this;
    }

    public CompletableFuture<Suggestions> buildFuture() {
        return CompletableFuture.completedFuture(new Suggestions(result));
    }
}
