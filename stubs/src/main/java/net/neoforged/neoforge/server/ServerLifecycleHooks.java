// Stand-in for NeoForge's net.neoforged.neoforge.server.ServerLifecycleHooks: the running server.
package net.neoforged.neoforge.server;

import net.minecraft.server.MinecraftServer;

public class ServerLifecycleHooks {
    private static MinecraftServer currentServer;

    public static MinecraftServer getCurrentServer() {
        return currentServer;
    }

    /** Stand-in: set by ModLoader.startServer (null once stopped). */
    public static void setCurrentServer(MinecraftServer server) {
        currentServer = server;
    }
}
