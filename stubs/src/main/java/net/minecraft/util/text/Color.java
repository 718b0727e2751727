// Stand-in for Minecraft's net.minecraft.util.text.Color, which cannot be had here.
package net.minecraft.util.text;

import javax.annotation.Nullable;

public final class Color {
    private final int value;
    @Nullable
    private final String name;

    private Color(int value, @Nullable String name) {
        this.value = value;
        this.name = name;
    }

    @Nullable
    public static Color func_240744_a_(TextFormatting formatting) {
        Integer color = formatting.func_211163_e();
        return color == null ? null : new Color(color, formatting.func_96297_d());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Color && ((Color) o).value == value;
    }

    @Override
    public int hashCode() {
        return value;
    }

    @Override
    public String toString() {
        return name != null ? name : String.format("#%06X", value);
    }
}
