/*
 * Checks the core rewind end to end, with a fresh server for each test. When a player granted
 * Return by Death dies, the blocks, chests, entities, scores, inventory and position are expected
 * to go back to the last checkpoint. Each test builds a TestHost on the temporary folder through
 * start. It changes blocks through TestHost.setBlock so the setBlock hook sees them, and kills
 * with a 1000-point generic hit. The AfterEach close stops the server and restores any config
 * changed through host.set. Further tests cover deaths that stay deaths, persistence across a
 * restart, unloaded chunks, advancement and automatic checkpoints, and the entity-only rollback.
 */
package com.example.returnbydeath;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.ScoreHolder;
import net.minecraft.world.scores.Scoreboard;
import net.minecraft.world.scores.criteria.ObjectiveCriteria;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** Return by Death: a holder's death takes the world back to the checkpoint. */
class ReturnByDeathTest {
    static final BlockState AIR = Blocks.AIR.defaultBlockState(), STONE = Blocks.STONE.defaultBlockState(),
            GLOW = Blocks.GLOWSTONE.defaultBlockState();
    @TempDir
    Path dir;
    TestHost host;
    ServerLevel lv;

    @AfterEach
    void stop() {
        host.close();
    }

    /**
     * start(null) brings the server up with no player, for tests that must place entities before
     * anyone joins; lv is set either way.
     */
    private ServerPlayer start(String name) {
        host = new TestHost(dir);
        lv = host.server.overworld();
        return name == null ? null : host.join(name);
    }

    private void set(BlockPos pos, BlockState state) {
        // Routes the change through the setBlock hook first, as changes made by the game do, so
        // the journal sees it.
        TestHost.setBlock(lv, pos, state);
    }

    private void intRule(GameRules.Key<GameRules.IntegerValue> key, int value) {
        host.server.getGameRules().getRule(key).set(value, host.server);
    }

    private static void die(Entity e) {
        // 1000 points of generic damage is far above any player's or zombie's health, so the hit
        // kills unless the death is intercepted.
        e.hurt(e.level().damageSources().generic(), 1000f);
    }

    private Zombie zombie(double x, double z) {
        Zombie zombie = new Zombie(EntityType.ZOMBIE, lv);
        zombie.moveTo(x, 64, z, 0, 0);
        lv.addFreshEntity(zombie);
        return zombie;
    }

    private boolean alive(Entity e) {
        // The entity is looked up again by UUID because the old reference stays dead after its
        // death; a missing entity counts as not alive.
        Entity now = lv.getEntity(e.getUUID());
        return now != null && now.isAlive();
    }

    private double checkpointX(ServerPlayer p) {
        return RbdData.get(host.server).checkpoint(p.getUUID()).getCompound("state").getList("Pos", Tag.TAG_DOUBLE).getDouble(0);
    }

