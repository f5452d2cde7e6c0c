/*
 * Builds one NeoForge configuration spec in the static initializer and keeps each setting as a
 * public static handle, which other code reads through get(). The builder's push and pop calls
 * split the settings into sections: general, witchOfEnvy, miasma, flashbacks, specialdeaths,
 * sound, checkpoints, advancements, worldEcho and compat. Most per-mod compat switches are also
 * stored in a private map keyed by provider name, so isCompatEnabled can find them by string.
 * soundVolume turns the integer volume setting into a float multiplier. Order matters here: the
 * map must exist before the static block runs, and SPEC is built only after every value has been
 * defined.
 */
package com.example.returnbydeath;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.neoforged.neoforge.common.ModConfigSpec;

public class ModConfig {

    /**
     * Assigned once, by builder.build() at the end of the static block. It holds the layout,
     * defaults, ranges and file comments of every handle below, because each handle was defined on
     * that same builder before build ran.
     */
    public static final ModConfigSpec SPEC;

    public static final ModConfigSpec.BooleanValue GIVE_LOVE_ON_SPAWN;
    /** Satella's Love (the box). Off by default: Return by Death comes from
     *  the Witch of Envy's event instead. */
    public static final ModConfigSpec.BooleanValue SATELLAS_LOVE;

    // The Witch of Envy.
    public static final ModConfigSpec.BooleanValue WITCH_EVENT;
    public static final ModConfigSpec.BooleanValue WITCH_EVENT_DAYTIME;
    /**
     * Seconds, limited to 5..36000 by defineInRange, with a default of 600. The range starts at 5,
     * so rolls can never be made back to back.
     */
    public static final ModConfigSpec.IntValue WITCH_CHECK_SECONDS;
    public static final ModConfigSpec.DoubleValue WITCH_CHANCE;
    public static final ModConfigSpec.IntValue WITCH_OMEN_SECONDS;
    /**
     * Unlike the other witch timings, this range starts at 0, because the spec text gives 0 its
     * own meaning: she never comes again.
     */
    public static final ModConfigSpec.IntValue WITCH_REFUSED_COOLDOWN_MINUTES;
    public static final ModConfigSpec.IntValue WITCH_CHOICE_SECONDS;

    public static final ModConfigSpec.IntValue MIASMA_PER_DEATH;
    public static final ModConfigSpec.IntValue MIASMA_DECAY_PER_MINUTE;
    public static final ModConfigSpec.IntValue MIASMA_FIRST_VIOLATION;
    public static final ModConfigSpec.IntValue VIOLATION_WINDOW_MINUTES;
    /**
     * The three thresholds (1..100) and the three radii (1..128) are each range-checked on their
     * own. The spec keeps no order between stages, so stage1 < stage2 < stage3 holds only if the
     * file keeps it. The defaults are 25/50/75 and 12/32/40.
     */
    public static final ModConfigSpec.IntValue MIASMA_STAGE1_THRESHOLD;
    public static final ModConfigSpec.IntValue MIASMA_STAGE2_THRESHOLD;
    public static final ModConfigSpec.IntValue MIASMA_STAGE3_THRESHOLD;
    public static final ModConfigSpec.IntValue MIASMA_STAGE1_RADIUS;
    public static final ModConfigSpec.IntValue MIASMA_STAGE2_RADIUS;
    public static final ModConfigSpec.IntValue MIASMA_STAGE3_RADIUS;
    /** Inside this distance (and with line of sight) a mob smelling the scent
     *  takes the player as its target. Farther out it only walks toward the
     *  player. */
    public static final ModConfigSpec.IntValue MIASMA_ATTRACT_DISTANCE;

    /**
     * Flashback settings, all limited by defineInRange: minimum loop 1..1440 minutes, chance
     * 0..100 percent, shots 1..30 and capture interval 5..3600 seconds.
     */
    public static final ModConfigSpec.IntValue FLASHBACK_MIN_LOOP_MINUTES;
    public static final ModConfigSpec.IntValue FLASHBACK_CHANCE_PERCENT;
    public static final ModConfigSpec.IntValue FLASHBACK_SHOTS;
    public static final ModConfigSpec.IntValue FLASHBACK_CAPTURE_INTERVAL_SECONDS;

