package com.example.returnbydeath.util;

import com.example.returnbydeath.WorldEcho;
import com.example.returnbydeath.WorldRewindManager;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** What the mixins run at the host's hook points; mixin classes themselves can't be called. */
public final class BlockHooks {
    private BlockHooks() {}

    /** Before Level.setBlock: the old state, its block entity, and World Echo's record. */
    public static void beforeSetBlock(Level level, BlockPos pos, BlockState state) {
        if (level.isClientSide() || level.isOutsideBuildHeight(pos)) return;
        BlockState old = level.getBlockState(pos);
        if (old == state) return;
        WorldRewindManager.recordChange(level, pos, old);
        if (old.hasBlockEntity()) {
            BlockEntity be = level.getBlockEntity(pos);
            if (be != null) WorldRewindManager.recordBlockEntityChange(be, level);
        }
        WorldEcho.onBlockChange(level, pos, old, state);
    }
}
