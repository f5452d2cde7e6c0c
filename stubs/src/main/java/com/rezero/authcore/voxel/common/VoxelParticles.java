// Stand-in for Re:AuthCore's com.rezero.authcore.voxel.common.VoxelParticles: the library's particle types.
package com.rezero.authcore.voxel.common;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class VoxelParticles {
    /** Registered as reauthcore:miasma when this class loads. */
    public static final Supplier<SimpleParticleType> MIASMA = register("miasma");

    private VoxelParticles() {}

    private static Supplier<SimpleParticleType> register(String name) {
        SimpleParticleType type = Registry.register(BuiltInRegistries.PARTICLE_TYPE,
                ResourceLocation.fromNamespaceAndPath("reauthcore", name), new SimpleParticleType(false));
        return () -> type;
    }
}