    // The special fall-death (black-screen cutscene + whisper) for long falls.
    public static final ModConfigSpec.IntValue FALL_DEATH_MIN_BLOCKS;
    public static final ModConfigSpec.IntValue FALL_DEATH_CHANCE_PERCENT;

    // Half-size (in blocks) of the cube of entities snapshotted at every checkpoint.
    public static final ModConfigSpec.IntValue CHECKPOINT_ENTITY_RADIUS;

    // How the rewind puts blocks back: the fast path (write chunk sections
    // directly, one light update per block, one packet batch per section) or
    // the classic per-block setBlock loop. Off = keep the slow path (the
    // fallback if something like lighting looks wrong). The log reports which
    // one ran.
    public static final ModConfigSpec.BooleanValue FAST_REWIND;

    // Skip reloading block entities whose state is unchanged (Create machines
    // included - rebuilding their networks is expensive).
    public static final ModConfigSpec.BooleanValue SKIP_UNCHANGED_BLOCK_ENTITIES;

    // Write the rewind journal off the server thread.
    public static final ModConfigSpec.BooleanValue ASYNC_JOURNAL_SAVE;

    // Gate for AUTOMATIC checkpoints only: wait for a safe moment (on the
    // ground, not on fire, not underwater, not just hurt, and above half
    // health) before capturing.
    public static final ModConfigSpec.BooleanValue SAFE_CHECKPOINTS_ONLY;

    // The hardcore time mode (gamerule rbdHardcoreTime): how far apart two
    // automatic checkpoints may be, in real minutes. The exact gap is drawn
    // between these bounds with a log-uniform distribution.
    public static final ModConfigSpec.IntValue HARDCORE_MIN_MINUTES;
    /**
     * Checked only against 1..1440, like HARDCORE_MIN_MINUTES. Nothing in the spec keeps the
     * minimum at or below the maximum.
     */
    public static final ModConfigSpec.IntValue HARDCORE_MAX_MINUTES;

    // After a rewind, drop Create contraption entities left standing over
    // blocks the rewind just restored.
    public static final ModConfigSpec.BooleanValue REMOVE_ORPHAN_CONTRAPTIONS;
    /// Same cleanup for Create: Simulated rope strands. A strand only lives in
    /// memory (its endpoints are saved in NBT, the chain itself is not), so a
    /// rope built during the rewound loop would stay hanging with nothing
    /// holding it.
    public static final ModConfigSpec.BooleanValue REMOVE_ORPHAN_ROPES;

    // Challenge advancements that must not save a checkpoint.
    public static final ModConfigSpec.ConfigValue<List<? extends String>> ADVANCEMENT_BLACKLIST;

    // Volume multiplier of the Return-by-Death loop sound: 5 = normal (1.0x),
    // 0 = muted, 10 = doubled (2.0x).
    public static final ModConfigSpec.IntValue RBD_SOUND_VOLUME;

    /** If true, the screen goes black the moment the player dies and only
     *  comes back once the rewind is done (with the loop sound over it).
     *  Off by default. */
    public static final ModConfigSpec.BooleanValue RBD_BLACK_SCREEN;

    /** Volume multiplier for an RBD sound. */
    public static float soundVolume() {
        // Integer divided by float, so the result is a float between 0 and 2. For example, 5 gives
        // 1.0, 3 gives 0.6, 0 gives 0.0 and 10 gives 2.0. The value is read again on every call,
        // so a changed setting applies the next time this is called.
        return RBD_SOUND_VOLUME.get() / 5f;
    }

    /**
     * Master switch of the worldEcho section. The ECHO_* switches below sit in the same section
     * and each defaults to true, as do this switch and the mob-path one. Only FATE_CONVERGES
     * defaults to false.
     */
    public static final ModConfigSpec.BooleanValue WORLD_ECHO;

