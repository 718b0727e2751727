// Stand-in for Minecraft's net.minecraft.particles.ParticleTypes, which cannot be had here.
package net.minecraft.particles;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Only these eleven particle types exist in this stub, while Minecraft's class declares many more.
 */
public class ParticleTypes {
    public static final BasicParticleType field_197613_f = register("cloud");
    public static final BasicParticleType field_197614_g = register("crit");
    public static final BasicParticleType field_197616_i = register("dragon_breath");
    public static final BasicParticleType field_197622_o = register("enchanted_hit");
    public static final BasicParticleType EXPLOSION = register("explosion");
    public static final BasicParticleType field_197631_x = register("flame");
    public static final BasicParticleType field_197598_I = register("poof");
    public static final BasicParticleType field_197599_J = register("portal");
    public static final BasicParticleType field_197603_N = register("sweep_attack");
    public static final BasicParticleType field_197604_O = register("totem_of_undying");
    public static final BasicParticleType field_239811_B_ = register("soul_fire_flame");

    private static BasicParticleType register(String key) {
        BasicParticleType type = new BasicParticleType(false);
        type.setRegistryName(new ResourceLocation(key));
        ForgeRegistries.PARTICLE_TYPES.register(type);
        return type;
    }
}
