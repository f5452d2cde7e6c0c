package com.example.returnbydeath.compat.impl;

import com.example.returnbydeath.ReturnByDeath;
import com.example.returnbydeath.compat.IStorageSnapshot;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.FileVisitOption;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.FileTime;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.LevelResource;

/**
 * Snapshot of the {@link net.minecraft.world.level.saveddata.SavedData} files under the
 * {@code data/} folder of every dimension.
 *
 * <p>Each checkpoint writes {@code rbd_savedata/<tick>.manifest}, mapping every watched
 * {@code .dat} to the SHA-1 of its content. Contents are stored once each, as
 * {@code rbd_savedata/blobs/<sha1>.dat}, and shared between checkpoints; the player's snapshot
 * only holds a reference to the manifest's tick.</p>
 */
public class SavedDataSnapshot implements IStorageSnapshot {

    /**
     * Key of the tag returned by capture. Restore checks for it to tell a manifest reference from
     * an old full copy, whose keys are file keys.
     */
    private static final String REF = "__rbd_savedata_ref__";
    private static final String MANIFEST = ".manifest";
    private static final String BLOBS = "blobs";

    /**
     * Size and mtime of a file when its content was hashed. {@code sure} is set when the mtime
     * was already older than {@link #RACY_MS}, so the stamp may be trusted without reading.
     */
    private record Stamp(long size, FileTime mtime, String hash, boolean sure) {}

    /** A file found by the scan, with its attributes, not yet read. */
    private record Seen(Path file, BasicFileAttributes attrs) {}

    /** Key → last known stamp of its file. */
    private static final Map<String, Stamp> INDEX = new HashMap<>();

    /** Checkpoint tick → its manifest. */
    private static final Map<Long, CompoundTag> MANIFESTS = new HashMap<>();

    /** Hashes of the blobs on disk. */
    private static final Set<String> BLOB_SET = new HashSet<>();
    /**
     * BLOB_SET is listed from disk only once per server. After that, hashOf and prune keep it in
     * step with the blobs folder.
     */
    private static boolean blobSetLoaded = false;

    /** The server the caches belong to. */
    private static MinecraftServer indexServer = null;

    /** Files read during the last capture. */
    private static int reads = 0;

    /**
     * MIN_VALUE never equals a game time, so the first capture is never treated as a repeat.
     */
    private static long lastTick = Long.MIN_VALUE;
    private static MinecraftServer lastServer = null;

    /** Last checkpoint restored, so that it is applied only once per server tick. */
    private static long lastRestoreRef = Long.MIN_VALUE;
    private static MinecraftServer lastRestoreServer = null;
    /**
     * Starts at -1, which getTickCount never returns, so the first restore is never skipped.
     */
    private static int lastRestoreServerTick = -1;

    /** Checkpoint files kept in the store. */
    private static final int KEEP_FILES = 16;

    /**
     * Holds the manifests, the blobs folder and any older <tick>.dat full copies.
     */
    private static Path store(MinecraftServer server) {
        return server.getWorldPath(LevelResource.ROOT).resolve("rbd_savedata");
    }

    @Override
    public String name() {
        return "SavedData";
    }

    @Override
    public boolean isApplicable(ServerPlayer player) {
        return true;
    }