    public static final ModConfigSpec.BooleanValue ECHO_WEATHER;
    public static final ModConfigSpec.BooleanValue ECHO_LIGHTNING;
    public static final ModConfigSpec.BooleanValue ECHO_SPAWNS;
    public static final ModConfigSpec.BooleanValue ECHO_WORLD_TICKS;
    public static final ModConfigSpec.BooleanValue ECHO_MOB_PATHS;
    /** Fate convergence: a mob knocked off its recorded route walks back to
     *  its last-loop position once it has lost interest in the player.
     *  Off by default. */
    public static final ModConfigSpec.BooleanValue FATE_CONVERGES;

    /**
     * Defined directly on the builder rather than through registerToggle, so it has no entry in
     * COMPAT_TOGGLES. It must be read through this field: isCompatEnabled knows no name for it and
     * would return true for any unregistered name. Unlike the other compat switches, it defaults
     * to false.
     */
    public static final ModConfigSpec.BooleanValue MINECOLONIES;

    /** Per-mod on/off switches, keyed by provider name. Populated while
     *  {@link #SPEC} is being built; names without a toggle default to
     *  "enabled" in {@link #isCompatEnabled}. */
    private static final Map<String, ModConfigSpec.BooleanValue> COMPAT_TOGGLES =
        new HashMap<>();

