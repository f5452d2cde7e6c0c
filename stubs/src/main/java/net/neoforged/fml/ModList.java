// Stand-in for FML's ModList.
package net.neoforged.fml;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    final Map<String, ModContainer> mods = new LinkedHashMap<>();

    public static ModList get() { return INSTANCE; }

    public boolean isLoaded(String modId) { return mods.containsKey(modId); }

    /**
     * A mod added by addLoaded counts as loaded yet gives an empty Optional here.
     */
    public Optional<? extends ModContainer> getModContainerById(String modId) { return Optional.ofNullable(mods.get(modId)); }

    // Stand-in: an outside mod a test names.
    public void addLoaded(String modId) { mods.putIfAbsent(modId, null); }

    public void removeLoaded(String modId) { mods.remove(modId); }
}
