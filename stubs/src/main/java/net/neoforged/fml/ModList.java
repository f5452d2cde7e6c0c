// Stand-in for FML's net.neoforged.fml.ModList: which mods are loaded and their containers.
package net.neoforged.fml;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class ModList {
    private static final ModList INSTANCE = new ModList();

    private final Map<String, ModContainer> containers = new LinkedHashMap<>();
    private final Set<String> loaded = new HashSet<>();

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return loaded.contains(modId);
    }

    /** Stand-in: a mod found by the ModLoader. */
    public void addContainer(ModContainer container) {
        containers.put(container.getModId(), container);
        loaded.add(container.getModId());
    }

}
