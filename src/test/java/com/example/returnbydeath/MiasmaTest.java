/*
 * Tests the Witch's Scent on one player in a fresh host per test. It checks that the scent decays
 * over time and that scent values map to stages. With enough scent, a survival player draws nearby
 * monsters that can see them, as long as the rule is on, and at stage two nearby wolves growl and
 * cats hiss. Mobs are spawned at offsets from the player at y 64.
 */
package com.example.returnbydeath;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The Witch's Scent: decay, stages, monsters drawn to the player, animals that growl and hiss. */
class MiasmaTest {
    @TempDir
    Path dir;
    TestHost host;
    ServerLevel lv;
    ServerPlayer p;

    @BeforeEach
    void start() {
        host = new TestHost(dir);
        lv = host.server.overworld();
        p = host.join("Scent");
    }

    @AfterEach
    void stop() {
        host.close();
    }

    /**
     * Spawns the mob at the given x and z offsets from the player, at y 64.
     */
    private <T extends Mob> T mob(EntityType<T> type, double dx, double dz) {
        T m = type.create(lv);
        m.moveTo(p.getX() + dx, 64, p.getZ() + dz, 0, 0);
        lv.addFreshEntity(m);
        return m;
    }

    @Test
    void scentDecaysPerMinuteAndSetsTheStage() {
        host.set(ModConfig.MIASMA_DECAY_PER_MINUTE, 7);
        MiasmaManager.set(p, 150);
        // One minute of ticks; the scent starts at 150 and must have decayed to 93.
        host.tick(1200);
        assertEquals(93, MiasmaManager.get(p));
        // Stages start at 25, 50 and 75: 24 is stage 0, 25 and 49 are stage 1, 50 and 74 are stage
        // 2, 75 is stage 3.
        assertEquals(List.of(0, 1, 1, 2, 2, 3), IntStream.of(24, 25, 49, 50, 74, 75).map(m -> {
            MiasmaManager.set(p, m);
            return MiasmaManager.stage(p);
        }).boxed().toList());
    }

    @Test
    void scentDrawsMonstersToASurvivalPlayer() {
        MiasmaManager.set(p, 30);
        // Two blocks of stone stacked at x - 3 stand between the player and the zombie at x - 6,
        // hiding it from the player.
        BlockPos wall = p.blockPosition().offset(-3, 0, 0);
        lv.setBlock(wall, Blocks.STONE.defaultBlockState(), 3);
        lv.setBlock(wall.above(), Blocks.STONE.defaultBlockState(), 3);
        // Round 0 is survival with the rule on, the only round where the scent draws mobs; round 1
        // is creative and round 2 turns the rule off.
        for (int c = 0; c < 3; c++) {
            boolean on = c == 0;
            p.setGameMode(c == 1 ? GameType.CREATIVE : GameType.SURVIVAL);
            host.rule(ModGameRules.RBD_MIASMA, c != 2);
            // near is 5 blocks away, far is 11.5, hidden is behind the wall, and out is 20 blocks
            // off along z.
            Zombie near = mob(EntityType.ZOMBIE, 5, 0), far = mob(EntityType.ZOMBIE, 11.5, 0),
                    hidden = mob(EntityType.ZOMBIE, -6, 0), out = mob(EntityType.ZOMBIE, 0, 20);
            host.tick(45);
            assertEquals(on ? p : null, near.getTarget());
            assertNull(far.getTarget());
            // far has no target yet, but in the drawing round it has walked to within 11 blocks,
            // and otherwise it has not.
            assertEquals(on, far.getX() - p.getX() < 11);
            assertNull(hidden.getTarget());
            // out has not moved at all, since it is too far to be drawn.
            assertEquals(20, out.getZ() - p.getZ(), 0.01);
            host.tick(40);
            // Forty more ticks later, far also targets the player, but only in the drawing round.
            assertEquals(on ? p : null, far.getTarget());
            // Removes this round's zombies, so that in the next round they neither act nor get
            // counted.
            List.of(near, far, hidden, out).forEach(Mob::discard);
        }
    }

    @Test
    void wolvesGrowlAndCatsHissAtStageTwo() {
        // Twenty wolves at x + 4 and twenty cats at x - 4, spread along z from -10 to 9.
        for (int i = 0; i < 20; i++) {
            mob(EntityType.WOLF, 4, i - 10);
            mob(EntityType.CAT, -4, i - 10);
        }
        // A scent of 45 is stage 1, so 300 ticks pass with neither sound.
        MiasmaManager.set(p, 45);
        host.tick(300);
        assertEquals(Set.of(), heard());
        // At 55, stage 2, both a wolf growl and a cat hiss are heard within 300 ticks.
        MiasmaManager.set(p, 55);
        host.tick(300);
        assertEquals(Set.of(SoundEvents.WOLF_GROWL, SoundEvents.CAT_HISS), heard());
    }

    /**
     * The distinct growl and hiss sounds played in the level, ignoring all others.
     */
    private Set<Object> heard() {
        return lv.sounds.stream().map(Level.PlayedSound::sound)
                .filter(s -> s == SoundEvents.WOLF_GROWL || s == SoundEvents.CAT_HISS).collect(Collectors.toSet());
    }
}
