/*
 * Hooks the chunk's per-block-entity ticking wrapper so that WorldRewindManager can journal a
 * block entity's state just before its ticker changes it.
 */
package com.example.returnbydeath.mixin;

import com.example.returnbydeath.WorldRewindManager;

import net.minecraft.world.level.block.entity.BlockEntity;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Snapshots a ticking block entity (a furnace, a machine) right before its ticker runs. */
@Mixin(targets = "net.minecraft.world.level.chunk.LevelChunk$BoundTickingBlockEntity")
public abstract class BoundTickingBlockEntityMixin {
    /**
     * The block entity this ticking entry is bound to, shadowed from the wrapper and read on each
     * tick.
     */
    @Shadow @Final private BlockEntity blockEntity;

    /**
     * Injected at the ticker's tick call rather than at the method head, so the hook fires only on
     * the paths that reach that call, not on every entry into tick().
     */
    @Inject(method = "tick()V", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/world/level/block/entity/BlockEntityTicker;tick(Lnet/minecraft/world/level/Level;Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/state/BlockState;Lnet/minecraft/world/level/block/entity/BlockEntity;)V"))
    private void rbd$beforeTick(CallbackInfo ci) {
        // The level is taken from the block entity itself, as this hook is given none.
        WorldRewindManager.recordTickingBlockEntity(blockEntity, blockEntity.getLevel());
    }
}
