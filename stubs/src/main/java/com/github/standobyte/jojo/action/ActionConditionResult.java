// Stand-in for Ripples of the Past's com.github.standobyte.jojo.action.ActionConditionResult, which cannot be had here.
package com.github.standobyte.jojo.action;

import javax.annotation.Nullable;

import net.minecraft.util.text.ITextComponent;

public class ActionConditionResult {
    public static final ActionConditionResult POSITIVE = new ActionConditionResult(true, null);
    public static final ActionConditionResult NEGATIVE = new ActionConditionResult(false, null);

    private final boolean positive;
    @Nullable
    private final ITextComponent warning;

    private ActionConditionResult(boolean positive, @Nullable ITextComponent warning) {
        this.positive = positive;
        this.warning = warning;
    }

    public static ActionConditionResult createNegative(ITextComponent warning) {
        return new ActionConditionResult(false, warning);
    }

    public boolean isPositive() {
        return positive;
    }

    @Nullable
    public ITextComponent getWarning() {
        return warning;
    }
}
