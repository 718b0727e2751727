// Stand-in for Minecraft's net.minecraft.client.renderer.RenderType, which cannot be had here.
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.client.renderer.vertex.VertexFormat;
import net.minecraft.util.ResourceLocation;

public abstract class RenderType extends RenderState {
    private static final RenderType TRANSLUCENT = new RenderType.Type("translucent", DefaultVertexFormats.field_176600_a, 7, null);
    private static final Map<ResourceLocation, RenderType> ENTITY_CUTOUT_NO_CULL = new HashMap<>();
    private static final Map<ResourceLocation, RenderType> TEXT = new HashMap<>();

    private final VertexFormat format;
    private final int mode;

    /**
     * Only a name, vertex format and draw mode are kept; Minecraft's render types also carry a
     * buffer size and the GL states set up and cleared around each draw.
     */
    public RenderType(String name, VertexFormat format, int mode) {
        super(name);
        this.format = format;
        this.mode = mode;
    }

    public static RenderType func_228645_f_() {
        return TRANSLUCENT;
    }

    public static RenderType func_228642_d_(ResourceLocation texture) {
        return ENTITY_CUTOUT_NO_CULL.computeIfAbsent(texture,
                location -> new RenderType.Type("entity_cutout_no_cull", DefaultVertexFormats.field_227849_i_, 7, location));
    }

    public static RenderType func_228658_l_(ResourceLocation texture) {
        return TEXT.computeIfAbsent(texture,
                location -> new RenderType.Type("text", DefaultVertexFormats.field_181709_i, 7, location));
    }

    public VertexFormat func_228664_q_() {
        return format;
    }

    public int func_228663_p_() {
        return mode;
    }

    static final class Type extends RenderType {
        private final ResourceLocation texture;

        private Type(String name, VertexFormat format, int mode, ResourceLocation texture) {
            super(name, format, mode);
            this.texture = texture;
        }

        @Override
        public String toString() {
            return texture == null ? field_228509_a_ : field_228509_a_ + "[" + texture + "]";
        }
    }
}
