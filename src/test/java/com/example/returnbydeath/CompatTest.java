package com.example.returnbydeath;

import static org.junit.jupiter.api.Assertions.*;

import com.example.returnbydeath.compat.impl.*;
import com.goodbird.player2npc.companion.CompanionManager;
import com.rezero.authcore.voxel.common.*;
import com.simibubi.create.content.contraptions.AbstractContraptionEntity;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.wdiscute.starcatcher.io.SCDataAttachments;
import com.wdiscute.starcatcher.io.attachments.FishingBobAttachment;
import dev.simulated_team.simulated.content.ropes.*;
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
import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.*;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.common.*;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.nuclearteam.createnuclear.content.explosion.NuclearExplosionEntity;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;
import tallestred.numismaticoverhaul.cap.CurrencyHolder;
import twilightforest.world.components.structures.start.TFStructureStart;
import yesman.epicfight.network.EpicFightNetworkManager;
import yesman.epicfight.network.server.SPInitSkills;
import yesman.epicfight.registry.entries.EpicFightAttachmentTypes;
import yesman.epicfight.world.capabilities.skill.PlayerSkills;

/** The compat snapshots through the checkpoint and the holder's death, against stand-ins of their mods. */
class CompatTest {
    // Mods the snapshots find through ModList; their presence is cached in a static field on first use.
    static final Map<Class<?>, String> MODS = Map.of(EpicFightSnapshot.class, "epicfight", FirstAidSnapshot.class, "firstaid",
            Player2NpcSnapshot.class, "player2npc", StarcatcherSnapshot.class, "starcatcher", FtbQuestsSnapshot.class, "ftbquests");
    /** Blocks whose block entity the test gives: Create's kinetics, or a rope's end. */
    static class Machine extends Block implements EntityBlock {
        /**
         * Builds this block's block entity. Each Machine gets its own factory, so one class serves
         * both the shaft and the anchor.
         */
        final BiFunction<BlockPos, BlockState, BlockEntity> make;

        /**
         * Registers the block under the default namespace as it is built, so creating an instance
         * is enough to make it known to the game.
         */
        Machine(String name, BiFunction<BlockPos, BlockState, BlockEntity> make) {
            super(Properties.of());
            this.make = make;
            Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(name), this);
        }

