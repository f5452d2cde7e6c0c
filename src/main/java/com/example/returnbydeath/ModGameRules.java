/*
 * Registers the mod's world game rules with Minecraft's GameRules and keeps each returned key in a
 * static field; other code uses these keys to read a world's current value. All rules sit in the
 * PLAYER category. The three integer rules start at 6000, 24000 and 100, and none of them has a
 * range here, so rbdRewindChance is not held to the 0..100 its comment gives. The registrations
 * run when the class is initialised, which the empty register() triggers.
 */
package com.example.returnbydeath;

import net.minecraft.world.level.GameRules;

public class ModGameRules {
    /**
     * The string is the rule's name in /gamerule and in each world's saved rules, so renaming it
     * leaves a world's stored value under the old name. The min and max rules are separate
     * integers, so nothing here keeps rbdMinTime at or below rbdMaxTime.
     */
    public static final GameRules.Key<GameRules.IntegerValue> RBD_MIN_TIME =
            GameRules.register("rbdMinTime", GameRules.Category.PLAYER, GameRules.IntegerValue.create(6000));
    public static final GameRules.Key<GameRules.IntegerValue> RBD_MAX_TIME =
            GameRules.register("rbdMaxTime", GameRules.Category.PLAYER, GameRules.IntegerValue.create(24000));
    public static final GameRules.Key<GameRules.BooleanValue> RBD_SHOW_MSG =
            GameRules.register("rbdShowMessage", GameRules.Category.PLAYER, GameRules.BooleanValue.create(false));
    public static final GameRules.Key<GameRules.BooleanValue> RBD_ADVANCEMENTS =
            GameRules.register("rbdAdvancements", GameRules.Category.PLAYER, GameRules.BooleanValue.create(true));
    public static final GameRules.Key<GameRules.BooleanValue> RBD_ACCURATE_CHUNK =
            GameRules.register("rbdAccurateChunk", GameRules.Category.PLAYER, GameRules.BooleanValue.create(true));
    public static final GameRules.Key<GameRules.BooleanValue> RBD_SINGLE_HOLDER =
            GameRules.register("rbdSingleHolder", GameRules.Category.PLAYER, GameRules.BooleanValue.create(false));
    public static final GameRules.Key<GameRules.BooleanValue> RBD_ALL_HOLDER =
            GameRules.register("rbdAllHolder", GameRules.Category.PLAYER, GameRules.BooleanValue.create(false));
    /**
     * Defaults to true. The config's checkpointEntityRadius describes itself as ignored while this
     * rule is on.
     */
    public static final GameRules.Key<GameRules.BooleanValue> RBD_FULL_ROLLBACK =
            GameRules.register("rbdFullRollback", GameRules.Category.PLAYER, GameRules.BooleanValue.create(true));
    public static final GameRules.Key<GameRules.BooleanValue> RBD_REVERT_QUESTS =
            GameRules.register("rbdRevertQuests", GameRules.Category.PLAYER, GameRules.BooleanValue.create(false));
    public static final GameRules.Key<GameRules.BooleanValue> RBD_AUTO_CHECKPOINT =
            GameRules.register("rbdAutoCheckpoint", GameRules.Category.PLAYER, GameRules.BooleanValue.create(true));
    public static final GameRules.Key<GameRules.BooleanValue> RBD_HARDCORE_MODE =
            GameRules.register("rbdHardcoreMode", GameRules.Category.PLAYER, GameRules.BooleanValue.create(false));
    // Chance (0..100) that a death rewinds you.
    public static final GameRules.Key<GameRules.IntegerValue> RBD_REWIND_CHANCE =
            GameRules.register("rbdRewindChance", GameRules.Category.PLAYER, GameRules.IntegerValue.create(100));

    // The Witch's Scent: master on/off for the world.
    public static final GameRules.Key<GameRules.BooleanValue> RBD_MIASMA =
            GameRules.register("rbdMiasma", GameRules.Category.PLAYER, GameRules.BooleanValue.create(true));
    // The chat taboo: on/off for the world.
    public static final GameRules.Key<GameRules.BooleanValue> RBD_CHAT_TABOO =
        GameRules.register("rbdChatTaboo", GameRules.Category.PLAYER, GameRules.BooleanValue.create(true));
    public static final GameRules.Key<GameRules.BooleanValue> RBD_WHO_ARE_YOU_ENGLISH =
        GameRules.register("rbdWhoAreYouEnglish", GameRules.Category.PLAYER, GameRules.BooleanValue.create(false));

    // The hardcore TIME mode: automatic checkpoints come at random intervals
    // (config hardcoreMinMinutes..hardcoreMaxMinutes).
    public static final GameRules.Key<GameRules.BooleanValue> RBD_HARDCORE_TIME =
        GameRules.register("rbdHardcoreTime", GameRules.Category.PLAYER, GameRules.BooleanValue.create(false));

    /**
     * The body is empty. Calling any static method initialises the class, which runs every
     * GameRules.register call above exactly once; later calls do nothing further.
     */
    public static void register() {}
}
