// Stand-in for Minecraft's net.minecraft.util.text.Style, which cannot be had here.
package net.minecraft.util.text;

import java.util.Objects;

import javax.annotation.Nullable;

import net.minecraft.util.text.event.ClickEvent;
import net.minecraft.util.text.event.HoverEvent;

/**
 * Unlike Minecraft's Style, this stub holds no insertion text and no font id. Neither of them is
 * carried through copies or merges, and neither takes part in equals or hashCode.
 */
public class Style {
    public static final Style field_240709_b_ = new Style(null, null, null, null, null, null, null, null);
    @Nullable
    private final Color color;
    @Nullable
    private final Boolean bold;
    @Nullable
    private final Boolean italic;
    @Nullable
    private final Boolean underlined;
    @Nullable
    private final Boolean strikethrough;
    @Nullable
    private final Boolean obfuscated;
    @Nullable
    private final ClickEvent clickEvent;
    @Nullable
    private final HoverEvent hoverEvent;

    private Style(@Nullable Color color, @Nullable Boolean bold, @Nullable Boolean italic, @Nullable Boolean underlined,
            @Nullable Boolean strikethrough, @Nullable Boolean obfuscated, @Nullable ClickEvent clickEvent,
            @Nullable HoverEvent hoverEvent) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
        this.strikethrough = strikethrough;
        this.obfuscated = obfuscated;
        this.clickEvent = clickEvent;
        this.hoverEvent = hoverEvent;
    }

    public Style func_240718_a_(@Nullable Color color) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent);
    }

    public Style func_240712_a_(@Nullable TextFormatting formatting) {
        return func_240718_a_(formatting != null ? Color.func_240744_a_(formatting) : null);
    }

    public Style func_244282_c(@Nullable Boolean underlined) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent);
    }

    public Style func_240715_a_(@Nullable ClickEvent clickEvent) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent);
    }

    public Style func_240716_a_(@Nullable HoverEvent hoverEvent) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent);
    }

    public Style func_240721_b_(TextFormatting formatting) {
        Color newColor = color;
        Boolean newBold = bold;
        Boolean newItalic = italic;
        Boolean newUnderlined = underlined;
        Boolean newStrikethrough = strikethrough;
        Boolean newObfuscated = obfuscated;
        switch (formatting) {
            case OBFUSCATED:
                newObfuscated = true;
                break;
            case BOLD:
                newBold = true;
                break;
            case STRIKETHROUGH:
                newStrikethrough = true;
                break;
            case UNDERLINE:
                newUnderlined = true;
                break;
            case ITALIC:
                newItalic = true;
                break;
            case RESET:
                return field_240709_b_;
            default:
                newColor = Color.func_240744_a_(formatting);
        }
        return new Style(newColor, newBold, newItalic, newUnderlined, newStrikethrough, newObfuscated, clickEvent, hoverEvent);
    }

    /**
     * Formats are applied one at a time through func_240721_b_, so any format after a RESET still
     * takes effect. For example, RESET then BOLD gives a bold style here. In Minecraft's Style, a
     * RESET anywhere in the list returns the empty style at once.
     */
    public Style func_240720_a_(TextFormatting... formats) {
        Style style = this;
        for (TextFormatting format : formats) {
            style = style.func_240721_b_(format);
        }
        return style;
    }

    public Style func_240717_a_(Style parent) {
        if (this == field_240709_b_) {
            return parent;
        }
        if (parent == field_240709_b_) {
            return this;
        }
        return new Style(color != null ? color : parent.color, bold != null ? bold : parent.bold,
                italic != null ? italic : parent.italic, underlined != null ? underlined : parent.underlined,
                strikethrough != null ? strikethrough : parent.strikethrough,
                obfuscated != null ? obfuscated : parent.obfuscated,
                clickEvent != null ? clickEvent : parent.clickEvent, hoverEvent != null ? hoverEvent : parent.hoverEvent);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Style)) {
            return false;
        }
        Style s = (Style) o;
        return Objects.equals(color, s.color) && Objects.equals(bold, s.bold) && Objects.equals(italic, s.italic)
                && Objects.equals(underlined, s.underlined) && Objects.equals(strikethrough, s.strikethrough)
                && Objects.equals(obfuscated, s.obfuscated) && Objects.equals(clickEvent, s.clickEvent)
                && Objects.equals(hoverEvent, s.hoverEvent);
    }

    @Override
    public int hashCode() {
        return Objects.hash(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent);
    }

    @Override
    public String toString() {
        return "Style{color=" + color + ", bold=" + bold + ", italic=" + italic + ", underlined=" + underlined
                + ", strikethrough=" + strikethrough + ", obfuscated=" + obfuscated + ", clickEvent=" + clickEvent
                + ", hoverEvent=" + hoverEvent + "}";
    }
}
