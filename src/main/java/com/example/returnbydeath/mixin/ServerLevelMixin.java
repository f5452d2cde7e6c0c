/*
 * Ties two ServerLevel paths to the rewind journal and World Echo. Each block event reports its
 * position to WorldRewindManager as blockEvent starts. Each random block tick in tickChunk is
 * wrapped, so World Echo can skip it or mark it as running.
 */
package com.example.returnbydeath.mixin;

import com.example.returnbydeath.WorldEcho;
import com.example.returnbydeath.WorldRewindManager;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Block events (ServerLevel's override of Level.blockEvent, the one the server runs) and the
 * random block ticks of tickChunk, which World Echo records and, on replay, skips.
 */
@Mixin(ServerLevel.class)
public abstract class ServerLevelMixin {
    /**
     * At HEAD, so every block event's position is recorded, whatever its block, type or data.
     */
    @Inject(method = "blockEvent(Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/Block;II)V",
            at = @At("HEAD"))
    private void rbd$onBlockEvent(BlockPos pos, Block block, int type, int data, CallbackInfo ci) {
        WorldRewindManager.recordBlockEvent((ServerLevel) (Object) this, pos);
    }

    /**
     * A Redirect replaces the randomTick call itself, so the hook decides whether the tick runs at
     * all.
     */
    @Redirect(method = "tickChunk(Lnet/minecraft/world/level/chunk/LevelChunk;I)V",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/block/state/BlockState;randomTick(Lnet/minecraft/server/level/ServerLevel;Lnet/minecraft/core/BlockPos;Lnet/minecraft/util/RandomSource;)V"))
    private void rbd$randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // When enterRandomTick returns true, the tick is skipped and exitRandomTick is not called.
        if (WorldEcho.enterRandomTick(level, pos)) return;
        // The finally block matches each enterRandomTick that returned false with exitRandomTick,
        // even if randomTick throws.
        try {
            state.randomTick(level, pos, random);
        } finally {
            WorldEcho.exitRandomTick();
        }
    }
}
