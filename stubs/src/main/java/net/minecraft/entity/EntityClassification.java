// Stand-in for Minecraft's net.minecraft.entity.EntityClassification, which cannot be had here.
package net.minecraft.entity;

public enum EntityClassification {
    MONSTER("monster"),
    CREATURE("creature"),
    AMBIENT("ambient"),
    WATER_CREATURE("water_creature"),
    WATER_AMBIENT("water_ambient"),
    MISC("misc");

    private final String name;

    EntityClassification(String name) {
        this.name = name;
    }

    public String func_220363_a() {
        return name;
    }
}
