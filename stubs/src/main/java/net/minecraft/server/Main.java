// Stand-in for Minecraft's Main: runs the stand-in server on a world folder for some ticks.
package net.minecraft.server;

import java.nio.file.Path;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.ModLoader;

public final class Main {
    // Arguments: <worldDir> <ticks> [--client]
    public static void main(String[] args) {
        boolean client = args.length > 2 && args[2].equals("--client");
        ModLoader.loadMods(client);
        MinecraftServer server = ModLoader.startServer(Path.of(args[0]));
        ServerPlayer player = server.getPlayerList().join("Dev");
        if (client) Minecraft.getInstance().connect(player);
        for (int i = Integer.parseInt(args[1]); i > 0; i--) {
            server.tickServer();
            if (client) Minecraft.getInstance().tick();
        }
        System.out.println("Ran " + server.getTickCount() + " ticks; " + player.getGameProfile().getName() + " at " + player.blockPosition());
        server.stop();
    }
}
