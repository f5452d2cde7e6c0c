/*
 * Covers the Witch of Envy's event and the Satella's Love box, with a fresh server in each test.
 * start shortens the witch config so that a roll comes every 100 ticks and always hits, the omen
 * lasts 100 ticks and the answer window 100. at puts the player's chunk in a biome and sets the
 * time of day, both of which the roll depends on. Tests advance tick by tick and read the event's
 * phase, the spawned witch, the client's screen, and the fog and sound volumes a frame gets.
 * Config changed through host.set is restored when each try-with-resources host closes.
 */
package com.example.returnbydeath;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.returnbydeath.client.WitchChoiceScreen;
import com.example.returnbydeath.witch.WitchEvent;
import com.example.returnbydeath.witch.WitchEvent.Phase;
import com.example.returnbydeath.witch.WitchOfEnvyEntity;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The Witch of Envy's event (rolls, answers, cooldown, her client effects) and Satella's Love box. */
class WitchTest {
    @TempDir
    Path world;

    /** A roll every 100 ticks that always hits, 100 ticks of omen, 100 to answer. */
    private static ServerPlayer start(TestHost host, String name, int cooldownMinutes) {
        // At 20 ticks a second, 5 seconds is the 100 ticks the tests count with.
        host.set(ModConfig.WITCH_CHECK_SECONDS, 5);
        host.set(ModConfig.WITCH_CHANCE, 1.0);
        host.set(ModConfig.WITCH_OMEN_SECONDS, 5);
        host.set(ModConfig.WITCH_CHOICE_SECONDS, 5);
        host.set(ModConfig.WITCH_REFUSED_COOLDOWN_MINUTES, cooldownMinutes);
        return host.join(name);
    }

    private static void at(ServerPlayer p, ResourceKey<Biome> biome, long dayTime) {
        // The biome is set on the player's whole chunk; in vanilla day time 18000 is midnight and
        // 6000 is noon.
        p.serverLevel().setBiome(new ChunkPos(p.blockPosition()), biome);
        p.serverLevel().setDayTime(dayTime);
    }

    private static WitchOfEnvyEntity witch(ServerPlayer p) {
        // Returns the first witch found in the level, or null; at most one is expected per test.
        for (Entity e : p.serverLevel().getAllEntities()) if (e instanceof WitchOfEnvyEntity w) return w;
        return null;
    }

    private static float play(Minecraft mc, SoundEvent sound, SoundSource source) {
        // Fixed seed with unit volume and pitch, so any volume below 1 comes from the omen's sound
        // handling.
        SimpleSoundInstance s = new SimpleSoundInstance(sound, source, 1f, 1f, RandomSource.create(0), 0, 0, 0);
        mc.getSoundManager().play(s);
        return s.getVolume();
    }

