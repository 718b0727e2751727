// Stand-in for Minecraft's net.minecraft.client.util.ITooltipFlag, which cannot be had here.
package net.minecraft.client.util;

public interface ITooltipFlag {
    boolean func_194127_a();

    public static enum TooltipFlags implements ITooltipFlag {
        NORMAL(false),
        ADVANCED(true);

        private final boolean advanced;

        private TooltipFlags(boolean advanced) {
            this.advanced = advanced;
        }

        @Override
        public boolean func_194127_a() {
            return advanced;
        }
    }
}
