// Stand-in for Minecraft's net.minecraft.state.properties.BlockStateProperties, which cannot be had here.
package net.minecraft.state.properties;

import net.minecraft.state.BooleanProperty;

public class BlockStateProperties {
    public static final BooleanProperty field_208184_c = BooleanProperty.func_177716_a("falling");
    public static final BooleanProperty field_208198_y = BooleanProperty.func_177716_a("waterlogged");
}