    /** @return {@code ref(tick)}, or {@code null} if the SavedData could not be saved. */
    @Override
    public CompoundTag capture(ServerPlayer player) {
        MinecraftServer server = player.server;
        if (server == null) return null;
        // The overworld's game time names the manifest file, for every dimension.
        long tick = server.overworld().getGameTime();
        // A second capture in the same game tick reuses the manifest already written.
        if (tick == lastTick && server == lastServer) return ref(tick);

        // The caches must be reset before blobsOf, or hashes listed for another world's store
        // would count as present here.
        useIndexOf(server);

        Path folder = store(server);
        Path blobs = folder.resolve(BLOBS);
        Set<String> blobSet;
        try {
            Files.createDirectories(blobs);
            // Without a usable blobs folder no content can be stored, so nothing is captured.
            blobSet = blobsOf(blobs);
        } catch (IOException e) {
            ReturnByDeath.LOGGER.error(
                    "[RBD][SavedData] Cannot use {} ({}): this checkpoint keeps no SavedData",
                    blobs, e.getMessage());
            return null;
        }

        CompoundTag manifest = new CompoundTag();
        int count = 0;
        // Counts only the files actually read by hashOf; it is used just for the log line.
        reads = 0;

        // With flush, each level saves its loaded SavedData first, so the hashes match the current
        // state rather than the last autosave.
        for (var entry : scan(server, true).entrySet()) {
            try {
                // A file that fails is left out of the manifest. Restoring this checkpoint then
                // leaves that file untouched.
                String hash = hashOf(entry.getKey(), entry.getValue(), blobs, blobSet);
                manifest.putString(entry.getKey(), hash);
                count++;
            } catch (Exception e) {
                ReturnByDeath.LOGGER.warn("[RBD][SavedData] Skip {}: {}", entry.getValue().file(), e.getMessage());
            }
        }
        // No manifest is written, and lastTick is not updated, so a later capture in the same tick
        // tries again.
        if (count == 0) return null;

        try {
            // Every blob named here was written by hashOf above, so a manifest never refers to a
            // blob that isn't yet on disk.
            NbtIo.writeCompressed(manifest, folder.resolve(tick + MANIFEST));
            MANIFESTS.put(tick, manifest);
            // Pruning runs after the write, so the new manifest counts among the kept ones and its
            // blobs stay live.
            prune(folder, blobs);

            // Set only after the write succeeds, so a failed capture isn't reused later in the
            // same tick.
            lastTick = tick;
            lastServer = server;
        } catch (Exception e) {
            ReturnByDeath.LOGGER.error(
                    "[RBD][SavedData] Could not write the manifest ({}): this checkpoint keeps no SavedData",
                    e.getMessage());
            return null;
        }
        ReturnByDeath.LOGGER.info(
                "[RBD][SavedData] Snapshot of {} SavedData files, {} read (rbd_savedata/{}{}).",
                count, reads, tick, MANIFEST);
        return ref(tick);
    }

    private static CompoundTag ref(long tick) {
        CompoundTag ref = new CompoundTag();
        ref.putLong(REF, tick);
        return ref;
    }

    /** Drops the caches when they belong to another server. */
    private static void useIndexOf(MinecraftServer server) {
        // Compared by identity, so loading another world in the same process starts with empty
        // caches.
        if (indexServer == server) return;
        INDEX.clear();
        MANIFESTS.clear();
        BLOB_SET.clear();
        blobSetLoaded = false;
        indexServer = server;
    }

    /** Hashes of the blobs on disk, listed once and then kept up to date in memory. */
    private static Set<String> blobsOf(Path blobs) throws IOException {
        if (!blobSetLoaded) {
            // The blobs folder must exist, or Files.list throws. Leftover .tmp files are ignored.
            // For example, "ab12.dat" adds "ab12".
            try (Stream<Path> s = Files.list(blobs)) {
                s.map(p -> p.getFileName().toString())
                        .filter(n -> n.endsWith(".dat"))
                        .forEach(n -> BLOB_SET.add(n.substring(0, n.length() - 4)));
            }
            blobSetLoaded = true;
        }
        return BLOB_SET;
    }

    /** The manifest of a checkpoint, read from disk only when it isn't cached. */
    private static CompoundTag manifest(long ref, Path file) throws IOException {
        // The cached tag itself is returned, so callers must not modify it.
        CompoundTag m = MANIFESTS.get(ref);
        if (m == null) {
            m = NbtIo.readCompressed(file, NbtAccounter.unlimitedHeap());
            MANIFESTS.put(ref, m);
        }
        return m;
    }

