package com.example.returnbydeath;

import static org.junit.jupiter.api.Assertions.*;

import com.example.returnbydeath.compat.impl.*;
import com.goodbird.player2npc.companion.CompanionManager;
import com.rezero.authcore.voxel.common.*;
import com.wdiscute.starcatcher.io.SCDataAttachments;
import com.wdiscute.starcatcher.io.attachments.FishingBobAttachment;
import ichttt.mods.firstaid.api.damagesystem.AbstractPlayerDamageModel;
import ichttt.mods.firstaid.common.network.MessageSyncDamageModel;
import ichttt.mods.firstaid.common.util.CommonUtils;
import ichttt.mods.firstaid.platform.Network;
import java.io.*;
import java.lang.reflect.Field;
import java.nio.file.*;
import java.nio.file.attribute.FileTime;
import java.util.*;
import java.util.function.*;
import net.minecraft.nbt.*;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.common.ModConfigSpec;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;
import tallestred.numismaticoverhaul.cap.CurrencyHolder;
import yesman.epicfight.network.EpicFightNetworkManager;
import yesman.epicfight.network.server.SPInitSkills;
import yesman.epicfight.registry.entries.EpicFightAttachmentTypes;
import yesman.epicfight.world.capabilities.skill.PlayerSkills;

/** The compat snapshots through the checkpoint and the holder's death, against stand-ins of their mods. */
class CompatTest {
    // Mods the snapshots find through ModList; their presence is cached in a static field on first use.
    static final Map<Class<?>, String> MODS = Map.of(EpicFightSnapshot.class, "epicfight", FirstAidSnapshot.class, "firstaid",
            Player2NpcSnapshot.class, "player2npc", StarcatcherSnapshot.class, "starcatcher", FtbQuestsSnapshot.class, "ftbquests");
    @TempDir
    Path dir;
    TestHost host;
    ServerPlayer p;

    @AfterEach
    void stop() throws Exception {
        host.close();
        for (Class<?> c : MODS.keySet()) mod(c, false);
    }

