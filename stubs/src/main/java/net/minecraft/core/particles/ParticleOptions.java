// Stand-in for Minecraft's net.minecraft.core.particles.ParticleOptions: what to spawn for one particle (its type and settings).
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> getType();
}
