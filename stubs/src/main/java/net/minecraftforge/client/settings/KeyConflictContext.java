// Stand-in for Forge's net.minecraftforge.client.settings.KeyConflictContext, which cannot be had here.
package net.minecraftforge.client.settings;

import net.minecraft.client.Minecraft;

/**
 * Forge also defines UNIVERSAL, which conflicts with every context; this stub has only GUI and
 * IN_GAME.
 */
public enum KeyConflictContext implements IKeyConflictContext {
    GUI {
        @Override
        public boolean isActive() {
            return Minecraft.func_71410_x().field_71462_r != null;
        }

        @Override
        public boolean conflicts(IKeyConflictContext other) {
            return this == other;
        }
    },
    IN_GAME {
        @Override
        public boolean isActive() {
            return !GUI.isActive();
        }

        @Override
        public boolean conflicts(IKeyConflictContext other) {
            return this == other;
        }
    }
}
