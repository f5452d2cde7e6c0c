/*
 * Journals the block entity a player uses an item on, on the server, before useItemOn acts, so a
 * rewind can restore its state from before the interaction.
 */
package com.example.returnbydeath.mixin;

import com.example.returnbydeath.WorldRewindManager;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** A player's use of a block can change its block entity (a chest taken from): journal it first. */
@Mixin(ServerPlayerGameMode.class)
public abstract class ServerPlayerGameModeMixin {
    /**
     * HEAD runs before either the block's use or the item's use is tried. The snapshot therefore
     * holds the pre-interaction state, and it is taken even when the use ends up doing nothing.
     */
    @Inject(method = "useItemOn(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/world/level/Level;Lnet/minecraft/world/item/ItemStack;Lnet/minecraft/world/InteractionHand;Lnet/minecraft/world/phys/BlockHitResult;)Lnet/minecraft/world/InteractionResult;",
            at = @At("HEAD"))
    private void rbd$beforeUseItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand,
                                     BlockHitResult hit, CallbackInfoReturnable<InteractionResult> cir) {
        // Reads whatever sits at the clicked position; a block without a block entity gives null,
        // and nothing is journaled.
        BlockEntity be = level.getBlockEntity(hit.getBlockPos());
        // Uses the level passed to useItemOn, the one the click happened in.
        if (be != null) WorldRewindManager.recordBlockEntityChange(be, level);
    }
}
