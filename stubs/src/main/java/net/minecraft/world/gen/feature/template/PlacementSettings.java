// Stand-in for Minecraft's net.minecraft.world.gen.feature.template.PlacementSettings, which cannot be had here.
package net.minecraft.world.gen.feature.template;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.Mirror;
import net.minecraft.util.Rotation;

public class PlacementSettings {
    private Mirror mirror = Mirror.NONE;
    private Rotation rotation = Rotation.NONE;
    private boolean ignoreEntities;
    private final List<StructureProcessor> processors = new ArrayList<>();

    public PlacementSettings func_186214_a(Mirror mirror) {
        this.mirror = mirror;
        return this;
    }

    public PlacementSettings func_186220_a(Rotation rotation) {
        this.rotation = rotation;
        return this;
    }

    public PlacementSettings func_186222_a(boolean ignoreEntities) {
        this.ignoreEntities = ignoreEntities;
        return this;
    }

    /**
     * Skips a processor already in the list; Minecraft's version appends on every call.
     */
    public PlacementSettings func_215222_a(StructureProcessor processor) {
        if (!processors.contains(processor)) {
            processors.add(processor);
        }
        return this;
    }

    public Mirror func_186212_b() {
        return mirror;
    }

    public Rotation func_186215_c() {
        return rotation;
    }

    public boolean func_186221_e() {
        return ignoreEntities;
    }

    public List<StructureProcessor> func_237132_i_() {
        return processors;
    }
}
