package com.example.returnbydeath.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

/** A wisp of the witch's shadow: dark violet, drifting up, fading out over its life. */
public class WitchShadowParticle extends TextureSheetParticle {

    protected WitchShadowParticle(ClientLevel level, double x, double y, double z,
            double xd, double yd, double zd, SpriteSet sprites) {
        super(level, x, y, z);
        // Set directly: the velocity constructor of Particle would scatter it.
        this.xd = xd;
        this.yd = yd;
        this.zd = zd;
        this.gravity = -0.02f; // rises a little faster as it goes
        this.hasPhysics = false;
        this.lifetime = 30 + random.nextInt(20);
        this.quadSize *= 1.5f + random.nextFloat();
        this.rCol = 0.08f;
        this.gCol = 0.03f;
        this.bCol = 0.14f;
        this.alpha = 0.8f;
        pickSprite(sprites);
    }

    @Override
    public void tick() {
        super.tick();
        // Linear fade from 0.8 to 0 over the lifetime.
        alpha = 0.8f * Math.max(0f, 1f - (float) age / lifetime);
    }

    @Override
    public ParticleRenderType getRenderType() {
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                double xd, double yd, double zd) {
            return new WitchShadowParticle(level, x, y, z, xd, yd, zd, sprites);
        }
    }
}
