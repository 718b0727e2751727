// Stand-in for Minecraft's net.minecraft.util.text.TextComponentUtils, which cannot be had here.
package net.minecraft.util.text;

import com.mojang.brigadier.Message;

public class TextComponentUtils {
    public static ITextComponent func_202465_a(Message message) {
        return message instanceof ITextComponent ? (ITextComponent) message : new StringTextComponent(message.getString());
    }
}
