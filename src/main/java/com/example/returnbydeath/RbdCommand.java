/*
 * Registers the /rbd command tree and runs its three branches: checkpoint hands off to
 * Checkpoints, miasma reads or writes a player's scent through MiasmaManager, and bench drives
 * WorldRewindManager directly. The bench stashes the live journal, sets the manager's benchmark
 * flags, then for each rewind path writes changes through recordChange and rewinds them. Its
 * finally block clears those flags and puts the journal back, so the stash and restore must always
 * stay paired around the run.
 */
package com.example.returnbydeath;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * The /rbd command: a manual checkpoint, the Witch's Scent of a player, and the rewind timing
 * of both restore paths.
 */
@EventBusSubscriber(modid = "returnbydeath")
public final class RbdCommand {
    private RbdCommand() {}

    /**
     * Size is the edge of the cube in blocks, so the default covers 16^3 = 4096 positions per
     * pass, and the largest allowed covers 64^3 = 262,144 positions.
     */
    private static final int DEFAULT_BENCH_SIZE = 16;
    private static final int MAX_BENCH_SIZE = 64;

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // The checkpoint, miasma set and bench branches need permission level 2; reading the scent
        // needs none. Bare miasma targets the caller through getPlayerOrException, so from the
        // console it fails unless a player is named.
        event.getDispatcher().register(Commands.literal("rbd")
                .then(Commands.literal("checkpoint")
                        .requires(s -> s.hasPermission(2))
                        .executes(RbdCommand::checkpoint))
                .then(Commands.literal("miasma")
                        .executes(ctx -> showMiasma(ctx.getSource(), ctx.getSource().getPlayerOrException()))
                        .then(Commands.argument("player", EntityArgument.player())
                                .executes(ctx -> showMiasma(ctx.getSource(), EntityArgument.getPlayer(ctx, "player")))
                                .then(Commands.literal("set")
                                        .requires(s -> s.hasPermission(2))
                                        .then(Commands.argument("value", IntegerArgumentType.integer(0, MiasmaManager.MAX))
                                                .executes(RbdCommand::setMiasma)))))
                .then(Commands.literal("bench")
                        .requires(s -> s.hasPermission(2))
                        .executes(ctx -> bench(ctx.getSource(), DEFAULT_BENCH_SIZE))
                        .then(Commands.argument("size", IntegerArgumentType.integer(1, MAX_BENCH_SIZE))
                                .executes(ctx -> bench(ctx.getSource(), IntegerArgumentType.getInteger(ctx, "size"))))));
    }

    /** A checkpoint now, without waiting for a safe moment. */
    private static int checkpoint(CommandContext<CommandSourceStack> ctx) {
        Checkpoints.checkpoint(ctx.getSource().getServer());
        ctx.getSource().sendSuccess(() -> Component.literal("[RBD] Manual checkpoint taken."), true);
        return Command.SINGLE_SUCCESS;
    }

    private static int showMiasma(CommandSourceStack source, ServerPlayer player) {
        int scent = MiasmaManager.get(player);
        String stage = MiasmaManager.stageName(MiasmaManager.stage(player));
        source.sendSuccess(() -> Component.literal("[RBD] " + player.getName().getString() + "'s Witch's Scent: "
                + scent + "/" + MiasmaManager.MAX + " (" + stage + ")"), false);
        // The command result is the scent itself, so a caller storing the result gets the number,
        // and a scent of 0 yields 0.
        return scent;
    }

    private static int setMiasma(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = EntityArgument.getPlayer(ctx, "player");
        MiasmaManager.set(player, IntegerArgumentType.getInteger(ctx, "value"));
        // Stage and value are read after the set, so the reply shows what MiasmaManager actually
        // stored.
        String stage = MiasmaManager.stageName(MiasmaManager.stage(player));
        ctx.getSource().sendSuccess(() -> Component.literal("[RBD] Set " + player.getName().getString()
                + "'s Witch's Scent to " + MiasmaManager.get(player) + " (" + stage + ")."), true);
        return Command.SINGLE_SUCCESS;
    }

    /**
     * Times both rewind paths on a cube of {@code size} blocks next to the caller. The real
     * journal is stashed for the run and put back afterwards, so a later death rewinds as before.
     */
    private static int bench(CommandSourceStack source, int size) {
        ServerLevel level = source.getLevel();
        // The cube starts two blocks off the caller on x and z, at the caller's height; with size
        // 16 and the caller at (0,64,0) it spans (2,64,2) to (17,79,17).
        BlockPos from = BlockPos.containing(source.getPosition()).offset(2, 0, 2);
        BlockPos to = from.offset(size - 1, size - 1, size - 1);
        // Stashed before benchmarkRun is set, so only the bench's own changes sit in the journal
        // while it runs.
        WorldRewindManager.Stash stash = WorldRewindManager.stashJournal();
        WorldRewindManager.benchmarkRun = true;
        try {
            // The fast path is timed first, then the other one, each on the same cube.
            for (boolean fast : new boolean[] {true, false}) {
                WorldRewindManager.fastOverride = fast;
                // Through the journal's entry point, as the setBlock mixin would: the old state first.
                for (BlockPos pos : BlockPos.betweenClosed(from, to)) {
                    BlockState old = level.getBlockState(pos);
                    // Block entities are left alone, so no container loses or drops its contents.
                    if (old.hasBlockEntity()) continue;
                    // Recording happens before setBlock, because the journal needs the state the
                    // rewind should bring back.
                    WorldRewindManager.recordChange(level, pos, old);
                    // As the classic rewind writes: no neighbour updates, nothing dropped.
                    level.setBlock(pos, old.isAir() ? Blocks.STONE.defaultBlockState() : Blocks.AIR.defaultBlockState(),
                            WorldRewindManager.RESTORE_FLAGS);
                }
                WorldRewindManager.rewind(level);
                // Both values are read right after the rewind, before the next pass overwrites
                // lastTiming.
                String timing = WorldRewindManager.lastTiming;
                int queued = RewindAftermath.queued();
                source.sendSuccess(() -> Component.literal("[RBD] " + timing), false);
                source.sendSuccess(() -> Component.literal("[RBD] Aftermath queued: " + queued + " positions"), false);
                ReturnByDeath.LOGGER.info("[RBD] Bench {}^3: {} | aftermath queued {}", size, timing, queued);
            }
        } finally {
            // Runs even when a rewind throws, so fastOverride and benchmarkRun never outlive the
            // command and the stashed journal always returns.
            WorldRewindManager.fastOverride = null;
            WorldRewindManager.benchmarkRun = false;
            WorldRewindManager.restoreJournal(stash);
        }
        // Success is reported whatever the timings were; failures show only in the logged or
        // printed timing text.
        return Command.SINGLE_SUCCESS;
    }
}
