package com.example.returnbydeath.client;

import com.example.returnbydeath.ReturnByDeath;
import com.example.returnbydeath.witch.WitchOfEnvyEntity;
import com.rezero.authcore.client.fx.CoreFx;
import com.rezero.authcore.voxel.common.VoxelParticles;

import java.lang.reflect.Field;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.AbstractSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.client.event.sound.PlaySoundEvent;

/**
 * Client side of the Witch of Envy: eases the server's omen level, spawns the omen
 * particles and whispers around the player, grades the screen, thickens the fog,
 * muffles other sounds, and trails shadow wisps off every visible witch.
 *
 * <p>{@link #QUIET} is how far other sounds are scaled down at full omen strength.
 */
@EventBusSubscriber(modid = "returnbydeath", value = Dist.CLIENT)
public final class WitchClient {
    private WitchClient() {}

    // Shared witch palette.
    static final int DARK = 0x221044;    // vignette tint
    static final int VIOLET = 0x5111B9;
    static final int GLOW = 0x7A30FF;
    static final int RIM = 0x9a3cff;
    static final int BLACK = 0x05030A;

    /** Omen strength: the server's target and the eased value shown on the client. */
    private static float target, shown;
    /** Ticks until she may whisper in your ear again. */
    private static int whisperIn = 120;
    private static boolean heartbeat;

    /** Server-driven omen strength, clamped to 0..1. */
    public static void omen(float level) {
        target = Mth.clamp(level, 0f, 1f);
        // Reaching zero rearms the heartbeat so it plays again the next time the omen passes 0.75.
        if (target <= 0f) heartbeat = false;
    }

    /** Opens the choice screen for the given time, or closes it when seconds is 0 or less. */
    public static void choice(int seconds) {
        Minecraft mc = Minecraft.getInstance();
        if (seconds > 0) mc.setScreen(new WitchChoiceScreen(seconds));
        // Only close the screen if it is the choice screen; anything else open stays.
        else if (mc.screen instanceof WitchChoiceScreen) mc.setScreen(null);
    }

    /** Volume factor for other sounds at full omen strength. */
    static final float QUIET = 0.15f;

    /** AbstractSoundInstance's private volume field, or null if it cannot be reached. */
    private static final Field VOLUME = volumeField();

    private static Field volumeField() {
        try {
            Field f = AbstractSoundInstance.class.getDeclaredField("volume");
            f.setAccessible(true);
            return f;
        } catch (ReflectiveOperationException | RuntimeException e) {
            ReturnByDeath.LOGGER.warn("[RBD] Witch of Envy: cannot muffle the world's sounds ({})",
                    e.toString());
            return null;
        }
    }

    /** Whether the local player sees this witch; a negative viewer id means everyone does. */
    public static boolean sees(WitchOfEnvyEntity w) {
        Minecraft mc = Minecraft.getInstance();
        return w.viewerId() < 0 || (mc.player != null && w.viewerId() == mc.player.getId());
    }

    /**
     * Scales every other sound down while the omen is shown (see {@link #QUIET}). MASTER
     * sounds and this mod's own sounds pass untouched.
     */
    @SubscribeEvent
    public static void onSound(PlaySoundEvent e) {
        SoundInstance s = e.getSound();
        // With no field, or a sound that is not an AbstractSoundInstance, sounds play unchanged.
        if (shown <= 0.01f || VOLUME == null || !(s instanceof AbstractSoundInstance a)) return;
        if (s.getSource() == SoundSource.MASTER) return;
        String ns = s.getLocation().getNamespace();
        if (ns.equals("returnbydeath") || ns.equals("reauthcore")) return;
        try {
            // Scaled once as each sound starts: at shown 1 it plays at 15% volume, at 0.5 at
            // 57.5%.
            VOLUME.setFloat(a, VOLUME.getFloat(a) * Mth.lerp(shown, 1f, QUIET));
        } catch (IllegalAccessException ignored) { }
    }

    @SubscribeEvent
    public static void onTick(ClientTickEvent.Post e) {
        Minecraft mc = Minecraft.getInstance();
        // While paused nothing eases, so the omen level holds.
        if (mc.level == null || mc.player == null || mc.isPaused()) return;

        boolean was = shown > 0f;
        // Rises 5% of the gap per tick and falls 8%, so it fades out faster than it builds.
        shown += (target - shown) * (target > shown ? 0.05f : 0.08f);
        // Snapped to exactly 0 so the "shown > 0" checks here and in the fog handlers switch off.
        if (shown < 0.002f) shown = 0f;
        // Music is stopped once, on the tick the omen first becomes visible.
        if (!was && shown > 0f) mc.getMusicManager().stopPlaying();

        RandomSource r = mc.level.random;
        if (shown > 0f) omens(mc, r, shown);

        for (Entity entity : mc.level.entitiesForRendering()) {
            // Wisps only around witches this player is allowed to see.
            if (entity instanceof WitchOfEnvyEntity w && sees(w)) shadow(mc, r, w);
        }
    }

