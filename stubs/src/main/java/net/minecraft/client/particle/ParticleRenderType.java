// Stand-in for Minecraft's net.minecraft.client.particle.ParticleRenderType: how particles are drawn.
package net.minecraft.client.particle;

public interface ParticleRenderType {
    ParticleRenderType PARTICLE_SHEET_TRANSLUCENT = new ParticleRenderType() {
    };
}
