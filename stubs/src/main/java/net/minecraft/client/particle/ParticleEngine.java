// Stand-in for Minecraft's net.minecraft.client.particle.ParticleEngine: particle providers and live particles.
package net.minecraft.client.particle;

import java.io.*;
import java.util.*;
import java.util.regex.*;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

public class ParticleEngine {
    private final ResourceManager resourceManager;
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    public final List<Particle> particles = new ArrayList<>();
    protected ClientLevel level;

    public ParticleEngine(ResourceManager resourceManager) {
        this.resourceManager = resourceManager;
    }

    public void setLevel(ClientLevel level) {
        this.level = level;
        particles.clear();
    }

    public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        ResourceLocation key = BuiltInRegistries.PARTICLE_TYPE.getKey(type);
        List<TextureAtlasSprite> sprites = new ArrayList<>();
        // Reads the particle JSON at registration, where Minecraft fills sprite sets from the
        // atlas on resource reload.
        try (BufferedReader reader = resourceManager.openAsReader(
                ResourceLocation.fromNamespaceAndPath(key.getNamespace(), "particles/" + key.getPath() + ".json"))) {
            // The strings after the "textures" key name the sprites.
            Matcher m = Pattern.compile("\"([^\"]+)\"").matcher(String.join("", reader.lines().toList()));
            for (m.find(); m.find(); ) sprites.add(new TextureAtlasSprite(ResourceLocation.parse(m.group(1))));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        providers.put(type, registration.create(random -> sprites.get(random.nextInt(sprites.size()))));
    }

    @SuppressWarnings("unchecked")
    public <T extends ParticleOptions> Particle createParticle(T options, double x, double y, double z, double xSpeed,
            double ySpeed, double zSpeed) {
        ParticleProvider<T> provider = (ParticleProvider<T>) providers.get(options.getType());
        Particle p = provider == null ? null : provider.createParticle(options, level, x, y, z, xSpeed, ySpeed, zSpeed);
        if (p != null) particles.add(p);
        return p;
    }

    /**
     * Has no per-type particle cap, unlike Minecraft.
     */
    public void tick() {
        for (Particle p : List.copyOf(particles)) p.tick();
        particles.removeIf(p -> !p.isAlive());
    }

    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }
}