    private static Field field(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** The mod (not) loaded, as a fresh process would first see it. */
    private static void mod(Class<?> snap, boolean loaded) throws Exception {
        if (loaded) ModList.get().addLoaded(MODS.get(snap));
        else ModList.get().removeLoaded(MODS.get(snap));
        field(snap, "modPresent").set(null, null);
    }

    /** A holder; with its mod not loaded the snapshot is not applicable, then the mod is loaded. */
    private void start(String name, Class<?> snap) throws Exception {
        host = new TestHost(dir);
        host.rule(ModGameRules.RBD_REVERT_QUESTS, true);
        p = host.join(name);
        Checkpoints.grant(p);
        host.tick(1);
        if (snap == null) return;
        mod(snap, false);
        assertFalse(Checkpoints.COMPAT.stream().filter(snap::isInstance).findFirst().get().isApplicable(p));
        mod(snap, true);
    }

    @SuppressWarnings("unchecked")
    private void off(String name) throws Exception {
        host.set(((Map<String, ModConfigSpec.BooleanValue>) field(ModConfig.class, "COMPAT_TOGGLES").get(null)).get(name), false);
    }

    /** A checkpoint, the change, then the holder's death, rewound. */
    private void loop(Runnable change) {
        host.tick(1);
        Checkpoints.checkpoint(host.server);
        change.run();
        die();
    }

    private void die() {
        p.hurt(p.damageSources().generic(), 1000f);
        assertTrue(p.isAlive());
    }

    private <T> T loop(Consumer<T> set, Supplier<T> get, T before, T after) {
        set.accept(before);
        loop(() -> set.accept(after));
        return get.get();
    }

    /** Back after the death; with the toggle off, left as changed. */
    private <T> void rewinds(String toggle, Consumer<T> set, Supplier<T> get, T before, T after) throws Exception {
        assertEquals(before, loop(set, get, before, after));
        off(toggle);
        assertEquals(after, loop(set, get, before, after));
    }

    private static void write(Path f, String s) {
        try {
            Files.createDirectories(f.getParent());
            Files.writeString(f, s);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String read(Path f) {
        try {
            return Files.readString(f);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Test
    void numismatic() throws Exception {
        start("coins", null);
        rewinds("Numismatic", v -> CurrencyHolder.setValue(p, v), () -> CurrencyHolder.getValue(p), 5L, 9L);
    }

    @Test
    void voxelDamageIsSynced() throws Exception {
        start("voxel", null);
        int n = VoxelDamageManager.SYNCED.size();
        rewinds("ReAuthVoxel", v -> VoxelDamageManager.setServerState(p.getUUID(), new VoxelDamageState(v)),
                () -> VoxelDamageManager.serverState(p.getUUID()).holes(), 1, 3);
        assertEquals(List.of(new VoxelDamageState(1).save()), VoxelDamageManager.SYNCED.subList(n, VoxelDamageManager.SYNCED.size()));
    }

    @Test
    void epicFightSkillsAreSent() throws Exception {
        start("fighter", EpicFightSnapshot.class);
        PlayerSkills skills = p.getData(EpicFightAttachmentTypes.ENTITY_PATCH).getCapability().getPlayerSkills();
        List<?> sent = EpicFightNetworkManager.SENT;
        int n = sent.size();
        rewinds("EpicFight", v -> skills.slots.put("dodge", v), () -> skills.slots.get("dodge"), "roll", "step");
        PlayerSkills roll = new PlayerSkills();
        roll.slots.put("dodge", "roll");
        assertEquals(List.of(new SPInitSkills(roll)), sent.subList(n, sent.size()));
    }

    @Test
    void firstAidModelIsSent() throws Exception {
        start("medic", FirstAidSnapshot.class);
        AbstractPlayerDamageModel model = CommonUtils.getDamageModel(p);
        int n = Network.SENT.size();
        rewinds("FirstAid", v -> model.head = v, () -> model.head, 4f, 1f);
        model.head = 4;
        assertEquals(List.of(new MessageSyncDamageModel(model, true)), Network.SENT.subList(n, Network.SENT.size()));
        assertTrue(model.resyncScheduled);
    }

    @Test
    void starcatcherBobIsReset() throws Exception {
        start("angler", StarcatcherSnapshot.class);
        // ModConfig registers no Starcatcher toggle.
        assertEquals("", loop(v -> SCDataAttachments.set(p, SCDataAttachments.FISHING_BOB, new FishingBobAttachment(v)),
                () -> p.getData(SCDataAttachments.FISHING_BOB).uuid(), "", "bob"));
    }

    @Test
    void player2npcCompanionsAndOwnerFiles() throws Exception {
        start("owner", Player2NpcSnapshot.class);
        CompanionManager m = CompanionManager.get(p);
        Path owner = dir.resolve("player2npc/persistentdata/owners/" + p.getUUID()), npc = owner.resolve("npc.json"),
                prefs = owner.resolve("user-settings.json"), born = owner.resolve("sub/new.json");
        Runnable change = () -> {
            m.companions.add(StringTag.valueOf("bob"));
            write(npc, "bob");
            write(prefs, "new");
            write(born, "x");
        };
        m.companions.add(StringTag.valueOf("ann"));
        write(npc, "ann");
        write(prefs, "old");
        loop(change);
        assertEquals(List.of(StringTag.valueOf("ann")), m.companions);
        assertEquals("ann", read(npc));
        assertEquals("new", read(prefs));
        assertFalse(Files.exists(born));
        off("Player2NPC");
        loop(change);
        assertEquals(2, m.companions.size());
        assertEquals("bob", read(npc));
    }

    @Test
    void ftbQuestsOnlyWithTheRule() throws Exception {
        start("quester", FtbQuestsSnapshot.class);
        Path file = dir.resolve("ftbquests/data/" + p.getUUID() + ".snbt");
        Consumer<String> set = v -> write(file, v);
        host.rule(ModGameRules.RBD_REVERT_QUESTS, false);
        assertEquals("{b}", loop(set, () -> read(file), "{a}", "{b}"));
        host.rule(ModGameRules.RBD_REVERT_QUESTS, true);
        rewinds("FtbQuests", set, () -> read(file), "{a}", "{b}");
    }

    @Test
    void savedDataFilesGoBack() throws Exception {
        start("keeper", null);
        Path data = dir.resolve("data"), same = data.resolve("same.dat"), rbd = data.resolve("returnbydeath_data.dat");
        List<Path> kept = List.of(data.resolve("raids.dat"), data.resolve("scoreboard.dat"), data.resolve("sub/mod.dat"));
        write(same, "same");
        Files.setLastModifiedTime(same, FileTime.fromMillis(0));
        kept.forEach(f -> write(f, "1"));
        Checkpoints.checkpoint(host.server);
        kept.forEach(f -> write(f, "2"));
        host.server.overworld().getDataStorage().save();
        byte[] ours = Files.readAllBytes(rbd);
        die();
        assertArrayEquals(ours, Files.readAllBytes(rbd));
        assertEquals(List.of("2", "2", "1"), kept.stream().map(CompatTest::read).toList());
        assertEquals(0, Files.getLastModifiedTime(same).toMillis());
        off("SavedData");
        loop(() -> write(kept.get(2), "3"));
        assertEquals("3", read(kept.get(2)));
    }
}
