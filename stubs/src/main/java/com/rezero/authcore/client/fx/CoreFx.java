// Stand-in for Re:AuthCore's com.rezero.authcore.client.fx.CoreFx: screen effects and shrouds mods hold each tick.
package com.rezero.authcore.client.fx;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Effects and shrouds live for the client tick they were sent in and the next one, unless sent again
 * ({@link #tick()}, run by each client tick, ages them). Nothing is drawn: the composed settings and the
 * held shrouds are kept for reading.
 */
public final class CoreFx {
    private static final int LIFE = 2;
    private static final Map<String, Sustained> EFFECTS = new LinkedHashMap<>();
    private static final Map<String, Shroud> SHROUDS = new LinkedHashMap<>();

    private CoreFx() {}

    /** Grades the screen with this effect while it keeps being sent. */
    public static void sustain(String id, Effect effect) {
        Sustained old = EFFECTS.get(id);
        EFFECTS.put(id, new Sustained(effect, old == null ? 0 : old.age, LIFE));
    }

    /** Covers the screen with a colour at this strength (1 covers it fully) while it keeps being sent. */
    public static void shroudHeld(String id, float strength, int rgb) {
        SHROUDS.put(id, new Shroud(strength, rgb, LIFE));
    }

    /** Whether a held shroud covers the whole screen, as in a cutscene. */
    public static boolean cinematic() {
        for (Shroud shroud : SHROUDS.values()) {
            if (shroud.strength >= 1f) return true;
        }
        return false;
    }

    /** Stand-in: ages effects and shrouds by one client tick, dropping those not sent again. */
    public static void tick() {
        EFFECTS.replaceAll((id, e) -> new Sustained(e.effect, e.age + 1, e.life - 1));
        EFFECTS.values().removeIf(e -> e.life <= 0);
        SHROUDS.replaceAll((id, s) -> new Shroud(s.strength, s.rgb, s.life - 1));
        SHROUDS.values().removeIf(s -> s.life <= 0);
    }

    /** Stand-in: the settings all live effects compose to now, in the order they were first sent. */
    public static Settings settings() {
        Settings settings = new Settings();
        Passes passes = new Passes();
        for (Sustained e : EFFECTS.values()) e.effect.apply(e.age, settings, passes);
        return settings;
    }

    /** Stand-in: drops every effect and shroud. */
    public static void clear() {
        EFFECTS.clear();
        SHROUDS.clear();
    }

    @FunctionalInterface
    public interface Effect {
        /** t: ticks since the effect was first sent without a break. */
        void apply(float t, Settings settings, Passes passes);
    }

    /** The screen grading effects write into; each starts at zero. */
    public static final class Settings {
        public float desaturate;
        public float grain;
        public float contrast;
        public float aberration;
        private final List<Vignette> vignettes = new ArrayList<>();

        public void addVignette(int rgb, float strength) {
            vignettes.add(new Vignette(rgb, strength));
        }

    }

    public record Vignette(int rgb, float strength) {
    }

    public record Shroud(float strength, int rgb, int life) {
    }

    /** Extra post passes an effect may ask for; the stand-in runs none. */
    public static final class Passes {
    }

    private record Sustained(Effect effect, int age, int life) {
    }
}
