/*
 * Checks that after a rewind the world replays what it did on its own during the ended loop. loop
 * builds a fresh server, grants a holder, plants wheat at a, b and c, adds three walking zombies
 * and takes a checkpoint. Then, at loop tick 5, it produces rain, a natural bolt, a natural zombie
 * and random-tick growth at a and b, and kills the holder later to end the loop. parts reads the
 * five echoed effects as booleans, in a fixed order, so tests can compare them against what should
 * have replayed.
 */
package com.example.returnbydeath;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.returnbydeath.util.BlockHooks;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.NaturalSpawner;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ServerLevelData;
import net.neoforged.neoforge.common.ModConfigSpec;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** World Echo: what the world did on its own in the ended loop happens again after a rewind. */
class WorldEchoTest {
    static final BlockState WHEAT = Blocks.WHEAT.defaultBlockState();
    @TempDir
    Path dir;
    TestHost host;
    ServerLevel lv;
    ServerPlayer p;
    BlockPos a, b, c, bolt;
    UUID born;
    final Zombie[] walkers = new Zombie[3];
    double x0;

    @AfterEach
    void stop() {
        host.close();
    }

    // Loop 1: at loop tick 5 rain, a natural bolt, a natural zombie, random-tick growth at a and b; three zombies walk 10 blocks east.
    private void loop(Path world, int ticks, ModConfigSpec.BooleanValue off) {
        // Any host from an earlier loop is closed first, and the off switch, when given, is set
        // false before the player joins.
        if (host != null) host.close();
        host = new TestHost(world);
        if (off != null) host.set(off, false);
        lv = host.server.overworld();
        p = host.join("Echo");
        Checkpoints.grant(p);
        a = p.blockPosition().offset(3, 0, 3);
        b = a.north();
        c = a.offset(0, 0, 1);
        bolt = a.offset(-8, 0, 0);
        // c also gets wheat but is not grown in loop 1, so its growth later is new, not echoed.
        for (BlockPos pos : List.of(a, b, c)) TestHost.setBlock(lv, pos, WHEAT);
        x0 = p.getX() + 2;
        for (int i = 0; i < 3; i++) {
            walkers[i] = new Zombie(EntityType.ZOMBIE, lv);
            walkers[i].moveTo(x0, 64, p.getZ() - 6 - 4 * i, 0, 0);
            lv.addFreshEntity(walkers[i]);
        }
        host.tick(1);
        // The checkpoint comes before any walker moves, so the walk and every tick-5 event lie
        // inside the loop that ends.
        Checkpoints.checkpoint(host.server);
        for (Zombie z : walkers) z.getNavigation().moveTo(x0 + 10, 64, z.getZ(), 1.0);
        host.tick(5);
        weather().setRaining(true);
        weather().setRainTime(5000);
        lv.strikeNaturalLightning(bolt);
        born = NaturalSpawner.spawnMob(lv, EntityType.ZOMBIE, a.offset(0, 0, 6)).getUUID();
        // Both growths must really happen during the loop; grow returns false when the echo takes
        // over the tick.
        assertTrue(grow(a) && grow(b));
        host.tick(ticks - 5);
        p.hurt(lv.damageSources().generic(), 1000f);
        // Rain is switched off after the death, so rain afterwards can only come from the echo.
        weather().setRaining(false);
    }

    private ServerLevelData weather() {
        return (ServerLevelData) lv.getLevelData();
    }

    // A random tick as ServerLevelMixin runs it, its setBlock through LevelMixin's hook.
    private boolean grow(BlockPos pos) {
        // A true return means this tick is not run here; otherwise the finally ensures
        // exitRandomTick follows the tick even if it throws.
        if (WorldEcho.enterRandomTick(lv, pos)) return false;
        try {
            BlockState s = lv.getBlockState(pos);
            // The hook gets the next age by hand, as the crop's own setBlock would pass through
            // it.
            BlockHooks.beforeSetBlock(lv, pos, s.setValue(CropBlock.AGE, s.getValue(CropBlock.AGE) + 1));
            s.randomTick(lv, pos, lv.random);
        } finally {
            WorldEcho.exitRandomTick();
        }
        return true;
    }

