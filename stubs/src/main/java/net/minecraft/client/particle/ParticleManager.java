// Stand-in for Minecraft's net.minecraft.client.particle.ParticleManager, which cannot be had here.
package net.minecraft.client.particle;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.client.renderer.ActiveRenderInfo;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.particles.IParticleData;
import net.minecraft.particles.ParticleType;
import net.minecraft.util.ResourceLocation;

public class ParticleManager {
    private static final int ATLAS_CELLS = 16;

    protected ClientWorld field_78878_a;
    private final TextureManager textureManager;
    private final Map<IParticleRenderType, List<Particle>> particles = new LinkedHashMap<>();
    private final List<Particle> particlesToAdd = new ArrayList<>();
    private final Map<ParticleType<?>, IParticleFactory<?>> providers = new HashMap<>();
    // The host's record: the type each live particle was made from, and what the last render sent per type.
    private final Map<Particle, ParticleType<?>> types = new IdentityHashMap<>();
    private final Map<ResourceLocation, long[]> drawn = new LinkedHashMap<>();
    private final Map<ResourceLocation, Integer> arrived = new LinkedHashMap<>();
    private int atlasSprites;

    public ParticleManager(ClientWorld level, TextureManager textureManager) {
        this.field_78878_a = level;
        this.textureManager = textureManager;
    }

    public <T extends IParticleData> void func_215234_a(ParticleType<T> type, ParticleManager.IParticleMetaFactory<T> factory) {
        ResourceLocation name = type.getRegistryName();
        ParticleManager.AnimatedSpriteImpl sprites = new ParticleManager.AnimatedSpriteImpl(loadSprites(name));
        providers.put(type, factory.create(sprites));
    }

