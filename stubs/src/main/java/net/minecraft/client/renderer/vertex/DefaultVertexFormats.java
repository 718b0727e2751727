// Stand-in for Minecraft's net.minecraft.client.renderer.vertex.DefaultVertexFormats, which cannot be had here.
package net.minecraft.client.renderer.vertex;

/**
 * Formats here hold element names only, not Minecraft's typed, sized elements.
 */
public class DefaultVertexFormats {
    public static final VertexFormat field_176600_a = new VertexFormat("Position", "Color", "UV0", "UV2", "Normal");
    public static final VertexFormat field_227849_i_ = new VertexFormat("Position", "Color", "UV0", "UV1", "UV2", "Normal");
    public static final VertexFormat field_181704_d = new VertexFormat("Position", "UV0", "Color", "UV2");
    public static final VertexFormat field_181706_f = new VertexFormat("Position", "Color");
    public static final VertexFormat field_181707_g = new VertexFormat("Position", "UV0");
    public static final VertexFormat field_181709_i = new VertexFormat("Position", "UV0", "Color");
}
