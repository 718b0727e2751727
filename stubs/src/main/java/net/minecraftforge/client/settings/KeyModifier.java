// Stand-in for Forge's net.minecraftforge.client.settings.KeyModifier, which cannot be had here.
package net.minecraftforge.client.settings;

import javax.annotation.Nullable;

import net.minecraft.client.gui.screen.Screen;

/**
 * Only isActive is declared here, while Forge's enum also gives each constant key-matching and
 * naming methods.
 */
public enum KeyModifier {
    CONTROL {
        @Override
        public boolean isActive(@Nullable IKeyConflictContext conflictContext) {
            return Screen.func_231172_r_();
        }
    },
    SHIFT {
        @Override
        public boolean isActive(@Nullable IKeyConflictContext conflictContext) {
            return Screen.func_231173_s_();
        }
    },
    ALT {
        @Override
        public boolean isActive(@Nullable IKeyConflictContext conflictContext) {
            return Screen.func_231174_t_();
        }
    },
    NONE {
        @Override
        public boolean isActive(@Nullable IKeyConflictContext conflictContext) {
            if (conflictContext != null && !conflictContext.conflicts(KeyConflictContext.IN_GAME)) {
                for (KeyModifier keyModifier : MODIFIER_VALUES) {
                    if (keyModifier.isActive(conflictContext)) {
                        return false;
                    }
                }
            }
            return true;
        }
    };

    public static final KeyModifier[] MODIFIER_VALUES = {SHIFT, CONTROL, ALT};

    public abstract boolean isActive(@Nullable IKeyConflictContext conflictContext);
}