    /** The omen around the player: drifting motes, screen grading, whispers and a heartbeat. */
    private static void omens(Minecraft mc, RandomSource r, float k) {
        LocalPlayer p = mc.player;
        // Motes drift in toward the player, more of them as the omen grows.
        int n = (int) (k * k * 5) + (r.nextFloat() < k * 2 ? 1 : 0);
        for (int i = 0; i < n; i++) {
            double a = r.nextDouble() * Math.PI * 2;
            // Spawn ring 14 to 20 blocks out at k 0, 4 to 10 blocks at k 1.
            double d = Mth.lerp(k, 14.0, 4.0) + r.nextDouble() * 6; // closer as the omen grows
            double x = p.getX() + Math.cos(a) * d;
            double z = p.getZ() + Math.sin(a) * d;
            double y = p.getY() + r.nextDouble() * 3;
            // Horizontal speed is 0.4% of the offset per tick, so every mote heads toward the
            // player.
            mc.level.addParticle(r.nextBoolean() ? VoxelParticles.MIASMA.get() : ReturnByDeath.WITCH_SHADOW.get(),
                    x, y, z, (p.getX() - x) * 0.004, 0.006 + r.nextDouble() * 0.01, (p.getZ() - z) * 0.004);
        }

        // Screen grading: desaturate, vignette, grain, contrast, and aberration near full strength.
        CoreFx.sustain("returnbydeath:witch_omen", (t, s, passes) -> {
            // Max keeps a stronger value another effect may already have set.
            s.desaturate = Math.max(s.desaturate, 0.5f * k);
            s.addVignette(DARK, 0.65f * k);
            s.grain = Math.max(s.grain, 0.35f * k);
            s.contrast = Math.max(s.contrast, 0.2f * k);
            // Aberration ramps from 0 to 0.25 as k goes from 0.8 to 1.
            if (k > 0.8f) s.aberration = Math.max(s.aberration, 0.25f * (k - 0.8f) / 0.2f);
        });
        CoreFx.shroudHeld("returnbydeath:witch_shroud", 0.55f * k, 0x0a0614);

        // A whisper from a random direction, more often and closer as the omen grows.
        if (--whisperIn <= 0) {
            // whisperIn counts down only while the omen is shown, since omens runs only then.
            double a = r.nextDouble() * Math.PI * 2;
            double d = Mth.lerp(k, 14.0, 6.0);
            mc.level.playLocalSound(p.getX() + Math.cos(a) * d, p.getEyeY(), p.getZ() + Math.sin(a) * d,
                    ReturnByDeath.AISHITERU.get(), SoundSource.HOSTILE, 0.12f + 0.5f * k, 0.8f + r.nextFloat() * 0.2f, false);
            // Next whisper in 300 to 339 ticks at k 0, 50 to 89 at k 1.
            whisperIn = (int) Mth.lerp(k, 300, 50) + r.nextInt(40);
        }
        // Plays once per rise past 0.75; omen() clears the flag only when the target reaches 0.
        if (k > 0.75f && !heartbeat) {
            heartbeat = true;
            mc.level.playLocalSound(p.getX(), p.getEyeY(), p.getZ(), ReturnByDeath.WITCH_HEARTBEAT.get(),
                    SoundSource.HOSTILE, 0.7f, 1f, false);
        }
    }

    /**
     * The still shadow around a witch and, once refused, a towering storm of it.
     */
    private static void shadow(Minecraft mc, RandomSource r, WitchOfEnvyEntity w) {
        // Six tall, fast wisps per tick once refused; two low, slow ones otherwise.
        if (w.state() == WitchOfEnvyEntity.REFUSED) {
            for (int i = 0; i < 6; i++) wisp(mc, r, w, 2.6, 0.06); // towering and fast
            return;
        }
        for (int i = 0; i < 2; i++) wisp(mc, r, w, 0.5, 0.02); // a slow, small shadow
    }

    private static void wisp(Minecraft mc, RandomSource r, WitchOfEnvyEntity w, double height, double speed) {
        double a = r.nextDouble() * Math.PI * 2;
        // Starts 0.3 to 0.8 blocks from the witch's centre.
        double d = 0.3 + r.nextDouble() * 0.5;
        mc.level.addParticle(r.nextInt(3) == 0 ? VoxelParticles.MIASMA.get() : ReturnByDeath.WITCH_SHADOW.get(),
                w.getX() + Math.cos(a) * d, w.getY() + r.nextDouble() * height, w.getZ() + Math.sin(a) * d,
                Math.cos(a) * speed * 0.5, speed + r.nextDouble() * 0.02, Math.sin(a) * speed * 0.5);
    }

    /** The omen pulls the fog in, down toward 10 blocks at full strength. */
    @SubscribeEvent
    public static void onFog(ViewportEvent.RenderFog e) {
        // Fog is left alone during a CoreFx cinematic.
        if (shown <= 0f || CoreFx.cinematic()) return;
        // At full strength the far plane moves 80% of the way to 10 blocks: 200 becomes 48.
        float far = Mth.lerp(shown * 0.8f, e.getFarPlaneDistance(), 10f);
        e.setFarPlaneDistance(far);
        // Near plane at most 10% of the new far plane, so fog never starts beyond the far
        // distance.
        e.setNearPlaneDistance(Math.min(e.getNearPlaneDistance(), far * 0.10f));
        e.setCanceled(true); // apply the changed planes
    }

    @SubscribeEvent
    public static void onFogColour(ViewportEvent.ComputeFogColor e) {
        if (shown <= 0f) return;
        // Tint the fog toward a dark purple.
        float k = shown * 0.8f;
        // At full strength each channel moves 80% of the way toward 0.07, 0.03, 0.11.
        e.setRed(Mth.lerp(k, e.getRed(), 0.07f));
        e.setGreen(Mth.lerp(k, e.getGreen(), 0.03f));
        e.setBlue(Mth.lerp(k, e.getBlue(), 0.11f));
    }

}
