// Stand-in for Re:AuthCore's com.rezero.authcore.voxel.common.VoxelParticles: its particle types.
package com.rezero.authcore.voxel.common;

import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class VoxelParticles {
    private static final SimpleParticleType MIASMA_TYPE = Registry.register(BuiltInRegistries.PARTICLE_TYPE,
            ResourceLocation.fromNamespaceAndPath("reauthcore", "miasma"), new SimpleParticleType(false));
    public static final Supplier<SimpleParticleType> MIASMA = () -> MIASMA_TYPE;

    private VoxelParticles() {}
}
