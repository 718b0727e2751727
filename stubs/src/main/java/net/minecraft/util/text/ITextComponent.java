// Stand-in for Minecraft's net.minecraft.util.text.ITextComponent, which cannot be had here.
package net.minecraft.util.text;

import java.util.List;

import com.mojang.brigadier.Message;

public interface ITextComponent extends Message, ITextProperties {
    Style func_150256_b();

    String func_150261_e();

    List<ITextComponent> func_150253_a();

    IFormattableTextComponent func_230531_f_();

    IFormattableTextComponent func_230532_e_();

    @Override
    default String getString() {
        StringBuilder builder = new StringBuilder(func_150261_e());
        for (ITextComponent sibling : func_150253_a()) {
            builder.append(sibling.getString());
        }
        return builder.toString();
    }
}
