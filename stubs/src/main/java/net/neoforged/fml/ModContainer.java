// Stand-in for FML's ModContainer.
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
    public record RegisteredConfig(ModConfig.Type type, ModConfigSpec spec, String fileName) {
    }

    private final String modId;
    private final IEventBus eventBus;
    private final List<RegisteredConfig> configs = new ArrayList<>();
    private final Map<Class<?>, Object> extensionPoints = new HashMap<>();

    public ModContainer(String modId, IEventBus eventBus) { this.modId = modId; this.eventBus = eventBus; }

    public String getModId() { return modId; }

    public IEventBus getEventBus() { return eventBus; }

    /**
     * Configs are only listed here, and no TOML file is read or written, unlike FML, whose config
     * tracker loads it.
     */
    public void registerConfig(ModConfig.Type type, ModConfigSpec configSpec) {
        configs.add(new RegisteredConfig(type, configSpec, modId + "-" + type.name().toLowerCase() + ".toml"));
    }

    public List<RegisteredConfig> getConfigs() { return configs; }

    public <T> void registerExtensionPoint(Class<T> point, T extension) { extensionPoints.put(point, extension); }
}
