// Stand-in for Minecraft's RegistryAccess (a marker here: nothing looks registries up through it).
package net.minecraft.core;

public interface RegistryAccess extends HolderLookup.Provider {
    static Frozen fromRegistryOfRegistries(Registry<? extends Registry<?>> registries) {
        return new Frozen() { };
    }

    interface Frozen extends RegistryAccess {
    }
}