    /**
     * Lists the watched {@code .dat} files of every level without reading them. With
     * {@code flush}, each level's data is saved first.
     */
    private Map<String, Seen> scan(MinecraftServer server, boolean flush) {
        Map<String, Seen> out = new LinkedHashMap<>();
        for (ServerLevel level : server.getAllLevels()) {
            if (flush) {
                try {
                    // A failed save is only logged. The scan then goes on with what is on disk.
                    level.getDataStorage().save();
                } catch (Exception e) {
                    ReturnByDeath.LOGGER.debug("[RBD][SavedData] pre-capture flush failed: {}", e.getMessage());
                }
            }
            Path dataDir = dataDir(server, level);
            if (dataDir == null) continue;

            // Overworld keys carry no prefix. Others look like "@minecraft:the_nether@…", which
            // target parses back.
            String prefix = level.dimension() == Level.OVERWORLD
                    ? "" : "@" + level.dimension().location() + "@";

            try {
                // Max depth 2 reaches the files in data/ and one subfolder below it, such as
                // data/sub/x.dat. Deeper files are never seen.
                Files.walkFileTree(dataDir, EnumSet.noneOf(FileVisitOption.class), 2,
                        new SimpleFileVisitor<>() {
                            @Override
                            public FileVisitResult visitFile(Path p, BasicFileAttributes a) {
                                if (a.isRegularFile() && p.getFileName().toString().endsWith(".dat")) {
                                    // Backslashes become slashes, so keys are the same whatever
                                    // the file system's separator.
                                    String rel = dataDir.relativize(p).toString().replace('\\', '/');
                                    if (shouldWatch(rel)) {
                                        // For example, "sub/x.dat" becomes the key
                                        // "sub__SLASH__x__DOT__dat".
                                        out.put(prefix + sanitize(rel), new Seen(p, a));
                                    }
                                }
                                return FileVisitResult.CONTINUE;
                            }

                            @Override
                            public FileVisitResult visitFileFailed(Path p, IOException e) {
                                // An unreadable entry is skipped instead of aborting the whole
                                // walk.
                                return FileVisitResult.CONTINUE;
                            }
                        });
            } catch (IOException e) {
                ReturnByDeath.LOGGER.warn("[RBD][SavedData] Error scanning {}: {}", dataDir, e.getMessage());
            }
        }
        return out;
    }

    /** Whether a file is snapshotted: all but those named in {@link #KEEP}. */
    private static boolean shouldWatch(String rel) {
        // Matching ignores case, the .dat suffix and any folder. For example, "Sub/Raids.dat"
        // reduces to "raids" and is not watched. With no slash, lastIndexOf gives -1 and the whole
        // name is kept.
        String base = rel.toLowerCase(Locale.ROOT);
        if (base.endsWith(".dat")) base = base.substring(0, base.length() - 4);
        int slash = base.lastIndexOf('/');
        return !KEEP.contains(base.substring(slash + 1));
    }

