// Stand-in for Re:AuthCore's com.rezero.authcore.client.fx.CoreFx: screen effects held each tick.
package com.rezero.authcore.client.fx;

import java.util.*;

/** Effects and shrouds live for the tick they were sent in and the next one unless sent again; nothing is drawn. */
public final class CoreFx {
    public static final Map<String, Held<Effect>> EFFECTS = new LinkedHashMap<>();
    public static final Map<String, Held<Shroud>> SHROUDS = new LinkedHashMap<>();
    private static int ticks;

    public static void sustain(String id, Effect effect) {
        EFFECTS.put(id, new Held<>(effect, ticks));
    }

    public static void shroudHeld(String id, float strength, int rgb) {
        SHROUDS.put(id, new Held<>(new Shroud(strength, rgb), ticks));
    }

    public static boolean cinematic() {
        return SHROUDS.values().stream().anyMatch(s -> s.value.strength >= 1f);
    }

    public static void tick() {
        ticks++;
        EFFECTS.values().removeIf(e -> e.sent < ticks - 1);
        SHROUDS.values().removeIf(s -> s.sent < ticks - 1);
    }

    public interface Effect {
        void apply(float t, Settings settings, Passes passes);
    }

    public static final class Settings {
        public float desaturate, grain, contrast, aberration;
        public final List<Vignette> vignettes = new ArrayList<>();

        public void addVignette(int rgb, float strength) {
            vignettes.add(new Vignette(rgb, strength));
        }
    }

    public static final class Passes {
    }

    public record Vignette(int rgb, float strength) {
    }

    public record Shroud(float strength, int rgb) {
    }

    public record Held<T>(T value, int sent) {
    }
}