    private boolean struck() {
        return lv.getAllEntities().stream().anyMatch(e -> e instanceof LightningBolt && e.blockPosition().equals(bolt));
    }

    private double moved(int i) {
        return lv.getEntity(walkers[i].getUUID()).getX() - x0;
    }

    // Rain, the bolt, the natural zombie, a's growth, the first walker on its way.
    private List<Boolean> parts() {
        // A walker counts as on its way once it is more than 0.3 blocks east of x0.
        return List.of(weather().isRaining(), struck(), lv.getEntity(born) != null, lv.getBlockState(a) != WHEAT, moved(0) > 0.3);
    }

    @Test
    void theEndedLoopHappensAgainAtTheSameTick() {
        loop(dir, 500, null);
        host.tick(1);
        // Hitting walkers 1 and 2 just after the rewind must stop them repeating their walk.
        for (int i = 1; i < 3; i++) walkers[i].hurt(lv.damageSources().playerAttack(p), 1f);
        host.tick(1);
        // b is cleared, and while the echo owns those events new natural ones are refused: no
        // spawn, no bolt and no growth at a, though c still grows.
        TestHost.setBlock(lv, b, Blocks.AIR.defaultBlockState());
        assertNull(NaturalSpawner.spawnMob(lv, EntityType.ZOMBIE, a.offset(0, 0, -6)));
        lv.strikeNaturalLightning(bolt);
        assertFalse(struck());
        assertFalse(grow(a));
        assertTrue(grow(c));
        host.tick(3);
        // Four ticks after the rewind only the first walker moves; the fifth brings rain, bolt,
        // zombie and growth at a, while b stays air.
        assertEquals(List.of(false, false, false, false, true), parts());
        host.tick(1);
        assertEquals(List.of(true, true, true, true, true), parts());
        assertEquals(Blocks.AIR.defaultBlockState(), lv.getBlockState(b));
        host.tick(194);
        walkers[2].hurt(lv.damageSources().playerAttack(p), 1f);
        host.tick(40);
        // Walker 0 arrives about 10 blocks east, while hit walker 1 stays put until FATE_CONVERGES
        // is on; walker 2, hit later, needs longer before it also walks.
        assertEquals(10, moved(0), 2);
        assertEquals(0, moved(1), 0.01);
        host.set(ModConfig.FATE_CONVERGES, true);
        host.tick(80);
        assertEquals(10, moved(1), 2);
        assertEquals(0, moved(2), 0.01);
        host.tick(160);
        assertEquals(10, moved(2), 2);
    }

    @Test
    void eachSwitchStopsItsPart() {
        // The first switch turns off the whole echo, so all five parts stay false; each later
        // switch turns off only its own part, found at index i - 1 in parts.
        List<ModConfigSpec.BooleanValue> off = List.of(ModConfig.WORLD_ECHO, ModConfig.ECHO_WEATHER, ModConfig.ECHO_LIGHTNING,
                ModConfig.ECHO_SPAWNS, ModConfig.ECHO_WORLD_TICKS, ModConfig.ECHO_MOB_PATHS);
        for (int i = 0; i < off.size(); i++) {
            // Each round gets its own subfolder and a 60-tick loop; 6 ticks after the rewind every
            // part still switched on should have replayed.
            loop(dir.resolve("s" + i), 60, off.get(i));
            host.tick(6);
            List<Boolean> want = new ArrayList<>(List.of(i > 0, i > 0, i > 0, i > 0, i > 0));
            if (i > 0) want.set(i - 1, false);
            assertEquals(want, parts(), "switch " + i);
        }
    }
}
