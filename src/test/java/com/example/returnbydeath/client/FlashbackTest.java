/*
 * Drives a server and its connected client through TestHost to check what a rewind shows on
 * screen: memory flashes captured during a loop, the cutscene a long fall plays instead, and the
 * black screen held while the world is restored. Each test starts from a checkpoint taken just
 * after the player connects, with auto checkpoints off and both chances at 100%, so the outcome
 * turns only on loop length, fall height and config. Client state is read straight from the static
 * fields of FlashbackClient and CoreFx, and drawn quads from BufferUploader.DRAWN.
 */
package com.example.returnbydeath.client;


import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.returnbydeath.Checkpoints;
import com.example.returnbydeath.ModConfig;
import com.example.returnbydeath.ModGameRules;
import com.example.returnbydeath.TestHost;
import com.example.returnbydeath.WorldRewindManager;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.rezero.authcore.client.fx.CoreFx;

import java.nio.file.Path;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Memory flashes, the fall death's cutscene and the black screen, as the server drives the client. */
class FlashbackTest {
    @TempDir
    Path world;
    TestHost host;
    ServerPlayer p;

    @BeforeEach
    void start() {
        host = new TestHost(world);
        // Auto checkpoints are off so no checkpoint lands inside a loop a test is measuring.
        host.rule(ModGameRules.RBD_AUTO_CHECKPOINT, false);
        // A shot every 5 seconds is one per 100 ticks, and the one-minute minimum loop is 1200
        // ticks.
        host.set(ModConfig.FLASHBACK_CAPTURE_INTERVAL_SECONDS, 5);
        host.set(ModConfig.FLASHBACK_SHOTS, 3);
        host.set(ModConfig.FLASHBACK_MIN_LOOP_MINUTES, 1);
        host.set(ModConfig.FLASHBACK_CHANCE_PERCENT, 100);
        host.set(ModConfig.FALL_DEATH_CHANCE_PERCENT, 100);
        p = host.join("Loop");
        Checkpoints.grant(p);
        host.connect(p);
        Checkpoints.checkpoint(host.server);
    }

    @AfterEach
    void stop() {
        host.close();
    }

    /** Dies into a rewind after a loop of the given client ticks; a fall from {@code fall} blocks if above 0. */
    private void die(int loopTicks, float fall) {
        host.tick(loopTicks);
        p.fallDistance = fall;
        // The 100 damage kills the player, which starts the rewind; the damage source picks
        // between fall and ordinary death handling.
        p.hurt(fall > 0 ? p.damageSources().fall() : p.damageSources().generic(), 100);
    }

    private static void assertNoFlash() {
        assertEquals(-1, FlashbackClient.playing);
        assertTrue(FlashbackClient.kept.isEmpty());
    }

    @Test
    void aLongLoopKeepsItsShotsAndPlaysThem() {
        host.tick(1300);
        assertEquals(3, FlashbackClient.kept.size());
        // 1300 ticks at one capture per 100 ticks gives 13 captures, but FLASHBACK_SHOTS caps the
        // kept list at 3.
        assertEquals(13, FlashbackClient.seen);
        Checkpoints.checkpoint(host.server);
        assertTrue(FlashbackClient.kept.isEmpty());
        // 1200 ticks is exactly the one-minute minimum, so a loop of this length qualifies.
        die(1200, 0);
        assertEquals(0, FlashbackClient.playing);
        BufferUploader.DRAWN.clear();
        host.tick(1);
        assertSame(FlashbackClient.memoryShader, BufferUploader.DRAWN.get(0).shader());
        assertNotNull(FlashbackClient.memoryShader);
        // Each of the 3 frames lasts FRAME_TICKS; one tick has already run, so after
        // 3*FRAME_TICKS-2 more the last frame (index 2) is showing, and the next tick ends the
        // flash.
        host.tick(FlashbackClient.FRAME_TICKS * 3 - 2);
        assertEquals(2, FlashbackClient.playing);
        host.tick(1);
        assertNoFlash();
    }

    @Test
    void aShortLoopOrChanceZeroPlaysNothing() {
        // One tick short of the 1200-tick minimum.
        die(1199, 0);
        assertNoFlash();
        host.set(ModConfig.FLASHBACK_CHANCE_PERCENT, 0);
        die(1300, 0);
        assertNoFlash();
    }

    @Test
    void aQualifyingFallDeathPlaysTheCutsceneInstead() {
        // One block under FALL_DEATH_MIN_BLOCKS gives an ordinary flash instead of the cutscene.
        die(1200, ModConfig.FALL_DEATH_MIN_BLOCKS.get() - 1);
        assertEquals(0, FlashbackClient.playing);
        // Lets that flash run out so it cannot hide what the next death does.
        host.tick(FlashbackClient.FRAME_TICKS * 3);
        die(1200, ModConfig.FALL_DEATH_MIN_BLOCKS.get());
        // At the minimum height the cutscene replaces the flash, and it starts on the following
        // client tick.
        assertNoFlash();
        host.tick(1);
        assertTrue(CoreFx.cinematic());
        host.tick(CoreFxBridge.CUTSCENE_TICKS + 1);
        assertFalse(CoreFx.cinematic());
    }

    /** Whether the screen is shrouded at a client tick while the server is rewinding. */
    private boolean shroudedDuringTheRewind() {
        Zombie zombie = new Zombie(EntityType.ZOMBIE, p.level());
        zombie.moveTo(p.getX() + 8, p.getY(), p.getZ());
        p.level().addFreshEntity(zombie);
        host.tick(1);
        Checkpoints.checkpoint(host.server);
        // Discarding the checkpointed zombie leaves the rewind an entity to bring back, so a join
        // event fires while isRewinding is set.
        zombie.discard();
        // A one-element array lets the lambda hand its result back out.
        boolean[] shrouded = {false};
        Consumer<EntityJoinLevelEvent> during = e -> {
            if (!WorldRewindManager.isRewinding) return;
            Minecraft.getInstance().tick();
            shrouded[0] = CoreFx.cinematic();
        };
        NeoForge.EVENT_BUS.addListener(during);
        try {
            die(1, 0);
        } finally {
            // Removed in finally so this listener cannot fire on a later call or in another test,
            // even if the death throws.
            NeoForge.EVENT_BUS.unregister(during);
        }
        return shrouded[0];
    }

    @Test
    void theBlackScreenHoldsUntilTheRewindIsDoneOnlyWhenAskedFor() {
        assertFalse(shroudedDuringTheRewind());
        host.set(ModConfig.RBD_BLACK_SCREEN, true);
        assertTrue(shroudedDuringTheRewind());
        // CoreFx keeps a shroud only for the tick it was sent in and the next, so two ticks
        // without a resend clear it.
        host.tick(2);
        assertFalse(CoreFx.cinematic());
    }
}
