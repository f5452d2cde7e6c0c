/*
 * Saves and restores player2npc companion state for one player in two parts. The nbt part copies a
 * fixed list of keys from the player's persistent data after CompanionManager.writeToNbt has
 * written its state there. On restore those keys are replaced and readFromNbt is called so the
 * manager reloads them. The files part holds every regular file under the player's owner folder
 * except the preference files, keyed by path relative to that folder; restore makes the folder
 * match it. resolve finds all reflective handles once and shares them through static fields.
 */
package com.example.returnbydeath.compat.impl;

import com.example.returnbydeath.ReturnByDeath;
import com.example.returnbydeath.compat.IStorageSnapshot;

import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.fml.ModList;

/**
 * player2npc — companion bookkeeping stored in the player's persistent data.
 *
 * <p>Resolved by reflection (no compile dependency).
 *
 * <p>Capture first has {@code CompanionManager.writeToNbt} flush its state into
 * the player's persistent data and then copies the companion keys; restore puts
 * those keys back and calls {@code CompanionManager.readFromNbt}.
 *
 * <p>The per-owner {@code player2npc/persistentdata/owners/&lt;uuid&gt;/} files
 * are also captured and restored on disk, except the owner preference files.
 */
public class Player2NpcSnapshot implements IStorageSnapshot {

    /**
     * Only these keys are copied and replaced; other persistent-data entries are left alone.
     */
    private static final List<String> KEYS = List.of(
            "companions",
            "despawnedCompanions",
            "companionLocations",
            "companionManualDismissBarriers",
            "companionCanonicalProvenance",
            "companionPendingModelNotes",
            "companionReportedQuarantineTombstones");
    /**
     * File names, matched at any depth, that capture skips and restore never deletes, so owner
     * preferences are kept across a restore.
     */
    private static final Set<String> OWNER_PREFS = Set.of(
            "botblacklist.json", "userblacklist.json",
            "botwhitelist.json", "userwhitelist.json",
            "user-settings.json");

    /**
     * Top-level keys of the snapshot tag: NBT holds the copied persistent-data keys and FILES
     * holds the file contents.
     */
    private static final String NBT = "nbt";
    private static final String FILES = "files";

    private static Boolean modPresent = null;
    private static boolean resolved = false;

    private static Method get;
    private static Method readFromNbt;
    private static Method writeToNbt;
    private static Method persistentData;

    @Override public String name() { return "Player2NPC"; }

    @Override
    public boolean isApplicable(ServerPlayer player) {
        if (modPresent == null) {
            modPresent = ModList.get().isLoaded("player2npc");
        }
        return modPresent;
    }

    /**
     * Runs its lookups at most once. On any failure, get is cleared, and capture and restore treat
     * a null get as the integration being off.
     */
    private static synchronized void resolve() {
        if (resolved) {
            return;
        }
        resolved = true;
        try {
            Class<?> manager = Class.forName("com.goodbird.player2npc.companion.CompanionManager");
            get = manager.getMethod("get", ServerPlayer.class);
            readFromNbt = manager.getMethod("readFromNbt");
            writeToNbt = manager.getMethod("writeToNbt");
            persistentData = Class.forName("com.goodbird.player2npc.mixins.IEntityPersistentData")
                    .getMethod("getPersistentData");
        } catch (Throwable t) {
            get = null;
            ReturnByDeath.LOGGER.warn(
                    "[RBD][Player2NPC] Could not resolve API, integration disabled: {}", t.toString());
        }
    }

