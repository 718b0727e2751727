// Stand-in for Minecraft's net.minecraft.util.text.StringTextComponent, which cannot be had here.
package net.minecraft.util.text;

public class StringTextComponent extends TextComponent {
    public static final ITextComponent field_240750_d_ = new StringTextComponent("");
    private final String text;

    public StringTextComponent(String text) {
        this.text = text;
    }

    @Override
    public String func_150261_e() {
        return text;
    }

    @Override
    public StringTextComponent func_230531_f_() {
        return new StringTextComponent(text);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StringTextComponent && text.equals(((StringTextComponent) o).text) && super.equals(o);
    }

    @Override
    public int hashCode() {
        return 31 * super.hashCode() + text.hashCode();
    }
}
