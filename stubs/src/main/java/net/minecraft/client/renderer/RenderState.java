// Stand-in for Minecraft's net.minecraft.client.renderer.RenderState, which cannot be had here.
package net.minecraft.client.renderer;

public abstract class RenderState {
    protected final String field_228509_a_;

    public RenderState(String name) {
        this.field_228509_a_ = name;
    }

    @Override
    public String toString() {
        return field_228509_a_;
    }
}
