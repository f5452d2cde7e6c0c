/*
 * Routes each Level.setBlock call to BlockHooks at its head, while the old state is still in the
 * level.
 */
package com.example.returnbydeath.mixin;

import com.example.returnbydeath.util.BlockHooks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Journals every block change before it lands: the old state, its block entity, and World Echo's record. */
@Mixin(Level.class)
public abstract class LevelMixin {
    /**
     * HEAD matters here: once the write lands, getBlockState would already return the new state,
     * and the old one could no longer be journaled.
     */
    @Inject(method = "setBlock(Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/state/BlockState;II)Z",
            at = @At("HEAD"))
    private void rbd$beforeSetBlock(BlockPos pos, BlockState state, int flags, int recursionLeft,
                                    CallbackInfoReturnable<Boolean> cir) {
        // Cast through Object because the mixin class is not a Level at compile time, though at
        // run time it is.
        BlockHooks.beforeSetBlock((Level) (Object) this, pos, state);
    }
}