    @Override
    public CompoundTag capture(ServerPlayer player) {
        resolve();
        if (get == null) {
            return null;
        }
        CompoundTag out = new CompoundTag();
        try {
            // writeToNbt runs before persistent data is read, so the copied keys reflect the
            // manager's current state.
            writeToNbt.invoke(get.invoke(null, player));
            CompoundTag src = (CompoundTag) persistentData.invoke(player);
            CompoundTag nbt = new CompoundTag();
            for (String k : KEYS) {
                if (src.contains(k)) {
                    // Each value is copied so later changes to the live data do not alter the
                    // snapshot.
                    nbt.put(k, src.get(k).copy());
                }
            }
            out.put(NBT, nbt);
        } catch (Throwable t) {
            ReturnByDeath.LOGGER.warn("[RBD][Player2NPC] capture failed: {}", t.toString());
            // If the NBT part fails, the whole snapshot is dropped and the file part is never
            // attempted.
            return null;
        }

        Path dir = ownerDir(player);
        if (dir != null && Files.isDirectory(dir)) {
            CompoundTag files = new CompoundTag();
            try (Stream<Path> walk = Files.walk(dir)) {
                for (Path p : (Iterable<Path>) walk::iterator) {
                    if (Files.isRegularFile(p) && !OWNER_PREFS.contains(p.getFileName().toString())) {
                        // Keys use forward slashes on every platform; for example, a file at
                        // a\b.json under the owner folder on Windows is stored as a/b.json.
                        files.putByteArray(dir.relativize(p).toString().replace('\\', '/'),
                                Files.readAllBytes(p));
                    }
                }
                // FILES exists only if the folder existed at capture and was read whole; without
                // it, restore leaves the disk as it is.
                out.put(FILES, files);
            } catch (IOException e) {
                // A folder read only in part is left out of the snapshot.
                ReturnByDeath.LOGGER.warn("[RBD][Player2NPC] Could not read the owner folder: {}", e.getMessage());
            }
        }

        return out;
    }

    @Override
    public void restore(ServerPlayer player, CompoundTag data) {
        resolve();
        if (get == null) {
            return;
        }
        // Files are restored before the NBT keys, and a snapshot without FILES leaves the folder
        // untouched.
        if (data.contains(FILES)) {
            restoreFiles(player, data.getCompound(FILES));
        }
        try {
            CompoundTag dst = (CompoundTag) persistentData.invoke(player);
            CompoundTag nbt = data.getCompound(NBT);
            for (String k : KEYS) {
                // Each key is removed first, so a key missing from the snapshot is also missing
                // after restore instead of keeping its current value.
                dst.remove(k);
                if (nbt.contains(k)) {
                    dst.put(k, nbt.get(k).copy());
                }
            }
            // readFromNbt runs after the keys are in place so the manager loads the restored
            // values.
            readFromNbt.invoke(get.invoke(null, player));
        } catch (Throwable t) {
            ReturnByDeath.LOGGER.warn("[RBD][Player2NPC] restore failed: {}", t.toString());
        }
    }

    /**
     * Deletes each regular, non-preference file whose relative path is not a snapshot key, then
     * writes every key's bytes. With an empty files tag, every non-preference file is deleted and
     * nothing is written.
     */
    private static void restoreFiles(ServerPlayer player, CompoundTag files) {
        Path dir = ownerDir(player);
        if (dir == null) {
            return;
        }
        try {
            if (Files.isDirectory(dir)) {
                try (Stream<Path> walk = Files.walk(dir)) {
                    for (Path p : (Iterable<Path>) walk::iterator) {
                        // Built in the same relative, slash-separated form as in capture, so it
                        // matches the snapshot keys.
                        String rel = dir.relativize(p).toString().replace('\\', '/');
                        if (Files.isRegularFile(p)
                                && !OWNER_PREFS.contains(p.getFileName().toString())
                                && !files.contains(rel)) {
                            Files.delete(p);
                        }
                    }
                }
            }
            for (String rel : files.getAllKeys()) {
                // Skip entries that would resolve outside the owner folder.
                Path target = dir.resolve(rel).normalize();
                // ownerDir is absolute and normalized, so a key such as ../other/x.json normalizes
                // to a path outside it and fails startsWith.
                if (!target.startsWith(dir)) {
                    continue;
                }
                // Creates any missing parent folders, for example when the whole owner folder was
                // removed after capture.
                Files.createDirectories(target.getParent());
                // Files.write with no options creates or truncates the file, so it ends up holding
                // exactly the saved bytes.
                Files.write(target, files.getByteArray(rel));
            }
        } catch (IOException e) {
            ReturnByDeath.LOGGER.warn(
                    "[RBD][Player2NPC] Could not restore the owner folder: {}", e.getMessage());
        }
    }

    /**
     * Returns null when the player has no server; otherwise the path is absolute and normalized so
     * restoreFiles can compare resolved targets against it.
     */
    private static Path ownerDir(ServerPlayer player) {
        if (player.server == null) {
            return null;
        }
        return player.server.getWorldPath(LevelResource.ROOT)
                .toAbsolutePath().normalize()
                .resolve("player2npc").resolve("persistentdata")
                .resolve("owners").resolve(player.getUUID().toString());
    }

}
