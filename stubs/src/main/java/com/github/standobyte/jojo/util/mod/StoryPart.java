// Stand-in for Ripples of the Past's com.github.standobyte.jojo.util.mod.StoryPart, which cannot be had here.
package com.github.standobyte.jojo.util.mod;

import net.minecraft.util.text.IFormattableTextComponent;
import net.minecraft.util.text.TranslationTextComponent;

public enum StoryPart {
    STEEL_BALL_RUN("jojo.story_part.7");

    private final String translationKey;

    StoryPart(String translationKey) {
        this.translationKey = translationKey;
    }

    public IFormattableTextComponent getName() {
        return new TranslationTextComponent(translationKey);
    }
}
