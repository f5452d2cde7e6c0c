/*
 * Tests the chat taboo end to end through a player's chat: once a player holds checkpoints, saying
 * "return by death" in any casing is cancelled before others receive it, brings the Unseen Hand
 * for a while, hurts the speaker and adds scent. The damage grows with each violation counted in
 * the configured window and drops back once the window has passed. Scent is added only by the
 * first violation of a window. The second test shows that a player who holds no checkpoints, or
 * any player once the game rule is off, speaks freely.
 */
package com.example.returnbydeath;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The chat taboo through the server's chat: the cancelled message, the scent, the Unseen Hand. */
class ChatTabooTest {
    @TempDir
    Path world;

    /**
     * With auto checkpoints and the Witch event off, a one-minute window, a scent of 20 for the
     * first violation and no decay, scent can change only through violations, so the values
     * checked are exact.
     */
    private static TestHost host(Path world) {
        TestHost host = new TestHost(world);
        host.rule(ModGameRules.RBD_AUTO_CHECKPOINT, false);
        host.set(ModConfig.WITCH_EVENT, false);
        host.set(ModConfig.VIOLATION_WINDOW_MINUTES, 1);
        host.set(ModConfig.MIASMA_FIRST_VIOLATION, 20);
        host.set(ModConfig.MIASMA_DECAY_PER_MINUTE, 0);
        return host;
    }

    /**
     * Every Unseen Hand entity in the speaker's level, root and segments alike, whoever it
     * targets.
     */
    private static List<UnseenHandEntity> hands(ServerPlayer p) {
        return p.serverLevel().getAllEntities().stream()
                .filter(e -> e instanceof UnseenHandEntity).map(e -> (UnseenHandEntity) e).toList();
    }

    /** Speaks the taboo with full health; checks nobody heard it and the hand came and went; returns the damage. */
    private static float violation(TestHost host, ServerPlayer speaker, ServerPlayer other) {
        // Full health first, so that max health minus the health left is exactly the damage this
        // one violation dealt.
        speaker.setHealth(speaker.getMaxHealth());
        other.received.clear();
        speaker.chat("I can Return-By death");
        assertTrue(other.received.isEmpty());
        List<UnseenHandEntity> hands = hands(speaker);
        // The hand is one root plus SEGMENTS more entities, all aimed at the speaker.
        assertEquals(UnseenHandEntity.SEGMENTS + 1, hands.size());
        assertEquals(1, hands.stream().filter(UnseenHandEntity::isRoot).count());
        assertTrue(hands.stream().allMatch(h -> h.getTarget() == speaker));
        // After 80 ticks every hand entity must be gone, so its lifetime fits within that span.
        host.tick(80);
        assertTrue(hands(speaker).isEmpty());
        return speaker.getMaxHealth() - speaker.getHealth();
    }

    @Test
    void violationsBringTheHandAndCountInTheirWindow() {
        try (TestHost host = host(world)) {
            ServerPlayer speaker = host.join("Speaker"), other = host.join("Listener");
            // Only a checkpoint holder is bound by the taboo.
            Checkpoints.grant(speaker);
            host.tick(1);
            int start = host.server.getTickCount();
            assertEquals(6f, violation(host, speaker, other), 0.01f);
            assertEquals(20, MiasmaManager.get(speaker));
            // The second violation in the window deals twice the first (6 then 12), while the
            // scent stays at 20.
            assertEquals(12f, violation(host, speaker, other), 0.01f);
            assertEquals(20, MiasmaManager.get(speaker));
            // Ticks up to exactly 1200 ticks (one minute) after start, so the window has run out
            // and the next violation counts as a first again: 6 damage and a further 20 scent, for
            // 40.
            host.tick(start + 1200 - host.server.getTickCount());
            assertEquals(6f, violation(host, speaker, other), 0.01f);
            assertEquals(40, MiasmaManager.get(speaker));
        }
    }

    @Test
    void aNonHolderOrTheRuleOffSpeaksFreely() {
        try (TestHost host = host(world)) {
            ServerPlayer holder = host.join("Holder"), other = host.join("Other");
            Checkpoints.grant(holder);
            holder.received.clear();
            // A non-holder's message reaches the holder.
            other.chat("return by death");
            assertEquals(1, holder.received.size());
            host.rule(ModGameRules.RBD_CHAT_TABOO, false);
            holder.chat("Return by Death");
            // With the rule off, the holder's own message is delivered and counted in the holder's
            // received list.
            assertEquals(2, holder.received.size());
            assertTrue(hands(holder).isEmpty() && hands(other).isEmpty());
            assertEquals(0, MiasmaManager.get(holder) + MiasmaManager.get(other));
        }
    }
}
