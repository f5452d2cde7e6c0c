package com.example.returnbydeath.compat.impl;

import com.example.returnbydeath.ModGameRules;
import com.example.returnbydeath.ReturnByDeath;
import com.example.returnbydeath.compat.IStorageSnapshot;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.stream.Stream;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.fml.ModList;

/**
 * FTB Quests — per-player mission progress (the {@code .snbt} file).
 *
 * <p>The file is looked up in several known locations and, failing that, by
 * searching the FTB Quests directory for the player's UUID.  The raw bytes are
 * stored, which keeps the integration decoupled from the mod API.
 */
public class FtbQuestsSnapshot implements IStorageSnapshot {

    private static Boolean modPresent = null;

    @Override public String name() { return "FtbQuests"; }

    @Override
    public boolean isApplicable(ServerPlayer player) {
        // The game rule is read on every call, so changing it takes effect at once; only mod
        // presence is cached.
        if (!player.level().getGameRules().getBoolean(ModGameRules.RBD_REVERT_QUESTS)) {
            return false;
        }
        if (modPresent == null) {
            // Either mod id counts as installed.
            modPresent = ModList.get().isLoaded("ftbquests")
                    || ModList.get().isLoaded("ftb_quests");
        }
        return modPresent;
    }

    @Override
    public CompoundTag capture(ServerPlayer player) {
        Path file = findPlayerFile(player);
        if (file == null || !Files.exists(file)) {
            return null;
        }
        try {
            CompoundTag root = new CompoundTag();
            root.putByteArray("snbt", Files.readAllBytes(file));
            // The path is kept as a fallback for restore when the file no longer exists at any
            // known location.
            root.putString("path", file.toString());
            return root;
        } catch (IOException e) {
            ReturnByDeath.LOGGER.warn("[RBD][FtbQuests] read failed: {}", e.getMessage());
            return null;
        }
    }

    @Override
    public void restore(ServerPlayer player, CompoundTag data) {
        byte[] content = data.getByteArray("snbt");
        // getByteArray yields an empty array when the key is missing, so missing or empty data
        // leaves the file alone.
        if (content.length == 0) {
            return;
        }
        Path file = findPlayerFile(player);
        // A file found now takes precedence over the saved path.
        if (file == null) {
            String saved = data.getString("path");
            if (!saved.isEmpty()) {
                file = Path.of(saved);
            }
        }
        if (file == null) {
            return;
        }
        try {
            if (file.getParent() != null) {
                Files.createDirectories(file.getParent());
            }
            // TRUNCATE_EXISTING replaces the whole file, so no bytes from a longer current file
            // remain after the snapshot.
            Files.write(file, content,
                    StandardOpenOption.CREATE,
                    StandardOpenOption.TRUNCATE_EXISTING);
        } catch (IOException e) {
            ReturnByDeath.LOGGER.warn("[RBD][FtbQuests] restore failed: {}", e.getMessage());
        }
    }

    /**
     * Locates this player's progress file. First probes the known locations
     * directly; if none exists it searches the FTB Quests directory (up to 3
     * levels deep) for any path whose file name starts with the player's UUID.
     */
    private Path findPlayerFile(ServerPlayer player) {
        if (player.server == null) {
            return null;
        }
        String uuid = player.getGameProfile().getId().toString();
        Path root = player.server.getWorldPath(LevelResource.ROOT);
        // Probed in this order; the first existing path wins.
        Path[] candidates = new Path[] {
                root.resolve("ftbquests").resolve("data").resolve(uuid + ".snbt"),
                root.resolve("ftbquests").resolve("progress").resolve(uuid + ".snbt"),
                root.resolve("data").resolve("ftbquests").resolve(uuid + ".snbt"),
                root.resolve("ftbquests").resolve("teams").resolve(uuid + ".snbt"),
                root.resolve("ftbteams").resolve(uuid + ".snbt"),
        };
        for (Path c : candidates) {
            if (Files.exists(c)) {
                return c;
            }
        }

        Path ftbDir = root.resolve("ftbquests");
        if (!Files.isDirectory(ftbDir)) {
            return null;
        }
        // Depth 3 counts from ftbquests, e.g. ftbquests/a/b/<uuid>.snbt is still reached.
        try (Stream<Path> stream = Files.walk(ftbDir, 3)) {
            return stream
                    .filter(p -> p.getFileName().toString().startsWith(uuid))
                    .findFirst()
                    .orElse(null);
        } catch (IOException e) {
            // An I/O error during the search is treated as no file.
            return null;
        }
    }

}
