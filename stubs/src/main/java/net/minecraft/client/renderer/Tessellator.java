// Stand-in for Minecraft's net.minecraft.client.renderer.Tessellator, which cannot be had here.
package net.minecraft.client.renderer;

public class Tessellator {
    private static final Tessellator INSTANCE = new Tessellator();
    private final BufferBuilder builder = new BufferBuilder();
    private long drawnVertices;

    public static Tessellator func_178181_a() {
        return INSTANCE;
    }

    public BufferBuilder func_178180_c() {
        return builder;
    }

    public void func_78381_a() {
        // Adds the vertex count; Minecraft draws the vertices instead.
        drawnVertices += builder.func_178977_d();
    }

    public long getDrawnVertices() {
        return drawnVertices;
    }
}
