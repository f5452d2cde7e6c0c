package com.example.returnbydeath.util;

import com.example.returnbydeath.ReturnByDeath;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Claim-protection mods may refuse a setBlock inside a claim, the classic rewind path's included.
 * A restored block that did not land is written into its chunk directly and sent to the clients
 * watching it.
 */
public final class ClaimProtectionMixin {
    private ClaimProtectionMixin() {}

    public static void verifyBlockRestored(ServerLevel level, BlockPos pos, BlockState state) {
        if (level.getBlockState(pos) == state) return;
        level.getChunkAt(pos).setBlockState(pos, state, false);
        level.getChunkSource().blockChanged(pos);
        ReturnByDeath.LOGGER.info("[RBD] The block at {} was kept from its restore (a claim?); written into the chunk directly.", pos);
    }
}
