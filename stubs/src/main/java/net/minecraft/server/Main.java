// Stand-in for Minecraft's net.minecraft.server.Main: launches the stand-in server on a world folder and runs it for some ticks.
package net.minecraft.server;

import java.nio.file.Path;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.ModLoader;

public final class Main {
    private Main() {
    }

    /** Arguments: {@code <worldDir> <ticks> [--client]}. */
    public static void main(String[] args) {
        if (args.length < 2) {
            System.err.println("usage: Main <worldDir> <ticks> [--client]");
            System.exit(2);
        }
        Path world = Path.of(args[0]);
        int ticks = Integer.parseInt(args[1]);
        boolean client = args.length > 2 && args[2].equals("--client");

        ModLoader.loadMods(client);
        MinecraftServer server = ModLoader.startServer(world);
        ServerPlayer player = server.getPlayerList().join("Dev");
        if (client) Minecraft.getInstance().connect(player);
        for (int i = 0; i < ticks; i++) {
            server.tickServer();
            if (client) Minecraft.getInstance().tick();
        }

        int chunks = 0;
        int entities = 0;
        for (ServerLevel level : server.getAllLevels()) {
            chunks += level.getChunkSource().getLoadedChunksCount();
            for (var ignored : level.getAllEntities()) entities++;
        }
        System.out.println("Ran " + server.getTickCount() + " ticks: " + server.getPlayerList().getPlayerCount()
                + " players, " + chunks + " loaded chunks, " + entities + " entities");
        server.stop();
    }
}
