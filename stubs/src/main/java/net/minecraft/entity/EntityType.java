// Stand-in for Minecraft's net.minecraft.entity.EntityType, which cannot be had here.
package net.minecraft.entity;

import javax.annotation.Nullable;

import com.google.common.collect.ImmutableSet;

import net.minecraft.block.Block;
import net.minecraft.entity.boss.dragon.EnderDragonEntity;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.monster.ZombieEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistryEntry;

public class EntityType<T extends Entity> extends ForgeRegistryEntry<EntityType<?>> {
    public static final EntityType<EnderDragonEntity> field_200802_p = vanilla("ender_dragon",
            EntityType.Builder.func_220322_a(EnderDragonEntity::new, EntityClassification.MONSTER).func_220321_a(16.0F, 8.0F));
    public static final EntityType<ItemEntity> field_200765_E = vanilla("item",
            EntityType.Builder.<ItemEntity>func_220322_a(ItemEntity::new, EntityClassification.MISC).func_220321_a(0.25F, 0.25F));
    public static final EntityType<PlayerEntity> field_200729_aH = vanilla("player",
            EntityType.Builder.<PlayerEntity>func_220319_a(EntityClassification.MISC).func_220321_a(0.6F, 1.8F));
    public static final EntityType<ZombieEntity> field_200725_aJ = vanilla("zombie",
            EntityType.Builder.<ZombieEntity>func_220322_a(ZombieEntity::new, EntityClassification.MONSTER).func_220321_a(0.6F, 1.95F));

    private final EntityType.IFactory<T> factory;
    private final EntityClassification category;
    private final boolean serialize;
    private final boolean summon;
    private final boolean fireImmune;
    private final boolean canSpawnFarFromPlayer;
    private final ImmutableSet<Block> immuneTo;
    private final EntitySize dimensions;
    private final int clientTrackingRange;
    private final int updateInterval;
    private String descriptionId;

    public EntityType(EntityType.IFactory<T> factory, EntityClassification category, boolean serialize, boolean summon,
            boolean fireImmune, boolean canSpawnFarFromPlayer, ImmutableSet<Block> immuneTo, EntitySize dimensions,
            int clientTrackingRange, int updateInterval) {
        this.factory = factory;
        this.category = category;
        this.serialize = serialize;
        this.summon = summon;
        this.fireImmune = fireImmune;
        this.canSpawnFarFromPlayer = canSpawnFarFromPlayer;
        this.immuneTo = immuneTo;
        this.dimensions = dimensions;
        this.clientTrackingRange = clientTrackingRange;
        this.updateInterval = updateInterval;
    }

    private static <T extends Entity> EntityType<T> vanilla(String name, EntityType.Builder<T> builder) {
        EntityType<T> type = builder.func_206830_a(name);
        type.setRegistryName(new ResourceLocation("minecraft", name));
        ForgeRegistries.ENTITIES.register(type);
        return type;
    }

    @Nullable
    public T func_200721_a(World world) {
        return factory.create(this, world);
    }

    public boolean func_200720_b() {
        return summon;
    }

    public EntityClassification func_220339_d() {
        return category;
    }

    public EntitySize func_220334_j() {
        return dimensions;
    }

    public String func_210760_d() {
        if (descriptionId == null) {
            // Gives entity.unregistered for an unregistered type and keeps any slashes in the
            // path, whereas the game gives entity.unregistered_sadface and turns slashes into
            // dots.
            descriptionId = getRegistryName() == null ? "entity.unregistered"
                    : "entity." + getRegistryName().func_110624_b() + "." + getRegistryName().func_110623_a();
        }
        return descriptionId;
    }

    @Override
    public String toString() {
        return String.valueOf(getRegistryName());
    }

    public static class Builder<T extends Entity> {
        private final EntityType.IFactory<T> factory;
        private final EntityClassification category;
        private boolean serialize = true;
        private boolean summon = true;
        private EntitySize dimensions = new EntitySize(0.6F, 1.8F, false);
        private int clientTrackingRange = 5;
        private int updateInterval = 3;

        private Builder(EntityType.IFactory<T> factory, EntityClassification category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> EntityType.Builder<T> func_220322_a(EntityType.IFactory<T> factory, EntityClassification category) {
            return new EntityType.Builder<>(factory, category);
        }

        public static <T extends Entity> EntityType.Builder<T> func_220319_a(EntityClassification category) {
            EntityType.Builder<T> builder = new EntityType.Builder<>((type, world) -> null, category);
            builder.serialize = false;
            // This factory also marks the type unsaved and unsummonable, which the game's version
            // leaves to separate builder calls.
            builder.summon = false;
            return builder;
        }

        public EntityType.Builder<T> func_220321_a(float width, float height) {
            this.dimensions = new EntitySize(width, height, false);
            return this;
        }

        public EntityType.Builder<T> func_233606_a_(int range) {
            this.clientTrackingRange = range;
            return this;
        }

        public EntityType.Builder<T> func_233608_b_(int interval) {
            this.updateInterval = interval;
            return this;
        }

        public EntityType<T> func_206830_a(String id) {
            // The id argument is ignored, and fire immunity, spawning far from players and the
            // immune-block set are fixed at false, false and empty; the game's builder takes those
            // three from its own settings and uses the id to look up a data fixer for saved types.
            return new EntityType<>(factory, category, serialize, summon, false, false, ImmutableSet.of(), dimensions,
                    clientTrackingRange, updateInterval);
        }
    }

    public interface IFactory<T extends Entity> {
        T create(EntityType<T> type, World world);
    }
}