        public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return make.apply(pos, state); }
    }

    /** A rope's end: the strand's UUID in its block entity's NBT. */
    static class Anchor extends BlockEntity {
        /**
         * The strand this end holds, or null when it holds none.
         */
        UUID strand;

        Anchor(BlockPos pos, BlockState state) { super(ANCHORED, pos, state); }
        /**
         * With no "Strand" UUID in the tag, the anchor is left holding no strand.
         */
        protected void loadAdditional(CompoundTag tag, HolderLookup.Provider r) { strand = tag.hasUUID("Strand") ? tag.getUUID("Strand") : null; }
        protected void saveAdditional(CompoundTag tag, HolderLookup.Provider r) { if (strand != null) tag.putUUID("Strand", strand); }
    }

    /**
     * The shaft's factory reads KINETIC only when a block entity is made, which happens after
     * static init, so referring to the field declared below does no harm.
     */
    static final Machine SHAFT = new Machine("shaft", (pos, st) -> new KineticBlockEntity(CompatTest.KINETIC, pos, st)),
            ANCHOR = new Machine("anchor", Anchor::new);
    static final BlockEntityType<?> KINETIC = type("shaft", SHAFT), ANCHORED = type("anchor", ANCHOR);
    /**
     * AbstractContraptionEntity is abstract, so an empty anonymous subclass gives the type
     * something it can construct.
     */
    static final EntityType<AbstractContraptionEntity> CONTRAPTION = entity("contraption", (t, l) -> new AbstractContraptionEntity(t, l) {});
    static final EntityType<NuclearExplosionEntity> BLAST = entity("blast", NuclearExplosionEntity::new);
    /** Twilight Forest landmarks the world generator places in chunk (40, 40), there when it first loads. */
    static final Map<Structure, StructureStart> LANDMARKS = new HashMap<>();

    static {
        // Runs at the highest priority on each chunk load. Only for chunk (40, 40) does it give
        // the chunk every landmark now in LANDMARKS as its structure start; when the map is empty,
        // nothing is added.
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGHEST, ChunkEvent.Load.class, e -> {
            if (e.getChunk().getPos().toLong() == ChunkPos.asLong(40, 40)) LANDMARKS.forEach(e.getChunk()::setStartForStructure);
        });
    }

    /**
     * A block entity type valid only on the given block, registered under the same name as the
     * block.
     */
    private static BlockEntityType<?> type(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, ResourceLocation.withDefaultNamespace(name), new BlockEntityType<>(Set.of(block)));
    }

    /**
     * A MISC entity type built from the factory and registered under the default namespace.
     */
    private static <T extends Entity> EntityType<T> entity(String name, EntityType.EntityFactory<T> factory) {
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, ResourceLocation.withDefaultNamespace(name),
                EntityType.Builder.of(factory, MobCategory.MISC).build(name));
    }

    @TempDir
    Path dir;
    TestHost host;
    ServerPlayer p;

    /**
     * Unloads every snapshot mod and resets its cached presence, then unloads the mods that single
     * tests add, so no test sees a mod that an earlier test loaded.
     */
    @AfterEach
    void stop() throws Exception {
        host.close();
        for (Class<?> c : MODS.keySet()) mod(c, false);
        for (String id : List.of("create", "simulated", "twilightforest")) ModList.get().removeLoaded(id);
    }

    /**
     * Opens a private field for reflection; the snapshots' presence cache and ModConfig's toggle
     * map are reached through it.
     */
    private static Field field(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** The mod (not) loaded, as a fresh process would first see it. */
    private static void mod(Class<?> snap, boolean loaded) throws Exception {
        if (loaded) ModList.get().addLoaded(MODS.get(snap));
        else ModList.get().removeLoaded(MODS.get(snap));
        // Clears the static cache so the next presence check reads ModList again and sees the
        // state just set.
        field(snap, "modPresent").set(null, null);
    }

    /** A holder; with its mod not loaded the snapshot is not applicable, then the mod is loaded. */
    private void start(String name, Class<?> snap) throws Exception {
        host = new TestHost(dir);
        // The quest rule is on by default, so a quest snapshot applies unless a test turns the
        // rule off.
        host.rule(ModGameRules.RBD_REVERT_QUESTS, true);
        p = host.join(name);
        Checkpoints.grant(p);
        // One tick after joining, before any test takes its checkpoint.
        host.tick(1);
        // Tests with no mod snapshot skip the applicability check.
        if (snap == null) return;
        mod(snap, false);
        // Picks the registered snapshot of this class; get() fails if COMPAT has no such snapshot.
        // With the mod unloaded it must not apply to the player.
        assertFalse(Checkpoints.COMPAT.stream().filter(snap::isInstance).findFirst().get().isApplicable(p));
        mod(snap, true);
    }

    @SuppressWarnings("unchecked")
    private void off(String name) throws Exception {
        // Looks up the named toggle in ModConfig's private static toggle map and switches it off.
        host.set(((Map<String, ModConfigSpec.BooleanValue>) field(ModConfig.class, "COMPAT_TOGGLES").get(null)).get(name), false);
    }

    /** A checkpoint, the change, then the holder's death, rewound. */
    private void loop(Runnable change) {
        // The tick before the checkpoint lets changes made just beforehand settle, and the
        // checkpoint is taken before the change.
        host.tick(1);
        Checkpoints.checkpoint(host.server);
        change.run();
        die();
    }

    private void die() {
        p.hurt(p.damageSources().generic(), 1000f);
        // The holder is still alive after 1000 damage, which shows the death was rewound to the
        // checkpoint rather than ending in death.
        assertTrue(p.isAlive());
    }

    /**
     * Sets the value before the checkpoint, changes it inside the loop, and returns what it reads
     * after the rewind.
     */
    private <T> T loop(Consumer<T> set, Supplier<T> get, T before, T after) {
        set.accept(before);
        loop(() -> set.accept(after));
        return get.get();
    }

    /** Back after the death; with the toggle off, left as changed. */
    private <T> void rewinds(String toggle, Consumer<T> set, Supplier<T> get, T before, T after) throws Exception {
        // With the toggle on, the rewind brings back the value from before the change; with it
        // off, the second loop leaves the changed value.
        assertEquals(before, loop(set, get, before, after));
        off(toggle);
        assertEquals(after, loop(set, get, before, after));
    }

    /**
     * Creates parent folders first, so paths in folders that do not exist yet can be written. An
     * IOException is rethrown unchecked so lambdas can call this.
     */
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
        // Records the sync count first, so only the syncs sent during this test are compared.
        int n = VoxelDamageManager.SYNCED.size();
        rewinds("ReAuthVoxel", v -> VoxelDamageManager.setServerState(p.getUUID(), new VoxelDamageState(v)),
                () -> VoxelDamageManager.serverState(p.getUUID()).holes(), 1, 3);
        // Exactly one sync is sent, holding 1 hole: the one from the rewind with the toggle on.
        // Setting the state in the test sends none, and the run with the toggle off sends none
        // either.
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
        // The skills are sent once, with the dodge slot back to "roll", and only in the rewind
        // with the toggle on.
        assertEquals(List.of(new SPInitSkills(roll)), sent.subList(n, sent.size()));
    }

    @Test
    void firstAidModelIsSent() throws Exception {
        start("medic", FirstAidSnapshot.class);
        AbstractPlayerDamageModel model = CommonUtils.getDamageModel(p);
        int n = Network.SENT.size();
        rewinds("FirstAid", v -> model.head = v, () -> model.head, 4f, 1f);
        // The toggle-off run left head at 1; it is set back to 4 so the model matches the single
        // sync message sent in the rewind that restored it.
        model.head = 4;
        assertEquals(List.of(new MessageSyncDamageModel(model, true)), Network.SENT.subList(n, Network.SENT.size()));
        // A resync is also scheduled after the model is restored.
        assertTrue(model.resyncScheduled);
    }

    @Test
    void starcatcherBobIsReset() throws Exception {
        // The bob attachment is read back after the rewind and must equal its value from before
        // the change.
        start("angler", StarcatcherSnapshot.class);
        // ModConfig registers no Starcatcher toggle.
        assertEquals("", loop(v -> SCDataAttachments.set(p, SCDataAttachments.FISHING_BOB, new FishingBobAttachment(v)),
                () -> p.getData(SCDataAttachments.FISHING_BOB).uuid(), "", "bob"));
    }

    @Test
    void player2npcCompanionsAndOwnerFiles() throws Exception {
        start("owner", Player2NpcSnapshot.class);
        CompanionManager m = CompanionManager.get(p);
        // The player's owner folder holds the companion's json, the user settings, and a file in a
        // subfolder made during the loop.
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
        // The change adds the companion "bob" and rewrites or creates all three files after the
        // checkpoint.
        loop(change);
        // The companion list and npc.json go back and the file made in the loop is deleted, but
        // user-settings.json keeps its new value, since the rewind leaves it out.
        assertEquals(List.of(StringTag.valueOf("ann")), m.companions);
        assertEquals("ann", read(npc));
        assertEquals("new", read(prefs));
        assertFalse(Files.exists(born));
        // A file the checkpoint can't read (reading it fails): the rewind then leaves the folder as it is.
        Path unreadable = Files.createSymbolicLink(owner.resolve("mem.json"), Path.of("/proc/self/mem"));
        loop(change);
        assertTrue(Files.isSymbolicLink(unreadable));
        // With the folder left alone, npc.json still holds the loop's "bob".
        assertEquals("bob", read(npc));
        off("Player2NPC");
        loop(change);
        // With the toggle off, the third loop adds a second "bob". Its size of 2 shows that the
        // second loop still rewound the companion list to ["ann"], even though it left the folder
        // alone.
        assertEquals(2, m.companions.size());
        assertEquals("bob", read(npc));
    }

    @Test
    void ftbQuestsOnlyWithTheRule() throws Exception {
        start("quester", FtbQuestsSnapshot.class);
        // The player's quest progress file, named after the player's UUID.
        Path file = dir.resolve("ftbquests/data/" + p.getUUID() + ".snbt");
        Consumer<String> set = v -> write(file, v);
        host.rule(ModGameRules.RBD_REVERT_QUESTS, false);
        // With the rule off, the file keeps the change made in the loop even though the snapshot
        // toggle is on.
        assertEquals("{b}", loop(set, () -> read(file), "{a}", "{b}"));
        host.rule(ModGameRules.RBD_REVERT_QUESTS, true);
        rewinds("FtbQuests", set, () -> read(file), "{a}", "{b}");
    }

    @Test
    void savedDataFilesGoBack() throws Exception {
        start("keeper", null);
        // same.dat is never changed after the checkpoint. returnbydeath_data.dat is the file the
        // world's data storage writes.
        Path data = dir.resolve("data"), same = data.resolve("same.dat"), rbd = data.resolve("returnbydeath_data.dat");
        List<Path> kept = List.of(data.resolve("raids.dat"), data.resolve("scoreboard.dat"), data.resolve("sub/mod.dat"));
        write(same, "same");
        // A modified time of 0 makes any rewrite of this unchanged file show up in the assertion
        // below.
        Files.setLastModifiedTime(same, FileTime.fromMillis(0));
        kept.forEach(f -> write(f, "1"));
        Checkpoints.checkpoint(host.server);
        kept.forEach(f -> write(f, "2"));
        // Saves the data storage after the change, so the file written there is the one to compare
        // after the death.
        host.server.overworld().getDataStorage().save();
        byte[] ours = Files.readAllBytes(rbd);
        die();
        // Rewinding leaves this file exactly as saved after the change.
        assertArrayEquals(ours, Files.readAllBytes(rbd));
        // raids.dat and scoreboard.dat keep "2" and are not rewound, while sub/mod.dat goes back
        // to "1".
        assertEquals(List.of("2", "2", "1"), kept.stream().map(CompatTest::read).toList());
        // A file that did not change keeps its timestamp, so it was not written again.
        assertEquals(0, Files.getLastModifiedTime(same).toMillis());
        off("SavedData");
        loop(() -> write(kept.get(2), "3"));
        assertEquals("3", read(kept.get(2)));
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> T place(BlockPos pos, Block block) {
        // Places the block through the test host, then reads back the block entity that the
        // block's factory made there; the caller chooses the type and a wrong choice fails at the
        // cast.
        TestHost.setBlock(p.serverLevel(), pos, block.defaultBlockState());
        return (T) p.serverLevel().getBlockEntity(pos);
    }

    private <T extends Entity> T spawn(EntityType<T> type, int x, int z) {
        T e = type.create(p.serverLevel());
        // Centres the entity in block (x, z) at y 64, facing straight ahead.
        e.moveTo(x + 0.5, 64, z + 0.5, 0, 0);
        p.serverLevel().addFreshEntity(e);
        return e;
    }

    /** Entities are kept only in the cube around the player, so these cleanups alone see to those outside it. */
    private void cubeOnly() {
        // No full rollback and a radius of 0 for entities, so the cleanups under test are the only
        // thing that removes entities spawned away from the player.
        host.rule(ModGameRules.RBD_FULL_ROLLBACK, false);
        host.set(ModConfig.CHECKPOINT_ENTITY_RADIUS, 0);
    }

    @Test
    void createKineticsRestoredAreRebuiltOnlyWithCreate() throws Exception {
        start("miller", null);
        BlockPos at = new BlockPos(4, 64, 4);
        KineticBlockEntity changed = place(at, SHAFT), still = place(at.offset(2, 0, 0), SHAFT);
        changed.attachKinetics();
        still.attachKinetics();
        // Boxed copies of the network ids made by attaching, to compare with the ids after each
        // rewind.
        Long was = changed.network, kept = still.network;
        Runnable detach = () -> {
            // Records the shaft's state before detaching, so the rewind restores the attached
            // state.
            WorldRewindManager.recordBlockEntityChange(changed, p.serverLevel());
            changed.detachKinetics();
        };
        loop(detach);
        // Without Create loaded, the stored network id simply comes back.
        assertEquals(was, changed.network);
        ModList.get().addLoaded("create");
        loop(detach);
        assertNotNull(changed.network);
        // With Create loaded, the restored shaft gets a new network rather than its old id, while
        // the shaft the loop never touched keeps its network.
        assertNotEquals(was, changed.network);
        assertEquals(kept, still.network);
    }

    @Test
    void contraptionOverARestoredBlockGoes() throws Exception {
        start("pilot", null);
        cubeOnly();
        BlockPos at = new BlockPos(10, 64, 10);
        // Stone before the checkpoint, removed during the loop, so the rewind must put it back.
        TestHost.setBlock(p.serverLevel(), at, Blocks.STONE.defaultBlockState());
        // Spawned before the checkpoint and away from the restored block; it must survive.
        AbstractContraptionEntity elsewhere = spawn(CONTRAPTION, 20, 20);
        List<AbstractContraptionEntity> over = new ArrayList<>();
        loop(() -> {
            TestHost.setBlock(p.serverLevel(), at, Blocks.AIR.defaultBlockState());
            over.add(spawn(CONTRAPTION, 10, 10));
        });
        assertEquals(Blocks.STONE, p.serverLevel().getBlockState(at).getBlock());
        // The contraption spawned during the loop above the block that came back is removed.
        assertTrue(over.get(0).isRemoved());
        assertFalse(elsewhere.isRemoved());
    }

    @Test
    void nuclearExplosionOfTheLoopGoes() throws Exception {
        start("blast", null);
        cubeOnly();
        List<Entity> blasts = new ArrayList<>();
        // Spawned during the loop far from the player, where the entity cube does not reach; the
        // rewind still removes it.
        loop(() -> blasts.add(spawn(BLAST, 30, 30)));
        assertTrue(blasts.get(0).isRemoved());
    }

    @Test
    void ropeOfTheLoopThatNoEndHoldsGoes() throws Exception {
        start("roper", null);
        ModList.get().addLoaded("simulated");
        RopeStrandManager ropes = RopeStrandManager.get(p.serverLevel());
        BlockPos a = new BlockPos(3, 64, 8), b = a.offset(2, 0, 0), c = a.offset(-2, 0, 0);
        // old joins a and b before the checkpoint; made joins a and c and exists only in the loop.
        RopeStrand old = new RopeStrand(UUID.randomUUID(), a, b), made = new RopeStrand(UUID.randomUUID(), a, c);
        Anchor end = place(a, ANCHOR);
        end.strand = old.getId();
        this.<Anchor>place(b, ANCHOR).strand = old.getId();
        ropes.addStrand(old);
        loop(() -> {
            // Records the anchor at a before it switches to the new strand, so the rewind gives it
            // back the old one.
            WorldRewindManager.recordBlockEntityChange(end, p.serverLevel());
            end.strand = made.getId();
            this.<Anchor>place(c, ANCHOR).strand = made.getId();
            ropes.addStrand(made);
        });
        // After the rewind no anchor holds the new strand and it is gone from the manager, while
        // the old strand stays.
        assertEquals(Set.of(old.getId()), ropes.getStrands().keySet());
    }

    @Test
    void twilightLandmarkConqueredInTheLoopIsNotAnyMore() throws Exception {
        start("hunter", null);
        ModList.get().addLoaded("twilightforest");
        TFStructureStart tower = new TFStructureStart(), maze = new TFStructureStart();
        LANDMARKS.put(new Structure() {}, tower);
        LANDMARKS.put(new Structure() {}, maze);
        // Loading chunk (40, 40) lets the listener set both landmarks as its structure starts.
        // Clearing the map afterwards keeps later loads of the chunk from adding them again.
        p.serverLevel().getChunk(40, 40);
        LANDMARKS.clear();
        // Conquered before the checkpoint, so the maze must stay conquered.
        maze.setConquered(true);
        loop(() -> tower.setConquered(true));
        // The tower, conquered only during the loop, is no longer conquered after the rewind.
        assertFalse(tower.isConquered());
        assertTrue(maze.isConquered());
    }
}
