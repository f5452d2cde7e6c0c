/*
 * Drives the /rbd command through the server's real dispatcher, with one server and two players
 * kept for the whole class: Op, given permission level 2, and Guest, left at the default level.
 * Each test sends a line through run and then checks two things: the reply text, and the state the
 * command should have changed or left alone, such as the saved checkpoint X or the miasma value.
 * The server, the players, their miasma and their checkpoints carry over between tests, so each
 * test sets the values it relies on before asserting.
 */
package com.example.returnbydeath;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** /rbd through the server's command dispatcher. */
class RbdCommandTest {
    /**
     * The field is static, so the whole class shares one world folder; start brings the server up
     * on it once.
     */
    @TempDir
    static Path world;
    static TestHost host;
    static MinecraftServer server;
    static ServerPlayer op;
    static ServerPlayer guest;

    @BeforeAll
    static void start() {
        host = new TestHost(world);
        server = host.server;
        op = host.join("Op");
        // Op gets level 2 so the gated subcommands succeed for it; Guest keeps the default level,
        // which the refusal test expects to be turned away.
        op.permissionLevel = 2;
        guest = host.join("Guest");
        host.tick(1);
    }

    @AfterAll
    static void stop() {
        host.close();
    }

    /** Runs the line as the player and returns what it was sent back. */
    static String run(ServerPlayer player, String line) {
        // Clearing first means the returned text holds only the replies to this line, not
        // leftovers from earlier tests or ticks.
        player.received.clear();
        // The line keeps its leading slash; the source stack carries the player's permission level
        // and is what @s resolves to.
        server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), line);
        // Several replies are joined with newlines, which the bench test splits again with
        // lines().
        return String.join("\n", player.received.stream().map(Component::getString).toList());
    }

    static double checkpointX(ServerPlayer player) {
        // The checkpoint compound holds a "state" compound whose Pos list has three doubles; index
        // 0 is X.
        return RbdData.get(server).checkpoint(player.getUUID()).getCompound("state").getList("Pos", Tag.TAG_DOUBLE).getDouble(0);
    }

    @Test
    void checkpointIsTakenAtOnce() {
        // Moving 7 blocks first makes the stored X differ, so the later equality can only come
        // from the command taking a fresh checkpoint.
        op.moveTo(op.getX() + 7, op.getY(), op.getZ(), 0, 0);
        assertNotEquals(op.getX(), checkpointX(op));
        String out = run(op, "/rbd checkpoint");
        assertTrue(out.contains("Manual checkpoint taken"), out);
        assertEquals(op.getX(), checkpointX(op));
    }

    @Test
    void miasmaShowsScentAndStage() {
        // The stage name is read from the manager, not hard-coded, so the check does not depend on
        // which stage 42 falls in.
        MiasmaManager.set(guest, 42);
        String stage = MiasmaManager.stageName(MiasmaManager.stage(guest));
        String own = run(guest, "/rbd miasma");
        assertTrue(own.contains("Guest's Witch's Scent: 42/100 (" + stage + ")"), own);
        // The named form run by Op must print the same line as Guest's own query: the target's
        // name, not the sender's.
        String other = run(op, "/rbd miasma Guest");
        assertTrue(other.contains("Guest's Witch's Scent: 42/100 (" + stage + ")"), other);
    }

    @Test
    void miasmaSetWithinRange() {
        // 100 is the top of the accepted range; the next test shows that 101 is refused.
        String out = run(op, "/rbd miasma Guest set 100");
        assertEquals(100, MiasmaManager.get(guest));
        assertTrue(out.contains("to 100 (" + MiasmaManager.stageName(MiasmaManager.stage(guest)) + ")"), out);
        // @s resolves to the sender, so this resets Op's own miasma to 0.
        run(op, "/rbd miasma @s set 0");
        assertEquals(0, MiasmaManager.get(op));
    }

    @Test
    void miasmaSetOutOfRangeIsRefused() {
        MiasmaManager.set(guest, 10);
        // 101 is rejected by the argument's bound before the command runs, so the 10 set
        // beforehand must survive.
        String out = run(op, "/rbd miasma Guest set 101");
        assertTrue(out.contains("must not be more than 100"), out);
        assertEquals(10, MiasmaManager.get(guest));
    }

    @Test
    void playerWithoutPermissionIsRefused() {
        op.moveTo(op.getX() + 3, op.getY(), op.getZ(), 0, 0);
        run(op, "/rbd checkpoint");
        // Guest moves 5 blocks so that a checkpoint taken despite the refusal would show up as a
        // changed stored X.
        guest.moveTo(guest.getX() + 5, guest.getY(), guest.getZ(), 0, 0);
        double before = checkpointX(guest);
        assertTrue(run(guest, "/rbd checkpoint").contains("Incorrect argument for command"));
        assertEquals(before, checkpointX(guest));

        MiasmaManager.set(guest, 10);
        assertTrue(run(guest, "/rbd miasma Guest set 50").contains("Incorrect argument for command"));
        assertEquals(10, MiasmaManager.get(guest));

        // The bench must neither run nor report, so no "fast/chunk" timing line may appear in the
        // reply.
        String bench = run(guest, "/rbd bench 2");
        assertTrue(bench.contains("Incorrect argument for command"), bench);
        assertFalse(bench.contains("fast/chunk"), bench);
    }

    @Test
    void benchTimesBothPathsAndKeepsTheRealJournal() {
        ServerLevel level = op.serverLevel();
        // The checkpoint comes first so the glowstone placed afterwards is a journaled change that
        // a later rewind must undo.
        run(op, "/rbd checkpoint");
        // A real change, away from the bench cube.
        BlockPos real = op.blockPosition().offset(-4, 0, -4);
        // The state before the change is kept to compare against after the final rewind.
        BlockState old = level.getBlockState(real);
        TestHost.setBlock(level, real, Blocks.GLOWSTONE.defaultBlockState());

        // Two spots where the bench works, 3 apart on each axis, are sampled; both must be back to
        // their prior state after the bench.
        BlockPos cube = op.blockPosition().offset(2, 0, 2);
        BlockState cubeBefore = level.getBlockState(cube);
        String out = run(op, "/rbd bench 4");
        List<String> lines = out.lines().toList();
        assertTrue(lines.stream().anyMatch(l -> l.startsWith("[RBD] fast/chunk: total")), out);
        assertTrue(lines.stream().anyMatch(l -> l.startsWith("[RBD] classic/setBlock: total")), out);
        // Exactly two aftermath lines are expected, one for each timed path.
        assertEquals(2, lines.stream().filter(l -> l.startsWith("[RBD] Aftermath queued: ")).count(), out);
        assertEquals(cubeBefore, level.getBlockState(cube));
        assertEquals(cubeBefore, level.getBlockState(cube.offset(3, 3, 3)));
        // After the bench the static override is cleared and the benchmark flag is down, so
        // rewinds that follow run under normal settings.
        assertNull(WorldRewindManager.fastOverride);
        assertFalse(WorldRewindManager.benchmarkRun);
        // The real change, outside the bench's area, is left standing by the bench.
        assertEquals(Blocks.GLOWSTONE.defaultBlockState(), level.getBlockState(real));

        // A holder's death afterwards still rewinds the real change.
        Checkpoints.grant(op);
        // The 1000-point hit is lethal, yet the holder must stay alive and the glowstone revert,
        // which shows the bench left the real journal intact.
        op.hurt(op.damageSources().generic(), 1000f);
        assertTrue(op.isAlive());
        assertEquals(old, level.getBlockState(real));
    }
}
