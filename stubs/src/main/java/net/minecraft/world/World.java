// Stand-in for Minecraft's net.minecraft.world.World, which cannot be had here.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.fluid.FluidState;
import net.minecraft.particles.IParticleData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.Direction;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.registry.Registry;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.biome.BiomeRegistry;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;

public abstract class World implements IWorld, AutoCloseable {
    public static final RegistryKey<World> field_234918_g_ = RegistryKey.func_240903_a_(Registry.field_239699_ae_, new ResourceLocation("overworld"));
    public static final RegistryKey<World> field_234919_h_ = RegistryKey.func_240903_a_(Registry.field_239699_ae_, new ResourceLocation("the_nether"));
    public static final RegistryKey<World> field_234920_i_ = RegistryKey.func_240903_a_(Registry.field_239699_ae_, new ResourceLocation("the_end"));
    public static final RegistryKey<World> OVERWORLD = field_234918_g_;

    private static final int[] OVERWORLD_BIOMES = {1, 2, 4, 27, 17, 129, 29, 130};

    public final boolean field_72995_K;
    public final boolean isClientSide;
    public final Random field_73012_v;
    public final Random random;
    private final RegistryKey<World> dimension;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, TileEntity> blockEntities = new HashMap<>();
    /** The loaded tile entities: the values of blockEntities. */
    public final List<TileEntity> field_147482_g = new ArrayList<>();
    private final Map<Integer, Entity> entitiesById = new LinkedHashMap<>();
    protected long gameTime;

    protected World(RegistryKey<World> dimension, boolean isClientSide) {
        this.dimension = dimension;
        this.field_72995_K = isClientSide;
        this.isClientSide = isClientSide;
        this.field_73012_v = new Random();
        this.random = this.field_73012_v;
    }

    public RegistryKey<World> func_234923_W_() {
        return dimension;
    }

    public RegistryKey<World> dimension() {
        return func_234923_W_();
    }

    @Override
    public boolean func_201670_d() {
        return field_72995_K;
    }

    @Override
    public Random func_201674_k() {
        return field_73012_v;
    }

    public long func_82737_E() {
        return gameTime;
    }

    @Nullable
    public MinecraftServer func_73046_m() {
        return null;
    }

    @Nullable
    public MinecraftServer getServer() {
        return func_73046_m();
    }

    /**
     * Returns only blocks set through this class and otherwise makes up flat terrain: air outside
     * y 0 to 63, grass at y 63 and stone below, where Minecraft reads loaded chunks.
     */
    @Override
    public BlockState func_180495_p(BlockPos pos) {
        BlockState placed = blocks.get(pos);
        if (placed != null) {
            return placed;
        }
        int y = pos.func_177956_o();
        if (y < 0 || y >= func_217301_I() || y > 63) {
            return Blocks.field_150350_a.func_176223_P();
        }
        return y == 63 ? Blocks.field_196658_i.func_176223_P() : Blocks.field_150348_b.func_176223_P();
    }

    @Override
    public FluidState func_204610_c(BlockPos pos) {
        return func_180495_p(pos).func_204520_s();
    }

    @Override
    @Nullable
    public TileEntity func_175625_s(BlockPos pos) {
        return blockEntities.get(pos);
    }

    /**
     * Honours only flag bit 1, which updates neighbours; other bits, such as sending the change to
     * clients, are ignored, unlike Minecraft.
     */
    @Override
    public boolean func_180501_a(BlockPos pos, BlockState state, int flags) {
        int y = pos.func_177956_o();
        if (y < 0 || y >= func_217301_I()) {
            return false;
        }
        BlockPos key = pos.func_185334_h();
        BlockState old = func_180495_p(key);
        if (old == state) {
            return false;
        }
        blocks.put(key, state);
        TileEntity oldEntity = blockEntities.get(key);
        if (oldEntity != null && old.func_177230_c() != state.func_177230_c()) {
            oldEntity.func_145843_s();
            blockEntities.remove(key);
            field_147482_g.remove(oldEntity);
            oldEntity = null;
        }
        if (oldEntity == null && state.func_177230_c().hasTileEntity(state)) {
            TileEntity created = state.func_177230_c().createTileEntity(state, this);
            created.func_226984_a_(this, key);
            blockEntities.put(key, created);
            field_147482_g.add(created);
        }
        if ((flags & 1) != 0) {
            updateNeighborsAt(key, state.func_177230_c());
        }
        return true;
    }

    public boolean func_175656_a(BlockPos pos, BlockState state) {
        return func_180501_a(pos, state, 3);
    }

    @Override
    public boolean func_217377_a(BlockPos pos, boolean isMoving) {
        return func_180501_a(pos, func_204610_c(pos).func_206883_i(), 3);
    }

    public void func_195593_d(BlockPos pos, Block block) {
        for (Direction direction : Direction.values()) {
            BlockPos neighbour = pos.func_177972_a(direction);
            func_180495_p(neighbour).func_215697_a(this, neighbour, block, pos, false);
        }
    }

    public void updateNeighborsAt(BlockPos pos, Block block) {
        func_195593_d(pos, block);
    }