    static {
        // COMPAT_TOGGLES is declared above this block, and static initializers run in textual
        // order, so its HashMap already exists when registerToggle runs below. Moving the field
        // below the block would leave it null at that point. Each push opens a nested section and
        // its matching pop returns to the enclosing level; a missing pop would nest every later
        // section inside this one.
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

        builder.push("general");
        GIVE_LOVE_ON_SPAWN = builder
            .comment(
                "If true, new players are given Satella's Love (the Return by Death opt-in box)",
                "on their very first join. Set to false to hand it out yourself instead (e.g. via a quest, /give, or a loot table)."
            )
            .define("giveLoveOnSpawn", true);
        // Defaults to false while giveLoveOnSpawn defaults to true. By the spec text,
        // giveLoveOnSpawn only applies while this is on, so out of the box the box is not handed
        // out.
        SATELLAS_LOVE = builder.comment(
            "Satella's Love (the box). Off by default: Return by Death comes from the Witch of Envy's event instead.",
            "On: the box works (and giveLoveOnSpawn applies) and the event never happens."
        ).define("satellasLove", false);
        builder.pop();

        // --- The Witch of Envy ---
        builder.comment(
            "The Witch of Envy. Only when satellasLove is false. She comes to someone without Return by Death",
            "(and without a Sin, unless the core's multipleAuthority) who wanders a forest - any kind - at night."
        );
        // A comment given just before push labels the section itself, not a value. The same
        // pattern is used for the miasma, flashbacks, specialdeaths, worldEcho and compat
        // sections.
        builder.push("witchOfEnvy");
        WITCH_EVENT = builder
            .comment("Master switch of the event.")
            .define("witchEvent", true);
        WITCH_EVENT_DAYTIME = builder
            .comment("If true she can come by day too, not only at night.")
            .define("witchEventDaytime", false);
        WITCH_CHECK_SECONDS = builder
            .comment("Seconds of play between two rolls of the chance; a due roll waits for a forest (at night).",
                "Rare on purpose.")
            .defineInRange("witchCheckSeconds", 600, 5, 36_000);
        // A double limited to 0.0..1.0. At the default of 0.10, one roll in ten succeeds on
        // average, so with rolls 600 seconds apart that averages about 6000 seconds (100 minutes)
        // of rolling before she starts coming.
        WITCH_CHANCE = builder
            .comment("Chance per roll that she starts coming (0..1).")
            .defineInRange("witchChance", 0.10, 0.0, 1.0);
        WITCH_OMEN_SECONDS = builder
            .comment("Seconds of omens (her shadow gathering, whispers) before she is seen.")
            .defineInRange("witchOmenSeconds", 60, 5, 600);
        // Defined before the cooldown, so the file lists this value first, even though the fields
        // are declared in the other order. The file order follows these define calls, not the
        // field declarations.
        WITCH_CHOICE_SECONDS = builder
            .comment("Seconds to answer her question; silence is a no.")
            .defineInRange("witchChoiceSeconds", 60, 5, 600);
        WITCH_REFUSED_COOLDOWN_MINUTES = builder
            .comment("After a 'no', minutes of play before she may come again (0 = never again).")
            .defineInRange("witchRefusedCooldownMinutes", 120, 0, 100_000);
        builder.pop();

        // --- The Witch's Scent ---
        // Master on/off is the rbdMiasma gamerule; these are numbers.
        builder.comment("The Witch's Scent. Master on/off is the rbdMiasma gamerule; these tune the numbers.");
        builder.push("miasma");
        // Going by the spec texts, with the defaults two deaths give 30, which is past
        // stage1Threshold (25). At 1 point lost per minute, it then takes 6 minutes to drop back
        // to 24.
        MIASMA_PER_DEATH = builder
            .comment("Scent gained each time your own death rewinds the timeline.")
            .defineInRange("miasmaPerDeath", 15, 0, 100);
        MIASMA_DECAY_PER_MINUTE = builder
            .comment("Scent lost per minute while alive.")
            .defineInRange("miasmaDecayPerMinute", 1, 0, 100);
        // The default of 70 is above stage2Threshold (50) but below stage3Threshold (75) under the
        // default thresholds.
        MIASMA_FIRST_VIOLATION = builder
            .comment("Scent gained on a first chat-taboo violation.")
            .defineInRange("miasmaFirstViolation", 70, 0, 100);
        // The range starts at 1, so the counter cannot be set never to reset.
        VIOLATION_WINDOW_MINUTES = builder
            .comment("Minutes before the taboo violation counter resets.")
            .defineInRange("violationWindowMinutes", 10, 1, 1440);
        // No comment is attached, so the file shows only this key and its range. The same holds
        // for stage2Threshold, stage3Threshold, stage2Radius and stage3Radius.
        MIASMA_STAGE1_THRESHOLD = builder
            .defineInRange("stage1Threshold", 25, 1, 100);
        MIASMA_STAGE2_THRESHOLD = builder
            .defineInRange("stage2Threshold", 50, 1, 100);
        MIASMA_STAGE3_THRESHOLD = builder
            .defineInRange("stage3Threshold", 75, 1, 100);
        MIASMA_STAGE1_RADIUS = builder
            .comment("Blocks from which idle hostile mobs smell (and start walking toward) a stage-1 player.")
            .defineInRange("stage1Radius", 12, 1, 128);
        MIASMA_STAGE2_RADIUS = builder
            .defineInRange("stage2Radius", 32, 1, 128);
        MIASMA_STAGE3_RADIUS = builder
            .defineInRange("stage3Radius", 40, 1, 128);
        // Limited to 1..64, with a default of 10, just under the default stage1Radius of 12. Per
        // the spec text, a stage-1 mob 11 blocks away only walks toward the player, while one
        // within 10 blocks that also has line of sight targets them.
        MIASMA_ATTRACT_DISTANCE = builder
            .comment("The scent only ATTRACTS: mobs beyond this distance just walk toward the player.",
                "Real aggro (setTarget) only kicks in once a mob is within this distance AND has",
                "line of sight - same as any ordinary mob noticing you, just guaranteed to wander close.")
            .defineInRange("miasmaAttractDistance", 10, 1, 64);
        builder.pop();

        // --- Memory flashes ---
        builder.comment(
            "Memory flashes shown when a long loop ends in death. Fully client-side:",
            "silent framebuffer captures kept in RAM only, never written to disk."
        );
        builder.push("flashbacks");
        FLASHBACK_MIN_LOOP_MINUTES = builder
            .comment("Loop must have lasted at least this long for a flashback.")
            .defineInRange("flashbackMinLoopMinutes", 5, 1, 1440);
        FLASHBACK_CHANCE_PERCENT = builder
            .comment("Chance the flashback actually plays on a qualifying death. 0 disables.")
            .defineInRange("flashbackChancePercent", 60, 0, 100);
        // At most 30 captures per loop, so a flashback shows at most 30 frames.
        FLASHBACK_SHOTS = builder
            .comment("How many silent captures are taken per loop (also how many frames the flash shows).")
            .defineInRange("flashbackShots", 10, 1, 30);
        FLASHBACK_CAPTURE_INTERVAL_SECONDS = builder
            .comment("A silent capture is taken this often for the WHOLE loop; a uniform random",
                "sample of them is kept, so the flashback spans your entire life, not just its start.")
            .defineInRange("flashbackCaptureIntervalSeconds", 120, 5, 3600);
        builder.pop();

        // --- Special deaths ---
        builder.comment(
            "The special fall-death: a black-screen cutscene with the witch's whisper when",
            "a long fall kills you, instead of the usual flashback/loop."
        );
        builder.push("specialdeaths");
        // Blocks, limited to 1..256, with a default of 20. The chance below is a separate 0..100
        // percent value, and 0 turns the cutscene off.
        FALL_DEATH_MIN_BLOCKS = builder
            .comment("Minimum fall distance (blocks) for the special fall-death to be possible.")
            .defineInRange("fallDeathMinBlocks", 20, 1, 256);
        FALL_DEATH_CHANCE_PERCENT = builder
            .comment("Chance the special cutscene plays on a qualifying fall death. 0 disables.")
            .defineInRange("fallDeathChancePercent", 70, 0, 100);
        builder.pop();

        // --- Sound ---
        builder.push("sound");
        // Integer steps from 0 to 10, default 5. It is never read as a raw volume: soundVolume
        // divides it by 5 to get the multiplier.
        RBD_SOUND_VOLUME = builder
            .comment("Volume of the Return-by-Death loop sound. 5 = normal (1.0x), 0 = muted, 10 = 2.0x.")
            .defineInRange("rbdSoundVolume", 5, 0, 10);
        RBD_BLACK_SCREEN = builder.comment(
            "If true, the screen goes black the moment you die and comes back, with the RBD sound,",
            "only once the rewind is done: the load time never shows. Off by default."
        ).define("rbdBlackScreen", false);
        builder.pop();

        builder.push("checkpoints");
        FAST_REWIND = builder.comment(
            "How the rewind puts changed blocks back.",
            "true  (default) = written straight into the chunk sections, then one light update per",
            "        block and one packet batch per section. Much faster on big bases.",
            "false = the classic path: setBlock once per block. Slower, but it is the fallback if",
            "        something looks wrong after a rewind (lighting, a block entity, a modded block).",
            "The log line '[RBD] Rewind timing (...)' shows which path ran and how long each phase took."
        ).define("fastRewind", true);
        // Like fastRewind, both this and asyncJournalSave default to true, and setting them to
        // false selects the slower path described in their spec text.
        SKIP_UNCHANGED_BLOCK_ENTITIES = builder.comment(
            "Before reloading a block entity from the checkpoint, compare it with what it is now and",
            "skip it if identical. Saves reloading, resending and (for Create) rebuilding the networks",
            "of every idle machine. Set false to reload them all."
        ).define("skipUnchangedBlockEntities", true);
        ASYNC_JOURNAL_SAVE = builder.comment(
            "Compress and write the rewind journal (world/rbd_rewind.dat) on a background thread",
            "instead of the server thread. Set false to write it synchronously."
        ).define("asyncJournalSave", true);
        // The value is half the cube's edge, so the default of 128 covers a cube 256 blocks on a
        // side around the checkpoint, and 256 covers one 512 blocks on a side. The spec text says
        // rbdFullRollback overrides it.
        CHECKPOINT_ENTITY_RADIUS = builder.comment(
            "Half-size (blocks) of the cube of entities snapshotted at every checkpoint.",
            "This is BY FAR the most expensive part of taking a checkpoint. Lower it for",
            "near-instant checkpoints at the cost of a smaller entity rollback area.",
            "128 = the original behaviour. Ignored while rbdFullRollback is on."
        ).defineInRange("checkpointEntityRadius", 128, 0, 256);
        // Per its spec text, this applies only to automatic checkpoints; manual, advancement and
        // join checkpoints are not held back by it.
        SAFE_CHECKPOINTS_ONLY = builder.comment(
            "If true, an AUTOMATIC checkpoint waits for a safe moment: not mid-air, not on",
            "fire, not underwater, not just hurt, above half health. Stops the timer from",
            "immortalising a doomed moment. Manual/advancement/join checkpoints ignore it."
        ).define("safeCheckpointsOnly", true);
        // With the defaults of 20 and 360, a log-uniform draw has its median at the geometric
        // mean, sqrt(20 × 360), which is about 85 minutes. Half of all gaps fall below that even
        // though the range reaches six hours.
        HARDCORE_MIN_MINUTES = builder.comment(
            "Only used when rbdHardcoreTime is ON. Shortest gap between automatic",
            "checkpoints, in REAL minutes."
        ).defineInRange("hardcoreMinMinutes", 20, 1, 1440);
        HARDCORE_MAX_MINUTES = builder.comment(
            "Only used when rbdHardcoreTime is ON. Longest gap, in REAL minutes. Drawn",
            "LOG-uniformly, so short and brutally long gaps are both realistic outcomes."
        ).defineInRange("hardcoreMaxMinutes", 360, 1, 1440);
        // Both orphan cleanups default to true. Per their spec text, they only touch entities or
        // strands that overlap or end on positions the rewind restored.
        REMOVE_ORPHAN_CONTRAPTIONS = builder.comment(
            "After a rewind, remove Create contraption entities that are left standing over",
            "blocks the rewind just restored. A contraption exists either as blocks or as an",
            "entity, never both: without this, one assembled further from the checkpoint than",
            "checkpointEntityRadius comes back as BOTH (Create Big Cannons players saw",
            "disassembled cannons with assembled cannons inside them). Only contraptions",
            "actually overlapping restored blocks are touched."
        ).define("removeOrphanContraptions", true);
        REMOVE_ORPHAN_ROPES = builder.comment(
            "After a rewind, drop Create: Simulated rope strands that no longer have an owner.",
            "A rope's endpoints are saved in NBT but the strand itself only lives in memory, so",
            "a rope BUILT during the rewound loop would otherwise stay hanging with nothing",
            "holding it. Only strands with an end on a position the rewind touched, and which",
            "neither end still claims, are removed."
        ).define("removeOrphanRopes", true);
        builder.pop();

        builder.push("advancements");
        // The lambda is the per-element validator: each entry must be a String. The default list
        // holds one entry in the "mod:*" form, which the spec text says covers every advancement
        // of that mod.
        ADVANCEMENT_BLACKLIST = builder
            .comment(
                "Challenge advancements that must NOT save a checkpoint.",
                "Use \"mod:id\" for one advancement, or \"mod:*\" for every advancement of a mod."
            )
            .defineList("advancementBlacklist", Arrays.asList("doomedmatu:*"), o -> o instanceof String);
        builder.pop();

        // --- The Time Loop (World-Echo) ---
        builder.comment(
            "The time loop. Whatever the world did ON ITS OWN in the loop that ended, it does again",
            "in the next one, at the same moment: only the players change things. Minecraft is not",
            "deterministic, so the loop is recorded and followed as a script; what a player changes",
            "diverges from it. Each part can be switched off separately."
        );
        builder.push("worldEcho");
        WORLD_ECHO = builder.comment("Master switch.").define("worldEcho", true);
        ECHO_WEATHER = builder
            .comment("Same rain and thunderstorms, starting and ending at the same moment.")
            .define("echoWeather", true);
        ECHO_LIGHTNING = builder
            .comment("Lightning strikes the same places at the same moment (new natural strikes are held back).")
            .define("echoLightning", true);
        ECHO_SPAWNS = builder.comment(
            "The same mobs spawn in the same places, with the same gear, at the same moment",
            "(natural spawns, patrols, phantoms, the wandering trader). New natural spawns are held back."
        ).define("echoSpawns", true);
        ECHO_WORLD_TICKS = builder
            .comment("Crops ripen, saplings grow, leaves decay, ice melts, copper ages: the same blocks at the same moment.")
            .define("echoWorldTicks", true);
        ECHO_MOB_PATHS = builder
            .comment("Mobs near players walk the same routes as last loop, until a player hits them.")
            .define("echoMobPaths", true);
        FATE_CONVERGES = builder.comment(
            "Fate converges: a mob knocked off its route walks back to where last loop says it",
            "should be once it loses interest (10 s), the way the world tends to repeat itself around Subaru."
        ).define("fateConverges", false);
        builder.pop();

        // --- Compatibility ---
        builder.comment(
            "Per-mod compatibility toggles. Turning one off does NOT disable the mod itself",
            "or the base rewind (blocks/entities/inventory) - it only disables Return by Death's",
            "extra handling for that specific mod's own data."
        );
        builder.push("compat");

        MINECOLONIES = builder.comment(
            "MineColonies: on rewind every colony goes back to the checkpoint - buildings and their levels,",
            "citizens (skills, jobs, inventories), requests, research - rebuilt the way MineColonies builds it",
            "when a world loads. OFF by default while it is being tested: back up your world before trying it."
        ).define("enableMineColonies", false);

        // Each call stores the handle in COMPAT_TOGGLES under its first argument, the name
        // isCompatEnabled looks up, while the second argument is the key written to the file.
        // Because the two differ, renaming one does not rename the other.
        registerToggle(builder, "Curios", "enableCurios",
            "Accessory slots (Curios API) - also covers Relics and any other Curios-based mod.");
        registerToggle(builder, "ReAuthVoxel", "enableReAuthVoxel",
            "Re:AuthCore voxel body damage (holes, blood, severed bones, lost limbs): rewound with the player and re-synced to every client.");
        registerToggle(builder, "Numismatic", "enableNumismatic",
            "Numismatic Overhaul: coin balance, re-synced to the client after a rewind.");
        registerToggle(builder, "SavedData", "enableSavedData",
            "world/data/*.dat based mods (Sophisticated Backpacks/Storage, Lootr, Serene Seasons, Ecliptic Seasons, Dreamshift, Refined Storage, Mekanism, The Broken Script/Blackout...).");
        registerToggle(builder, "FtbQuests", "enableFtbQuests",
            "FTB Quests progress. Also gated by the rbdRevertQuests gamerule (both must be on).");
        registerToggle(builder, "EpicFight", "enableEpicFight",
            "Epic Fight learned skills.");
        registerToggle(builder, "FirstAid", "enableFirstAid",
            "First Aid body-part health, bleeding and fractures.");
        registerToggle(builder, "Player2NPC", "enablePlayer2NPC",
            "Player2NPC companions: who was following you, who was dismissed, permadeath and stored inventories.");
        registerToggle(builder, "CreateNuclear", "enableCreateNuclear",
            "Create Nuclear: undo reactor biome irradiation that happened during the rewound loop.");
        registerToggle(builder, "Sable", "enableSable",
            "Sable physics sub-levels (Create Aeronautics / Simulated / Offroad / Coasters): ships and physics blocks go back to where and what they were at the checkpoint; ones made during the loop are removed.");
        registerToggle(builder, "TheBrokenScript", "enableTheBrokenScript",
            "The Broken Script 2.x: re-sync its client-side player/world vars after a rewind (camera mode, sky colour, window title, story flags).");
        builder.pop();

        // Must run last: every define and push/pop above has to be on the builder before the spec
        // is built from it.
        SPEC = builder.build();
    }

    /**
     * Every toggle made here defaults to true. The handle returned by define is kept in the map
     * under providerName; if the same providerName were passed twice, the map would keep only the
     * later handle.
     */
    private static void registerToggle(ModConfigSpec.Builder builder, String providerName, String key, String comment) {
        COMPAT_TOGGLES.put(providerName, builder.comment(comment).define(key, true));
    }

    /** Returns true if the compat handling registered under this provider
     *  name should be active. Defaults to true for names with no registered
     *  toggle. */
    public static boolean isCompatEnabled(String providerName) {
        // Plain HashMap lookup, so names are case-sensitive and must match the registerToggle
        // argument exactly.
        ModConfigSpec.BooleanValue toggle = COMPAT_TOGGLES.get(providerName);
        // A name with no toggle counts as enabled. For example, "Curios" returns the current
        // enableCurios value, while "curios" or any unregistered name returns true without reading
        // config.
        return toggle == null || toggle.get();
    }
}
