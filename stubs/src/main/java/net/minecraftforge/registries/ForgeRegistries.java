// Stand-in for Forge's net.minecraftforge.registries.ForgeRegistries, which cannot be had here.
package net.minecraftforge.registries;

import net.minecraft.block.Block;
import net.minecraft.entity.EntityType;
import net.minecraft.item.Item;
import net.minecraft.particles.ParticleType;
import net.minecraft.potion.Effect;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;

public class ForgeRegistries {
    /**
     * Each registry is created here empty. Forge's fields fetch registries that already hold the
     * vanilla entries.
     */
    public static final IForgeRegistry<Block> BLOCKS = make("block", Block.class);
    public static final IForgeRegistry<Item> ITEMS = make("item", Item.class);
    public static final IForgeRegistry<Effect> POTIONS = make("mob_effect", Effect.class);
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = make("sound_event", SoundEvent.class);
    public static final IForgeRegistry<EntityType<?>> ENTITIES = ForgeRegistries.<EntityType<?>>make("entity_type", erase(EntityType.class));
    public static final IForgeRegistry<ParticleType<?>> PARTICLE_TYPES = ForgeRegistries.<ParticleType<?>>make("particle_type", erase(ParticleType.class));

    private static <T extends IForgeRegistryEntry<T>> IForgeRegistry<T> make(String name, Class<T> type) {
        return new RegistryBuilder<T>().setName(new ResourceLocation(name)).setType(type).create();
    }

    @SuppressWarnings("unchecked")
    private static <T> Class<T> erase(Class<?> type) {
        return (Class<T>) type;
    }
}