    /**
     * SHA-1 of the file's content, reused from {@link #INDEX} while size and mtime match a sure
     * stamp. With {@code blobs}, new content is also stored as a blob.
     */
    private static String hashOf(String key, Seen seen, Path blobs, Set<String> blobSet) throws Exception {
        var a = seen.attrs();
        Stamp s = INDEX.get(key);
        // When storing blobs, the stamp is reused only if its blob still exists. A pruned blob
        // forces a re-read, so it gets written again.
        if (s != null && s.sure()
                && s.size() == a.size()
                && s.mtime().equals(a.lastModifiedTime())
                && (blobs == null || blobSet.contains(s.hash()))) {
            return s.hash();
        }

        byte[] bytes = Files.readAllBytes(seen.file());
        reads++;
        String hash = HexFormat.of()
                .formatHex(MessageDigest.getInstance("SHA-1").digest(bytes));

        INDEX.put(key, stampOf(a, hash));

        // A null blobs folder means restore is only comparing, so nothing is stored.
        if (blobs == null || blobSet.contains(hash)) return hash;

        Path blob = blobs.resolve(hash + ".dat");
        // An identical content already on disk is not written twice.
        if (!Files.exists(blob)) {
            // Written to a temporary file and moved, so an interruption never leaves a partial blob.
            Path tmp = blobs.resolve(hash + ".tmp");
            Files.write(tmp, bytes);
            // On a file system without atomic moves this throws, and the file is skipped by
            // capture.
            Files.move(tmp, blob, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        }
        blobSet.add(hash);
        return hash;
    }

    private static Stamp stampOf(BasicFileAttributes a, String hash) {
        // A file modified within the last 2000 ms could change again without its size or mtime
        // changing. So such a stamp is never reused, and the file is re-read on the next capture.
        boolean sure = System.currentTimeMillis() - a.lastModifiedTime().toMillis() > RACY_MS;
        return new Stamp(a.size(), a.lastModifiedTime(), hash, sure);
    }

    /** See {@code Stamp.sure}. */
    private static final long RACY_MS = 2000;

    /**
     * Keeps the newest {@link #KEEP_FILES} checkpoint files and deletes the blobs none of the kept
     * manifests refers to.
     */
    private static void prune(Path folder, Path blobs) throws IOException {
        List<Path> cps = new ArrayList<>();
        try (Stream<Path> s = Files.list(folder)) {
            // Old <tick>.dat full copies and manifests share the KEEP_FILES limit. The blobs
            // folder matches neither suffix.
            s.filter(f -> f.getFileName().toString().endsWith(".dat")
                    || f.getFileName().toString().endsWith(MANIFEST)).forEach(cps::add);
        }
        // Newest tick first. Names that don't parse get MIN_VALUE, sort last, and are deleted
        // first.
        cps.sort(Comparator.comparingLong(SavedDataSnapshot::tickOf).reversed());

        for (int i = KEEP_FILES; i < cps.size(); i++) {
            Files.deleteIfExists(cps.get(i));
            MANIFESTS.remove(tickOf(cps.get(i)));
        }

        // If a kept manifest can't be read, no blob is deleted this time.
        Set<String> live = new HashSet<>();
        // Only kept manifests keep blobs alive. Old full copies refer to no blob.
        for (int i = 0; i < Math.min(KEEP_FILES, cps.size()); i++) {
            Path cp = cps.get(i);
            if (!cp.getFileName().toString().endsWith(MANIFEST)) continue;
            try {
                CompoundTag m = manifest(tickOf(cp), cp);
                for (String k : m.getAllKeys()) live.add(m.getString(k));
            } catch (Exception e) {
                ReturnByDeath.LOGGER.warn(
                        "[RBD][SavedData] Manifest {} unreadable ({}): no blob deleted this time",
                        cp.getFileName(), e.getMessage());
                // Returning here skips the deletion loop entirely, so no blob referenced by the
                // unreadable manifest can be lost.
                return;
            }
        }

        // Removing through the iterator keeps BLOB_SET matching the files left on disk.
        Iterator<String> it = blobsOf(blobs).iterator();
        while (it.hasNext()) {
            String hash = it.next();
            if (live.contains(hash)) continue;
            Files.deleteIfExists(blobs.resolve(hash + ".dat"));
            it.remove();
        }
    }

    private static long tickOf(Path f) {
        String n = f.getFileName().toString();
        try {
            // The tick is the text before the first dot. For example, "120.manifest" gives 120.
            return Long.parseLong(n.substring(0, n.indexOf('.')));
        } catch (RuntimeException e) {
            return Long.MIN_VALUE;
        }
    }

    /**
     * Maps a manifest key back to its level and file. Keys of other dimensions than the
     * overworld start with {@code @<dimension>@}.
     */
    private Target target(MinecraftServer server, String key) {
        // A key without the "@" prefix belongs to the overworld.
        ServerLevel level = server.overworld();
        String path = key;
        if (key.startsWith("@")) {
            int at = key.indexOf('@', 1);
            // With no closing '@', or an empty name such as "@@x", no dimension is found.
            ResourceLocation dim = at > 1 ? ResourceLocation.tryParse(key.substring(1, at)) : null;
            // A dimension that isn't loaded yields null, and callers skip the key.
            level = dim == null ? null : server.getLevel(ResourceKey.create(Registries.DIMENSION, dim));
            path = key.substring(at + 1);
        }
        if (level == null) return null;
        String rel = desanitize(path);
        return new Target(level, folder(server, level).resolve(rel), rel);
    }

    private record Target(ServerLevel level, Path file, String rel) {}

    /** Drops the cached SavedData of a restored file, by its path and by its bare name. */
    private void evict(Target t) {
        var storage = t.level().getDataStorage();
        String rel = t.rel();
        // For example, "sub/x.dat" is evicted both as "sub/x" and as "x".
        String noExt = rel.endsWith(".dat") ? rel.substring(0, rel.length() - 4) : rel;
        evictCache(storage, noExt);

        int slash = noExt.lastIndexOf('/');
        if (slash >= 0) evictCache(storage, noExt.substring(slash + 1));
    }

    private static Path folder(MinecraftServer server, ServerLevel level) {
        return DimensionType.getStorageFolder(level.dimension(), server.getWorldPath(LevelResource.ROOT))
                .resolve("data");
    }

    private static Path dataDir(MinecraftServer server, ServerLevel level) {
        Path dir = folder(server, level);
        // A level without a data folder yet is skipped by scan.
        return Files.isDirectory(dir) ? dir : null;
    }

    private static final String RBD_DATA = "returnbydeath_data";

    /** SavedData files left out of the snapshot. */
    private static final Set<String> KEEP = Set.of(
            RBD_DATA, "scoreboard",
            "raids", "raids_end",
            "random_sequences",
            "chunks", "forcedchunks",
            "reechidna_contract");

    /** Turns a relative path into a manifest key. */
    private String sanitize(String rel) {
        return rel.replace("/", "__SLASH__")
                  .replace(".", "__DOT__");
    }

    private String desanitize(String key) {
        return key.replace("__DOT__", ".").replace("__SLASH__", "/");
    }

    /* ==================== Restore ==================== */

    @Override
    public void restore(ServerPlayer player, CompoundTag data) {
        MinecraftServer server = player.server;
        if (server == null) return;
        // Without REF, the tag itself is an old full copy mapping each key to its file's content.
        if (data.contains(REF)) {
            long tick = data.getLong(REF);
            // The caches are reset before MANIFESTS is consulted, so another server's entry is
            // never used.
            useIndexOf(server);
            Path file = store(server).resolve(tick + MANIFEST);
            if (MANIFESTS.containsKey(tick) || Files.isRegularFile(file)) {
                // The same checkpoint is applied only once per server tick.
                if (tick == lastRestoreRef && server == lastRestoreServer
                        && server.getTickCount() == lastRestoreServerTick) return;
                try {
                    restoreManifest(server, manifest(tick, file));
                } catch (Exception e) {
                    ReturnByDeath.LOGGER.warn(
                            "[RBD][SavedData] Manifest {} unreadable ({}): the world's data stays as it is",
                            file.getFileName(), e.getMessage());
                    return;
                }
                // Recorded only after a successful read, so a failure is retried on a later call.
                lastRestoreRef = tick;
                lastRestoreServer = server;
                lastRestoreServerTick = server.getTickCount();
                return;
            }
            // Without a manifest, the reference points to a full copy of all the files.
            Path old = store(server).resolve(tick + ".dat");
            try {
                // data is replaced, so the loop below handles both kinds of old full copy the same
                // way.
                data = NbtIo.readCompressed(old, NbtAccounter.unlimitedHeap());
            } catch (Exception e) {
                ReturnByDeath.LOGGER.warn(
                        "[RBD][SavedData] Snapshot {} not found ({}): the world's data stays as it is",
                        old.getFileName(), e.getMessage());
                return;
            }
        }
        int ok = 0;
        int fail = 0;
        // Old copies rewrite every file whole, whatever its current content.
        for (String key : data.getAllKeys()) {
            try {
                Target t = target(server, key);
                if (t == null) continue;
                Files.createDirectories(t.file().getParent());
                NbtIo.writeCompressed(data.getCompound(key), t.file());
                evict(t);
                ok++;
            } catch (Exception e) {
                ReturnByDeath.LOGGER.warn("[RBD][SavedData] Error restoring '{}': {}", key, e.getMessage());
                fail++;
            }
        }
        ReturnByDeath.LOGGER.info("[RBD][SavedData] Restore (old full copy): {} ok, {} failed.", ok, fail);
    }

    /** Rewrites from the blobs only the files whose content differs from the manifest. */
    private void restoreManifest(MinecraftServer server, CompoundTag manifest) {
        Path blobs = store(server).resolve(BLOBS);
        // No flush here: the comparison is against what is on disk right now.
        Map<String, Seen> now = scan(server, false);
        int ok = 0;
        int written = 0;
        int fail = 0;
        // Only the manifest's keys are visited. Files created after the checkpoint stay as they
        // are.
        for (String key : manifest.getAllKeys()) {
            try {
                Target t = target(server, key);
                if (t == null) continue;
                String want = manifest.getString(key);
                Seen seen = now.get(key);
                // A missing file gives a null hash and is always rewritten.
                String have = seen == null ? null : hashOf(key, seen, null, null);
                if (!want.equals(have)) {
                    // A missing blob throws. The file is then counted as failed and left
                    // unchanged.
                    byte[] bytes = Files.readAllBytes(blobs.resolve(want + ".dat"));
                    Files.createDirectories(t.file().getParent());
                    Files.write(t.file(), bytes);
                    // The file was just written, so this stamp is not sure, and the next capture
                    // re-reads the file.
                    INDEX.put(key, stampOf(Files.readAttributes(t.file(), BasicFileAttributes.class), want));
                    written++;
                }
                // Eviction happens even when the content matches, so loaded SavedData that differs
                // from disk is dropped and read again.
                evict(t);
                ok++;
            } catch (Exception e) {
                ReturnByDeath.LOGGER.warn("[RBD][SavedData] Error restoring '{}': {}", key, e.getMessage());
                fail++;
            }
        }
        ReturnByDeath.LOGGER.info("[RBD][SavedData] Restore: {} files, {} rewritten, {} failed.",
                ok, written, fail);
    }

    /**
     * Removes an entry from the storage's cache of loaded SavedData, so that the next access
     * reads the file again.
     */
    private void evictCache(DimensionDataStorage storage, String id) {
        try {
            Field f = cacheField();
            // With no cache field found, eviction is skipped silently.
            if (f == null) return;
            Object obj = f.get(storage);
            if (obj instanceof Map<?, ?> rawMap && rawMap.remove(id) != null) {
                ReturnByDeath.LOGGER.debug("[RBD][SavedData] Cache invalidated: '{}'.", id);
            }
        } catch (Exception e) {
            ReturnByDeath.LOGGER.warn("[RBD][SavedData] Cache evict '{}' failed: {}", id, e.getMessage());
        }
    }

    /** The storage's cache field, looked up once by name, or else the first {@code Map} field. */
    private static Field cacheField() {
        // The lookup runs once. A failure is not retried.
        if (!cacheFieldResolved) {
            cacheFieldResolved = true;
            try {
                cacheField = DimensionDataStorage.class.getDeclaredField("cache");
            } catch (NoSuchFieldException ignored) {
                // getDeclaredFields returns no fixed order, so the fallback takes whichever Map
                // field comes first.
                for (Field f : DimensionDataStorage.class.getDeclaredFields()) {
                    if (Map.class.isAssignableFrom(f.getType())) {
                        cacheField = f;
                        break;
                    }
                }
            }
            if (cacheField != null) cacheField.setAccessible(true);
        }
        return cacheField;
    }

    private static Field cacheField;
    private static boolean cacheFieldResolved;
}
