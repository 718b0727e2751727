// Stand-in for Minecraft's net.minecraft.util.text.TranslationTextComponent, which cannot be had here.
package net.minecraft.util.text;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TranslationTextComponent extends TextComponent {
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");
    private final String key;
    private final Object[] formatArgs;

    public TranslationTextComponent(String key) {
        this(key, new Object[0]);
    }

    public TranslationTextComponent(String key, Object... formatArgs) {
        this.key = key;
        this.formatArgs = formatArgs;
    }

    @Override
    public String func_150261_e() {
        LanguageMap language = LanguageMap.func_74808_a();
        // An untranslated key gives the key plus each argument's text, each after a space;
        // Minecraft uses the key itself as the pattern.
        if (!language.func_230506_b_(key)) {
            if (formatArgs.length == 0) {
                return key;
            }
            StringBuilder plain = new StringBuilder(key);
            for (Object arg : formatArgs) {
                plain.append(' ').append(argText(arg));
            }
            return plain.toString();
        }
        String pattern = language.func_230503_a_(key);
        Matcher matcher = FORMAT.matcher(pattern);
        StringBuilder out = new StringBuilder();
        int last = 0;
        int next = 0;
        while (matcher.find()) {
            out.append(pattern, last, matcher.start());
            String type = matcher.group(2);
            if ("%".equals(type)) {
                out.append('%');
            } else if ("s".equals(type) || "d".equals(type)) {
                int index = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) - 1 : next++;
                if (index >= 0 && index < formatArgs.length) {
                    out.append(argText(formatArgs[index]));
                }
            } else {
                // Other conversions are copied literally and %d is filled like %s; Minecraft
                // supports only %s and %%, and shows the raw pattern on anything else or on a bad
                // index.
                out.append(matcher.group());
            }
            last = matcher.end();
        }
        out.append(pattern.substring(last));
        return out.toString();
    }

    private static String argText(Object arg) {
        return arg instanceof ITextComponent ? ((ITextComponent) arg).getString() : String.valueOf(arg);
    }

    @Override
    public TranslationTextComponent func_230531_f_() {
        return new TranslationTextComponent(key, formatArgs);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TranslationTextComponent)) {
            return false;
        }
        TranslationTextComponent other = (TranslationTextComponent) o;
        return key.equals(other.key) && Arrays.equals(formatArgs, other.formatArgs) && super.equals(o);
    }

    @Override
    public int hashCode() {
        return 31 * (31 * super.hashCode() + key.hashCode()) + Arrays.hashCode(formatArgs);
    }
}
