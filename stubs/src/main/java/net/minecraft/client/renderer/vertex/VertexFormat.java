// Stand-in for Minecraft's net.minecraft.client.renderer.vertex.VertexFormat, which cannot be had here.
package net.minecraft.client.renderer.vertex;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Names only; Minecraft's tracks element sizes and offsets.
 */
public class VertexFormat {
    private final List<String> elements;

    public VertexFormat(String... elements) {
        this.elements = Collections.unmodifiableList(Arrays.asList(elements));
    }

    @Override
    public String toString() {
        return "format: " + elements;
    }
}