    /**
     * Gives a fixed biome for the Nether and End and, in the Overworld, one of eight biomes for
     * each 256-block square chosen by a hash, not by Minecraft's world generator.
     */
    @Override
    public Biome func_226691_t_(BlockPos pos) {
        if (dimension == field_234919_h_) {
            return BiomeRegistry.func_244203_a(8);
        }
        if (dimension == field_234920_i_) {
            return BiomeRegistry.func_244203_a(9);
        }
        long cellX = Math.floorDiv(pos.func_177958_n(), 256);
        long cellZ = Math.floorDiv(pos.func_177952_p(), 256);
        long hash = cellX * 341873128712L + cellZ * 132897987541L;
        hash = (hash ^ (hash >>> 29)) * 0x5DEECE66DL;
        return BiomeRegistry.func_244203_a(OVERWORLD_BIOMES[(int) Math.floorMod(hash >>> 16, (long) OVERWORLD_BIOMES.length)]);
    }

    @Override
    public boolean func_217376_c(Entity entity) {
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinWorldEvent(entity, this))) {
            return false;
        }
        entitiesById.put(entity.func_145782_y(), entity);
        return true;
    }

    protected void removeEntityFromMap(Entity entity) {
        entitiesById.remove(entity.func_145782_y(), entity);
    }

    @Nullable
    public Entity func_73045_a(int id) {
        return entitiesById.get(id);
    }

    protected Collection<Entity> entities() {
        return new ArrayList<>(entitiesById.values());
    }

    @Override
    public List<Entity> func_175674_a(@Nullable Entity except, AxisAlignedBB box, @Nullable Predicate<? super Entity> filter) {
        List<Entity> found = new ArrayList<>();
        for (Entity entity : entitiesById.values()) {
            if (entity != except && entity.func_70089_S() && entity.func_174813_aQ().func_72326_a(box)
                    && (filter == null || filter.test(entity))) {
                found.add(entity);
            }
        }
        return found;
    }

    @Override
    public <T extends Entity> List<T> func_175647_a(Class<? extends T> clazz, AxisAlignedBB box, @Nullable Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entitiesById.values()) {
            if (clazz.isInstance(entity) && entity.func_70089_S() && entity.func_174813_aQ().func_72326_a(box)) {
                T typed = clazz.cast(entity);
                if (filter == null || filter.test(typed)) {
                    found.add(typed);
                }
            }
        }
        return found;
    }

    @Override
    public List<? extends PlayerEntity> func_217369_A() {
        List<PlayerEntity> players = new ArrayList<>();
        for (Entity entity : entitiesById.values()) {
            if (entity instanceof PlayerEntity) {
                players.add((PlayerEntity) entity);
            }
        }
        return players;
    }

    public void func_184133_a(@Nullable PlayerEntity player, BlockPos pos, SoundEvent sound, SoundCategory category, float volume, float pitch) {
        func_184148_a(player, pos.func_177958_n() + 0.5D, pos.func_177956_o() + 0.5D, pos.func_177952_p() + 0.5D, sound, category, volume, pitch);
    }

    /**
     * Only prints a line to standard output; no sound reaches players, unlike Minecraft, which
     * sends it to nearby clients.
     */
    public void func_184148_a(@Nullable PlayerEntity player, double x, double y, double z, SoundEvent sound, SoundCategory category, float volume, float pitch) {
        if (sound == null) {
            return;
        }
        System.out.printf("[sound %s] %s (%s) at %.1f %.1f %.1f, volume %.2f, pitch %.2f%n",
                field_72995_K ? "client" : "server", sound.func_187503_a(), category, x, y, z, volume, pitch);
    }

    public void playSound(@Nullable PlayerEntity player, BlockPos pos, SoundEvent sound, SoundCategory category, float volume, float pitch) {
        func_184133_a(player, pos, sound, category, volume, pitch);
    }

    public void playSound(@Nullable PlayerEntity player, double x, double y, double z, SoundEvent sound, SoundCategory category, float volume, float pitch) {
        func_184148_a(player, x, y, z, sound, category, volume, pitch);
    }

    public void func_184134_a(double x, double y, double z, SoundEvent sound, SoundCategory category, float volume, float pitch, boolean distanceDelay) {
    }

    public void func_195594_a(IParticleData particle, double x, double y, double z, double dx, double dy, double dz) {
    }

    /**
     * Posts no explosion-start event, so nothing can cancel the explosion as in Forge's World;
     * both explosion steps run at once with fire off.
     */
    public Explosion func_217385_a(@Nullable Entity source, double x, double y, double z, float radius, Explosion.Mode mode) {
        Explosion explosion = new Explosion(this, source, x, y, z, radius, false, mode);
        explosion.func_77278_a();
        explosion.func_77279_a(true);
        return explosion;
    }

    public Explosion explode(@Nullable Entity source, double x, double y, double z, float radius, Explosion.Mode mode) {
        return func_217385_a(source, x, y, z, radius, mode);
    }

    @Override
    public void close() {
        blocks.clear();
        blockEntities.clear();
        field_147482_g.clear();
        entitiesById.clear();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + dimension.func_240901_a_() + "]";
    }
}