    /**
     * Reads sprite names from the particle's JSON on the classpath, or uses the type's own name,
     * and puts each sprite in the next cell of a fixed 16 by 16 grid. Minecraft instead stitches
     * sprites into the atlas on resource reload.
     */
    private List<TextureAtlasSprite> loadSprites(ResourceLocation name) {
        List<ResourceLocation> textures = new ArrayList<>();
        String path = "assets/" + name.func_110624_b() + "/particles/" + name.func_110623_a() + ".json";
        InputStream in = ParticleManager.class.getClassLoader().getResourceAsStream(path);
        if (in != null) {
            try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                for (JsonElement texture : json.getAsJsonArray("textures")) {
                    textures.add(new ResourceLocation(texture.getAsString()));
                }
            } catch (java.io.IOException e) {
                throw new IllegalStateException("Failed to load description for particle " + name, e);
            }
        } else {
            textures.add(new ResourceLocation(name.func_110624_b(), name.func_110623_a()));
        }
        List<TextureAtlasSprite> sprites = new ArrayList<>();
        for (ResourceLocation texture : textures) {
            int cell = atlasSprites++;
            float u0 = (float) (cell % ATLAS_CELLS) / ATLAS_CELLS;
            float v0 = (float) (cell / ATLAS_CELLS % ATLAS_CELLS) / ATLAS_CELLS;
            ResourceLocation spriteName = new ResourceLocation(texture.func_110624_b(), "particle/" + texture.func_110623_a());
            sprites.add(new TextureAtlasSprite(spriteName, u0, u0 + 1.0F / ATLAS_CELLS, v0, v0 + 1.0F / ATLAS_CELLS));
        }
        return sprites;
    }

    public void func_215232_a(ClientWorld level) {
        this.field_78878_a = level;
        particles.clear();
        particlesToAdd.clear();
        types.clear();
    }

    public Particle func_199280_a(IParticleData data, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        Particle particle = makeParticle(data, x, y, z, xSpeed, ySpeed, zSpeed);
        // Counted even when no factory is held here (vanilla types), as the player sees them.
        arrived.merge(data.func_197554_b().getRegistryName(), 1, Integer::sum);
        if (particle != null) {
            types.put(particle, data.func_197554_b());
            func_78873_a(particle);
        }
        return particle;
    }

    @SuppressWarnings("unchecked")
    private <T extends IParticleData> Particle makeParticle(T data, double x, double y, double z, double xSpeed, double ySpeed,
            double zSpeed) {
        IParticleFactory<T> factory = (IParticleFactory<T>) providers.get(data.func_197554_b());
        return factory == null ? null : factory.func_199234_a(data, field_78878_a, x, y, z, xSpeed, ySpeed, zSpeed);
    }

    /**
     * The host's read-out: how many particles of each type arrived since the last call, so a run can
     * print them.
     */
    public Map<ResourceLocation, Integer> takeArrived() {
        Map<ResourceLocation, Integer> taken = new LinkedHashMap<>(arrived);
        arrived.clear();
        return taken;
    }

    public void func_78873_a(Particle particle) {
        particlesToAdd.add(particle);
    }

    public void func_78868_a() {
        for (List<Particle> group : particles.values()) {
            Iterator<Particle> iterator = group.iterator();
            while (iterator.hasNext()) {
                Particle particle = iterator.next();
                particle.func_189213_a();
                if (!particle.func_187113_k()) {
                    iterator.remove();
                    types.remove(particle);
                }
            }
        }
        for (Particle particle : particlesToAdd) {
            // There is no cap per render type here, while Minecraft evicts the oldest particle
            // once a type holds 16384.
            particles.computeIfAbsent(particle.func_217558_b(), type -> new ArrayList<>()).add(particle);
        }
        particlesToAdd.clear();
    }

    public void func_228345_a_(ActiveRenderInfo camera, float partialTicks) {
        Tessellator tessellator = Tessellator.func_178181_a();
        drawn.clear();
        for (Map.Entry<IParticleRenderType, List<Particle>> entry : particles.entrySet()) {
            for (Particle particle : entry.getValue()) {
                long before = tessellator.getDrawnVertices();
                // Each particle is begun and drawn on its own so its vertices can be counted,
                // whereas Minecraft begins and finishes once per render type.
                entry.getKey().func_217600_a(tessellator.func_178180_c(), textureManager);
                particle.func_225606_a_(tessellator.func_178180_c(), camera, partialTicks);
                entry.getKey().func_217599_a(tessellator);
                ParticleType<?> type = types.get(particle);
                // Particles added straight through func_78873_a have no recorded type and are
                // tallied under a null key. Index 0 counts particles and index 1 counts vertices.
                long[] count = drawn.computeIfAbsent(type == null ? null : type.getRegistryName(), name -> new long[2]);
                count[0]++;
                count[1] += tessellator.getDrawnVertices() - before;
            }
        }
    }

    /**
     * The host's view of the last render: per particle type, the particles drawn and the vertices they sent.
     */
    public Map<ResourceLocation, long[]> getDrawn() {
        return drawn;
    }

    public interface IParticleMetaFactory<T extends IParticleData> {
        IParticleFactory<T> create(IAnimatedSprite sprites);
    }

    static class AnimatedSpriteImpl implements IAnimatedSprite {
        private final List<TextureAtlasSprite> sprites;

        AnimatedSpriteImpl(List<TextureAtlasSprite> sprites) {
            this.sprites = sprites;
        }

        @Override
        public TextureAtlasSprite func_217591_a(int age, int lifetime) {
            // Unlike Minecraft, the index is clamped and a lifetime of 0 is guarded. For example,
            // 4 sprites at age 20 of lifetime 10 give index 6, which is clamped to 3.
            long index = (long) age * (sprites.size() - 1) / Math.max(lifetime, 1);
            return sprites.get((int) Math.min(index, sprites.size() - 1));
        }

        @Override
        public TextureAtlasSprite func_217590_a(Random random) {
            return sprites.get(random.nextInt(sprites.size()));
        }
    }
}
