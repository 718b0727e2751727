// Stand-in for Minecraft's net.minecraft.util.text.TextComponent, which cannot be had here.
package net.minecraft.util.text;

import java.util.ArrayList;
import java.util.List;

public abstract class TextComponent implements IFormattableTextComponent {
    protected final List<ITextComponent> field_150264_a = new ArrayList<ITextComponent>();
    private Style style = Style.field_240709_b_;

    @Override
    public IFormattableTextComponent func_230529_a_(ITextComponent sibling) {
        field_150264_a.add(sibling);
        return this;
    }

    @Override
    public String func_150261_e() {
        return "";
    }

    @Override
    public List<ITextComponent> func_150253_a() {
        return field_150264_a;
    }

    @Override
    public IFormattableTextComponent func_230530_a_(Style style) {
        this.style = style;
        return this;
    }

    @Override
    public Style func_150256_b() {
        return style;
    }

    @Override
    public IFormattableTextComponent func_230532_e_() {
        IFormattableTextComponent copy = func_230531_f_();
        copy.func_230530_a_(style);
        for (ITextComponent sibling : field_150264_a) {
            copy.func_230529_a_(sibling.func_230532_e_());
        }
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TextComponent)) {
            return false;
        }
        TextComponent other = (TextComponent) o;
        return field_150264_a.equals(other.field_150264_a) && style.equals(other.style);
    }

    @Override
    public int hashCode() {
        return 31 * style.hashCode() + field_150264_a.hashCode();
    }

    @Override
    public String toString() {
        // Returns the plain text with its siblings, while Minecraft's toString lists the style and
        // siblings.
        return getString();
    }
}
