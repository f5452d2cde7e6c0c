// Stand-in for Minecraft's net.minecraft.client.particle.ParticleEngine: particle providers and the live particles.
package net.minecraft.client.particle;

import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.RandomSource;

public class ParticleEngine {
    private static final int MAX_PARTICLES = 16384;
    private static final ResourceLocation ATLAS = ResourceLocation.withDefaultNamespace("textures/atlas/particles.png");
    private static final Pattern TEXTURES = Pattern.compile("\"textures\"\\s*:\\s*\\[([^\\]]*)\\]");
    private static final Pattern STRING = Pattern.compile("\"([^\"]+)\"");

    private final ResourceManager resourceManager;
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    private final Map<ParticleType<?>, Integer> requested = new HashMap<>();
    private final List<Particle> particles = new ArrayList<>();
    protected ClientLevel level;

    /** Stand-in: sprite lists are read from the resource manager's particles/*.json. */
    public ParticleEngine(ResourceManager resourceManager) {
        this.resourceManager = resourceManager;
    }

    public void setLevel(ClientLevel level) {
        this.level = level;
        clearParticles();
    }

    public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        providers.put(type, registration.create(new MutableSpriteSet(loadSprites(type))));
    }

    /** The sprites listed by assets/<ns>/particles/<name>.json; none when the file is missing. */
    private List<TextureAtlasSprite> loadSprites(ParticleType<?> type) {
        ResourceLocation key = BuiltInRegistries.PARTICLE_TYPE.getKey(type);
        if (key == null) throw new IllegalStateException("Particle type is not registered: " + type);
        List<TextureAtlasSprite> sprites = new ArrayList<>();
        Resource json = resourceManager
                .getResource(ResourceLocation.fromNamespaceAndPath(key.getNamespace(), "particles/" + key.getPath() + ".json"))
                .orElse(null);
        if (json == null) return sprites;
        StringWriter text = new StringWriter();
        try (Reader reader = json.openAsReader()) {
            reader.transferTo(text);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Matcher list = TEXTURES.matcher(text.toString());
        if (!list.find()) throw new IllegalStateException("Missing texture list for particle " + key);
        Matcher name = STRING.matcher(list.group(1));
        while (name.find()) sprites.add(new TextureAtlasSprite(ATLAS, ResourceLocation.parse(name.group(1))));
        return sprites;
    }

    public Particle createParticle(ParticleOptions options, double x, double y, double z, double xSpeed,
            double ySpeed, double zSpeed) {
        Particle particle = makeParticle(options, x, y, z, xSpeed, ySpeed, zSpeed);
        if (particle != null) add(particle);
        return particle;
    }

    @SuppressWarnings("unchecked")
    private <T extends ParticleOptions> Particle makeParticle(T options, double x, double y, double z, double xSpeed,
            double ySpeed, double zSpeed) {
        requested.merge(options.getType(), 1, Integer::sum);
        ParticleProvider<T> provider = (ParticleProvider<T>) providers.get(options.getType());
        return provider == null ? null : provider.createParticle(options, level, x, y, z, xSpeed, ySpeed, zSpeed);
    }

    public void add(Particle particle) {
        if (particles.size() >= MAX_PARTICLES) particles.remove(0);
        particles.add(particle);
    }

    public void tick() {
        for (Particle particle : List.copyOf(particles)) particle.tick();
        particles.removeIf(p -> !p.isAlive());
    }

    public void clearParticles() {
        particles.clear();
    }

    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }

    static final class MutableSpriteSet implements SpriteSet {
        private final List<TextureAtlasSprite> sprites;

        MutableSpriteSet(List<TextureAtlasSprite> sprites) {
            this.sprites = sprites;
        }

        @Override
        public TextureAtlasSprite get(int age, int lifetime) {
            return sprites.get(age * (sprites.size() - 1) / Math.max(1, lifetime));
        }

        @Override
        public TextureAtlasSprite get(RandomSource random) {
            return sprites.get(random.nextInt(sprites.size()));
        }
    }
}
