package com.example.returnbydeath;

import java.util.Random;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.animal.Cat;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.pathfinder.Path;

/**
 * Death Miasma.
 *
 * <p>Miasma is stored in the player's persistent data, clamped to
 * {@code 0..MAX}, and decays by {@link ModConfig#MIASMA_DECAY_PER_MINUTE}
 * per minute of ticks. As the player accumulates miasma, their
 * <em>surroundings</em> get more aggressive toward them.</p>
 *
 * <p>This is implemented server-side as a periodic scan: every 40
 * ticks, for each player, we find nearby {@link Monster}s and steer
 * them toward the player or make them target the player.</p>
 */
public final class MiasmaManager {

    public static final String MIASMA_TAG = "RBD_Miasma";
    public static final int MAX = 100;

    private static final Random RANDOM = new Random();
    private static int tickCounter = 0;

    private MiasmaManager() {}

    public static int get(Player p) {
        return p.getPersistentData().getInt(MIASMA_TAG);
    }

    public static void set(Player p, int value) {
        p.getPersistentData().putInt(MIASMA_TAG, Math.max(0, Math.min(MAX, value)));
    }

    public static void add(Player p, int delta) {
        set(p, get(p) + delta);
    }

    public static int stage(Player p) {
        int m = get(p);
        // Checked from the highest stage down, so the highest threshold reached wins.
        if (m >= ModConfig.MIASMA_STAGE3_THRESHOLD.get()) return 3;
        if (m >= ModConfig.MIASMA_STAGE2_THRESHOLD.get()) return 2;
        if (m >= ModConfig.MIASMA_STAGE1_THRESHOLD.get()) return 1;
        return 0;
    }

    /** Display name for a miasma stage. */
    public static String stageName(int stage) {
        return switch (stage) {
            case 1 -> "Faint";
            case 2 -> "Reeking";
            case 3 -> "Drenched";
            default -> "None";
        };
    }

    /** Decay every 1200 ticks (~1 minute). Attract every 40 ticks. */
    public static void tick(MinecraftServer server) {
        if (!server.overworld().getGameRules().getBoolean(ModGameRules.RBD_MIASMA)) {
            return;
        }
        // The counter is shared by all players and only advances while the game rule is on.
        tickCounter++;
        // At 20 ticks per second these are 60 s, 2 s and 15 s. Every multiple of 1200 is also a
        // multiple of 40 and 300, so all three run together then.
        boolean decayTick = (tickCounter % 1200) == 0;
        boolean attractTick = (tickCounter % 40) == 0;
        boolean animalTick = (tickCounter % 300) == 0; // ~15s
        if (!decayTick && !attractTick && !animalTick) return;

        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            // Decay runs before the stage is read, so a player can drop a stage on the same tick.
            // Creative and spectator players still decay.
            if (decayTick && player.isAlive()) {
                add(player, -ModConfig.MIASMA_DECAY_PER_MINUTE.get());
            }
            int stage = stage(player);
            if (stage == 0 || !player.isAlive() || player.isCreative() || player.isSpectator()) continue;

            if (attractTick) {
                int radius = switch (stage) {
                    case 1 -> ModConfig.MIASMA_STAGE1_RADIUS.get();
                    case 2 -> ModConfig.MIASMA_STAGE2_RADIUS.get();
                    default -> ModConfig.MIASMA_STAGE3_RADIUS.get();
                };
                // Squared distances avoid a square root, and the cast keeps the product in double.
                // A monster inside this distance but without line of sight is neither pathed nor
                // targeted this round.
                double attractDistSqr = ModConfig.MIASMA_ATTRACT_DISTANCE.get()
                        * (double) ModConfig.MIASMA_ATTRACT_DISTANCE.get();
                for (Monster monster : player.serverLevel().getEntitiesOfClass(
                        Monster.class, player.getBoundingBox().inflate(radius))) {
                    if (!monster.isAlive() || monster.isNoAi()) continue;
                    if (monster.getTarget() != null) continue; // don't override existing fights
                    // Beyond the configured attract distance the monster
                    // only walks toward the player; it targets the player
                    // once it is close enough.
                    if (monster.distanceToSqr(player) > attractDistSqr) {
                        // Keep an existing path that already leads near the
                        // player; otherwise path toward the player.
                        Path cur = monster.getNavigation().getPath();
                        // Repath only when there is no path, it is done, or it ends more than 4
                        // blocks (16 squared) from the player's block; otherwise the running path
                        // is kept rather than recomputed every 40 ticks.
                        if (cur == null
                                || cur.isDone()
                                || cur.getTarget().distSqr(player.blockPosition()) > 16) {
                            monster.getNavigation().moveTo(player, 1.0);
                        }
                    } else if (monster.getSensing().hasLineOfSight(player)) {
                        // Close enough and we have line of sight —
                        // engage.
                        monster.setTarget(player);
                    }
                }
            }

            // At stage 2+, nearby wolves growl and cats hiss for
            // atmosphere.
            if (animalTick && stage >= 2) {
                for (Wolf wolf : player.serverLevel().getEntitiesOfClass(
                        Wolf.class, player.getBoundingBox().inflate(12))) {
                    // Each wolf or cat has a 40% chance per check, with pitch between 0.9 and 1.1.
                    if (RANDOM.nextInt(100) < 40) {
                        player.serverLevel().playSound(null, wolf.getX(), wolf.getY(), wolf.getZ(),
                                SoundEvents.WOLF_GROWL, SoundSource.NEUTRAL, 1.0F,
                                0.9F + RANDOM.nextFloat() * 0.2F);
                    }
                }
                for (Cat cat : player.serverLevel().getEntitiesOfClass(
                        Cat.class, player.getBoundingBox().inflate(12))) {
                    if (RANDOM.nextInt(100) < 40) {
                        player.serverLevel().playSound(null, cat.getX(), cat.getY(), cat.getZ(),
                                SoundEvents.CAT_HISS, SoundSource.NEUTRAL, 1.0F,
                                0.9F + RANDOM.nextFloat() * 0.2F);
                    }
                }
            }
        }
    }
}