    @ParameterizedTest
    @ValueSource(booleans = {true, false})
    void holderDeathRewindsTheWorld(boolean fast) {
        ServerPlayer p = start("Rw");
        host.set(ModConfig.FAST_REWIND, fast);
        Checkpoints.grant(p);
        // Seven spots are checked together: ground and the block above it, both door halves, both
        // bed parts and a water source; the before list holds their checkpoint states in the same
        // order.
        BlockPos ground = new BlockPos(1, 63, 1), chestAt = new BlockPos(3, 64, 0), door = new BlockPos(0, 64, 3),
                bed = new BlockPos(-3, 64, 0), water = new BlockPos(-1, 63, -3);
        BlockState lower = Blocks.OAK_DOOR.defaultBlockState(), foot = Blocks.RED_BED.defaultBlockState();
        List<BlockState> before = List.of(STONE, AIR, lower, lower.setValue(DoorBlock.HALF, DoubleBlockHalf.UPPER),
                foot, foot.setValue(BedBlock.PART, BedPart.HEAD), Blocks.WATER.defaultBlockState());
        List<BlockPos> at = List.of(ground, ground.above(), door, door.above(), bed, bed.north(), water);
        // Only indexes 2 to 6 are placed; the first two expect the world already to hold stone at
        // ground and air above it.
        for (int i = 2; i < 7; i++) set(at.get(i), before.get(i));
        set(chestAt, Blocks.CHEST.defaultBlockState());
        ChestBlockEntity chest = (ChestBlockEntity) lv.getBlockEntity(chestAt);
        chest.setItem(0, new ItemStack(Items.STONE, 5));
        Zombie killed = zombie(8, 8), rider = zombie(8, 8);
        // The rider sits on the zombie that will be killed, so the rewind must bring back the
        // mount link as well as the entity.
        rider.startRiding(killed, true);
        Scoreboard sb = host.server.getScoreboard();
        ScoreHolder holder = ScoreHolder.forNameOnly("Rw");
        Objective obj = sb.addObjective("k", ObjectiveCriteria.DUMMY, Component.literal("k"), ObjectiveCriteria.RenderType.INTEGER, false, null);
        sb.getOrCreatePlayerScore(holder, obj).set(1);
        p.getInventory().add(new ItemStack(Items.STONE, 3));
        host.tick(1);
        // After one tick the checkpoint captures the placed blocks, the chest's 5 stones, both
        // zombies, score 1 and the player's 3 stones.
        Checkpoints.checkpoint(host.server);
        Vec3 where = p.position();

        set(ground, GLOW);
        set(ground.above(), STONE);
        for (int i = 2; i < 7; i++) set(at.get(i), AIR);
        // Chest contents change without a setBlock, so the chest is recorded in the journal
        // explicitly before its slot is emptied.
        WorldRewindManager.recordBlockEntityChange(chest, lv);
        chest.setItem(0, ItemStack.EMPTY);
        die(killed);
        Zombie spawned = zombie(-8, -8);
        sb.getOrCreatePlayerScore(holder, obj).set(5);
        p.getInventory().clearContent();
        p.moveTo(20, 64, 20, 0, 0);
        MiasmaManager.set(p, 10);
        // Every change since the checkpoint is now in place: blocks, chest, one dead and one new
        // zombie, score 5, empty inventory, moved player and miasma 10.
        die(p);

        assertTrue(p.isAlive());
        assertEquals(where, p.position());
        assertEquals(3, p.getInventory().getItem(0).getCount());
        assertEquals(before, at.stream().map(lv::getBlockState).toList());
        assertEquals(5, ((ChestBlockEntity) lv.getBlockEntity(chestAt)).getItem(0).getCount());
        assertTrue(alive(killed));
        assertTrue(alive(rider));
        assertEquals(lv.getEntity(killed.getUUID()), lv.getEntity(rider.getUUID()).getVehicle());
        assertFalse(alive(spawned));
        assertEquals(1, sb.getOrCreatePlayerScore(holder, sb.getObjective("k")).get());
        // Miasma is not rolled back: the 10 set after the checkpoint stays, and one death's worth
        // is added on top.
        assertEquals(10 + ModConfig.MIASMA_PER_DEATH.get(), MiasmaManager.get(p));
        // The rewind queues follow-up work that the next tick drains; after it the water spot must
        // have a scheduled fluid tick.
        assertTrue(RewindAftermath.queued() > 0);
        host.tick(1);
        assertEquals(0, RewindAftermath.queued());
        assertTrue(lv.fluidTicks.stream().anyMatch(t -> t.pos().equals(water)));
    }

    @Test
    void otherDeathsStayDeaths() {
        // Former is granted first, then the single-holder rule is turned on before Holder is
        // granted, so Former is expected to lose the gift.
        ServerPlayer former = start("Former"), holder = host.join("Holder");
        Checkpoints.grant(former);
        host.rule(ModGameRules.RBD_SINGLE_HOLDER, true);
        Checkpoints.grant(holder);
        BlockPos pos = new BlockPos(2, 64, 2);
        set(pos, GLOW);
        die(former);
        assertFalse(former.isAlive());
        assertEquals(GLOW, lv.getBlockState(pos));
        // A chance of 0 means the roll never succeeds, so even the current holder dies normally.
        intRule(ModGameRules.RBD_REWIND_CHANCE, 0);
        die(holder);
        assertFalse(holder.isAlive());
        assertEquals(GLOW, lv.getBlockState(pos));
    }

    @Test
    void restartKeepsJournalAndCheckpoint() {
        ServerPlayer p = start("Rs");
        Checkpoints.grant(p);
        Vec3 where = p.position();
        BlockPos pos = new BlockPos(2, 63, -2);
        set(pos, GLOW);
        p.moveTo(9, 64, 9, 0, 0);
        // Closing saves the world; the mod's rewind data is expected in rbd_rewind.dat at the
        // folder root.
        host.close();
        assertTrue(Files.exists(dir.resolve("rbd_rewind.dat")));
        // A new server on the same folder brings back the saved X of 9 and the glowstone. The
        // journal from before the restart still turns the block back to stone and returns the
        // player to the checkpoint.
        p = start("Rs");
        assertEquals(9.0, p.getX());
        assertEquals(GLOW, lv.getBlockState(pos));
        die(p);
        assertEquals(STONE, lv.getBlockState(pos));
        assertEquals(where, p.position());
    }