    /** The fog, its colour and other sounds as a frame gets them, with the omen shown or not. */
    private static void assertOmen(Minecraft mc, boolean shown) {
        // Posted with a 192 far plane, a 172 near plane and a clear sky colour, so any change
        // means the omen's handlers ran.
        ViewportEvent.RenderFog fog = NeoForge.EVENT_BUS.post(new ViewportEvent.RenderFog(192f, 172f));
        ViewportEvent.ComputeFogColor colour = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFogColor(0.7f, 0.82f, 1f));
        float plain = play(mc, SoundEvents.CAT_HISS, SoundSource.AMBIENT);
        assertEquals(shown, fog.isCanceled());
        assertEquals(shown, fog.getFarPlaneDistance() < 192f);
        assertEquals(shown, colour.getRed() < 0.7f && colour.getGreen() < 0.82f && colour.getBlue() < 1f);
        assertEquals(shown, plain < 1f);
        if (!shown) return;
        // When shown, the near plane must sit within a tenth of the far plane, allowing 1e-4 for
        // rounding.
        assertTrue(fog.getNearPlaneDistance() <= fog.getFarPlaneDistance() * 0.1f + 1e-4f, "near " + fog.getNearPlaneDistance());
        // Other sounds are dimmed but stay above 0.15; her own sound on HOSTILE and sounds on
        // MASTER keep full volume.
        assertTrue(plain > 0.15f, "volume " + plain);
        assertEquals(1f, play(mc, ReturnByDeath.AISHITERU.get(), SoundSource.HOSTILE));
        assertEquals(1f, play(mc, SoundEvents.CAT_HISS, SoundSource.MASTER));
    }

    private static int boxes(ServerPlayer p) {
        return p.getInventory().items.stream().filter(s -> s.is(ReturnByDeath.SATELLAS_LOVE.get()))
                .mapToInt(ItemStack::getCount).sum();
    }

    @Test
    void dueRollWaitsForForestAtNight() {
        try (TestHost host = new TestHost(world)) {
            ServerPlayer p = start(host, "Wanderer", 1);
            // Night in plains for 150 ticks passes a due roll without starting the event.
            at(p, Biomes.PLAINS, 18000);
            host.tick(150);
            assertNull(WitchEvent.phase(p));
            // Forest at noon is refused as well; the roll stays due, so switching to forest night
            // starts the omen on the very next tick.
            at(p, Biomes.FOREST, 6000);
            host.tick(50);
            assertNull(WitchEvent.phase(p));
            at(p, Biomes.FOREST, 18000);
            host.tick(1);
            assertEquals(Phase.OMEN, WitchEvent.phase(p));
        }
    }

    @Test
    void yesOnHerScreenGrantsReturnByDeathAndTheOmenClears() {
        try (TestHost host = new TestHost(world)) {
            ServerPlayer p = start(host, "Chosen", 1);
            Minecraft mc = host.connect(p);
            at(p, Biomes.FOREST, 18000);
            // 99 ticks then 1: the roll at tick 100 starts the omen, and before it the client
            // shows no omen.
            host.tick(99);
            assertOmen(mc, false);
            host.tick(1);
            assertEquals(Phase.OMEN, WitchEvent.phase(p));
            host.tick(80);
            assertOmen(mc, true);
            // By 100 ticks into the omen she exists and is tied to this player's entity id.
            host.tick(20);
            WitchOfEnvyEntity her = witch(p);
            assertEquals(p.getId(), her.viewerId());
            host.tick(60);
            // 260 ticks in all: the omen is over and her choice screen is open on the client.
            assertEquals(Phase.ASKING, WitchEvent.phase(p));
            WitchChoiceScreen screen = assertInstanceOf(WitchChoiceScreen.class, mc.screen);
            double x = screen.width / 2 - 60, y = screen.height / 2 + 22;
            // The first click at the yes spot is ignored; after 20 more ticks the same click
            // answers yes.
            assertFalse(screen.mouseClicked(x, y, 0));
            host.tick(20);
            assertTrue(screen.mouseClicked(x, y, 0));
            // Yes grants the gift, ends the event, removes her and closes the screen; 100 ticks
            // later the omen effects are gone.
            assertTrue(Checkpoints.isHolder(p));
            assertNull(WitchEvent.phase(p));
            assertTrue(her.isRemoved());
            assertNull(mc.screen);
            host.tick(100);
            assertOmen(mc, false);
        }
    }

    @Test
    void noKeepsHerAwayUntilTheCooldownHasPassed() {
        try (TestHost host = new TestHost(world)) {
            ServerPlayer p = start(host, "Refuser", 1);
            at(p, Biomes.FOREST, 18000);
            // 260 ticks put the event in its answer window; the refusal is then given directly on
            // the server.
            host.tick(260);
            WitchEvent.answer(p, false);
            assertEquals(Phase.REFUSED, WitchEvent.phase(p));
            // The one-minute cooldown is 1200 ticks; once it has passed, a later roll starts a
            // fresh omen, and the refusal has not made the player a holder.
            host.tick(1250);
            assertNull(WitchEvent.phase(p));
            host.tick(50);
            assertEquals(Phase.OMEN, WitchEvent.phase(p));
            assertFalse(Checkpoints.isHolder(p));
        }
    }

    @Test
    void silenceWithCooldownZeroIsFinal() {
        try (TestHost host = new TestHost(world)) {
            ServerPlayer p = start(host, "Silent", 0);
            at(p, Biomes.FOREST, 18000);
            // With no answer by 360 ticks, silence counts as a refusal; with cooldown 0, 200 more
            // ticks, two roll periods, bring no new omen.
            host.tick(360);
            assertEquals(Phase.REFUSED, WitchEvent.phase(p));
            host.tick(200);
            assertNull(WitchEvent.phase(p));
        }
    }

    @Test
    void leavingMidEventRemovesHer() {
        try (TestHost host = new TestHost(world)) {
            ServerPlayer p = start(host, "Leaver", 1);
            at(p, Biomes.FOREST, 18000);
            // At 200 ticks the omen is running and she has been spawned.
            host.tick(200);
            WitchOfEnvyEntity her = witch(p);
            assertFalse(her.isRemoved());
            // Removing the player mid-event removes her at once and clears the event.
            host.server.getPlayerList().remove(p);
            assertTrue(her.isRemoved());
            assertNull(WitchEvent.phase(p));
        }
    }

    @Test
    void loveBoxWorksOnlyWithSatellasLoveAndComesOnFirstJoinOnly() {
        try (TestHost host = new TestHost(world)) {
            // With SATELLAS_LOVE off, a new player gets no box, and using one placed by hand
            // neither grants the gift nor consumes the box, though it does send a message.
            ServerPlayer off = host.join("Plain");
            assertEquals(0, boxes(off));
            off.getInventory().items.set(0, new ItemStack(ReturnByDeath.SATELLAS_LOVE.get()));
            off.received.clear();
            off.getItemInHand(InteractionHand.MAIN_HAND).use(off.level(), off, InteractionHand.MAIN_HAND);
            assertFalse(Checkpoints.isHolder(off));
            assertEquals(1, boxes(off));
            assertFalse(off.received.isEmpty());

            host.set(ModConfig.SATELLAS_LOVE, true);
            // With the option on, a first join gives exactly one box, and 150 ticks of forest
            // night start no witch event for this player.
            ServerPlayer p = start(host, "Lover", 1);
            assertEquals(1, boxes(p));
            at(p, Biomes.FOREST, 18000);
            host.tick(150);
            assertNull(WitchEvent.phase(p));
            // Slot 0 is the main hand; using the box grants the gift and consumes it, the death's
            // rewind does not give it back, and rejoining gives no second one.
            p.getItemInHand(InteractionHand.MAIN_HAND).use(p.level(), p, InteractionHand.MAIN_HAND);
            assertTrue(Checkpoints.isHolder(p));
            assertEquals(0, boxes(p));
            p.hurt(p.level().damageSources().generic(), 1000f);
            assertTrue(p.isAlive());
            assertEquals(0, boxes(p));
            host.server.getPlayerList().remove(p);
            assertEquals(0, boxes(host.join("Lover")));
        }
    }
}
