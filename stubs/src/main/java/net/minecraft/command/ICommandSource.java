// Stand-in for Minecraft's net.minecraft.command.ICommandSource, which cannot be had here.
package net.minecraft.command;

import java.util.UUID;

import net.minecraft.util.text.ITextComponent;

public interface ICommandSource {
    ICommandSource field_213139_a_ = new ICommandSource() {
        @Override
        public void func_145747_a(ITextComponent component, UUID senderUUID) {
        }

        @Override
        public boolean func_195039_a() {
            return false;
        }

        @Override
        public boolean func_195040_b() {
            return false;
        }

        @Override
        public boolean func_195041_r_() {
            return false;
        }
    };

    void func_145747_a(ITextComponent component, UUID senderUUID);

    boolean func_195039_a();

    boolean func_195040_b();

    boolean func_195041_r_();
}