    @Test
    void unloadedChunkIsPutBackWhenItLoads() {
        ServerPlayer p = start("Ul");
        Checkpoints.grant(p);
        // 165 >> 4 = 10 on both axes, so the block lies in chunk (10, 10), the chunk unloaded
        // next.
        BlockPos pos = new BlockPos(165, 63, 165);
        set(pos, GLOW);
        lv.getChunkSource().unloadChunk(10, 10);
        die(p);
        // The rewind does not load the chunk. Reading the block loads it again, still as
        // glowstone, and the following tick applies the pending change.
        assertNull(lv.getChunkSource().getChunkNow(10, 10));
        assertEquals(GLOW, lv.getBlockState(pos));
        host.tick(1);
        assertEquals(STONE, lv.getBlockState(pos));
    }

    @Test
    void blacklistedAdvancementsTakeNoCheckpoint() {
        ServerPlayer p = start("Adv");
        // hard:* covers the whole namespace, so hard:x is blocked like the exact story/lava id,
        // while story/iron is not.
        host.set(ModConfig.ADVANCEMENT_BLACKLIST, List.of("minecraft:story/lava", "hard:*"));
        assertEquals(List.of(false, false, true), Stream.of("minecraft:story/lava", "hard:x", "minecraft:story/iron").map(id -> {
            // Each award follows a 1-block move, so a new checkpoint shows as the stored X
            // matching the current X.
            p.moveTo(p.getX() + 1, 64, 0.5, 0, 0);
            // The advancement is built on the spot with only the id under test; awarding its
            // criterion c must reach the checkpoint logic.
            p.getAdvancements().award(new AdvancementHolder(ResourceLocation.parse(id), new Advancement(Optional.empty())), "c");
            return checkpointX(p) == p.getX();
        }).toList());
    }

    /**
     * Moves one block, runs the condition under test and ticks twice, then reports whether the
     * automatic checkpoint caught up with the new X.
     */
    private boolean automatic(ServerPlayer p, Runnable unsafe) {
        p.moveTo(p.getX() + 1, 64, 0.5, 0, 0);
        unsafe.run();
        host.tick(2);
        return checkpointX(p) == p.getX();
    }

    @Test
    void automaticCheckpointWaitsForASafeMoment() {
        ServerPlayer p = start("Safe");
        Checkpoints.grant(p);
        // Both bounds are set to 1 so a checkpoint falls due at once, and only the safety check
        // can hold it back.
        intRule(ModGameRules.RBD_MIN_TIME, 1);
        intRule(ModGameRules.RBD_MAX_TIME, 1);
        host.set(ModConfig.SAFE_CHECKPOINTS_ONLY, true);
        host.tick(2);
        assertTrue(automatic(p, () -> {}));
        // Half health, a fresh hit, a rise to y 70 and burning each hold the checkpoint back; 100
        // ticks after the hit it is allowed again.
        assertFalse(automatic(p, () -> p.setHealth(p.getMaxHealth() / 2)));
        p.setHealth(p.getMaxHealth());
        assertFalse(automatic(p, () -> p.hurt(lv.damageSources().generic(), 1f)));
        assertTrue(automatic(p, () -> host.tick(100)));
        assertFalse(automatic(p, () -> p.moveTo(p.getX(), 70, 0.5, 0, 0)));
        host.tick(120);
        assertFalse(automatic(p, () -> p.setRemainingFireTicks(100)));
        host.set(ModConfig.SAFE_CHECKPOINTS_ONLY, false);
        // With SAFE_CHECKPOINTS_ONLY off, even 2 health no longer blocks the checkpoint.
        assertTrue(automatic(p, () -> p.setHealth(2)));
    }

    @Test
    void withoutFullRollbackOnlyTheEntityCubeReturns() {
        start(null);
        // With full rollback off and a radius of 16, only entities within 16 of the checkpoint are
        // expected to return.
        host.rule(ModGameRules.RBD_FULL_ROLLBACK, false);
        host.set(ModConfig.CHECKPOINT_ENTITY_RADIUS, 16);
        Zombie in = zombie(5, 5), out = zombie(40, 40);
        // The player joins after the zombies exist, so the checkpoint taken when it is granted
        // already holds them.
        ServerPlayer p = host.join("Cube");
        Checkpoints.grant(p);
        die(in);
        die(out);
        Zombie spawnedIn = zombie(-5, -5), spawnedOut = zombie(-40, -40);
        die(p);
        // in returns, out stays dead, spawnedIn is removed, and spawnedOut, beyond the radius,
        // stays.
        assertEquals(List.of(true, false, false, true), Stream.of(in, out, spawnedIn, spawnedOut).map(this::alive).toList());
    }
}
