// Stand-in for Minecraft's net.minecraft.client.renderer.BufferBuilder, which cannot be had here.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.client.renderer.vertex.VertexFormat;

public class BufferBuilder implements IVertexBuilder {
    private boolean building;
    private int mode;
    private VertexFormat format;
    private int vertices;
    private int elementsInVertex;

    public void func_181668_a(int mode, VertexFormat format) {
        if (building) {
            throw new IllegalStateException("Already building!");
        }
        this.building = true;
        this.mode = mode;
        this.format = format;
        this.vertices = 0;
        this.elementsInVertex = 0;
    }

    public int func_178977_d() {
        if (!building) {
            throw new IllegalStateException("Not building!");
        }
        building = false;
        int count = vertices;
        vertices = 0;
        return count;
    }

    public boolean func_227834_j_() {
        return building;
    }

    private IVertexBuilder element() {
        if (!building) {
            throw new IllegalStateException("Not building!");
        }
        // Element values are dropped and only counted; Minecraft writes each one into the buffer,
        // and its endVertex throws when not every element of the format was filled, whereas here
        // only a vertex with none throws.
        elementsInVertex++;
        return this;
    }

    @Override
    public IVertexBuilder func_225582_a_(double x, double y, double z) {
        return element();
    }

    @Override
    public IVertexBuilder func_225586_a_(int red, int green, int blue, int alpha) {
        return element();
    }

    @Override
    public IVertexBuilder func_225583_a_(float u, float v) {
        return element();
    }

    @Override
    public IVertexBuilder func_225585_a_(int u, int v) {
        return element();
    }

    @Override
    public IVertexBuilder func_225587_b_(int u, int v) {
        return element();
    }

    @Override
    public IVertexBuilder func_225584_a_(float x, float y, float z) {
        return element();
    }

    @Override
    public void func_181675_d() {
        if (elementsInVertex == 0) {
            throw new IllegalStateException("Vertex has no elements");
        }
        elementsInVertex = 0;
        vertices++;
    }
}
