// Stand-in for FML's net.neoforged.fml.config.ModConfig: only its config type enum.
package net.neoforged.fml.config;

public class ModConfig {
    public enum Type {
        COMMON,
        CLIENT,
        SERVER,
        STARTUP
    }
}
