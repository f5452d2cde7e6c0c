package com.example.returnbydeath.mixin;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/** Opens LevelChunk's private ticker refresh to FastRewind, for a block entity it keeps. */
@Mixin(LevelChunk.class)
public interface LevelChunkInvoker {
    @Invoker("updateBlockEntityTicker")
    void rbd$updateBlockEntityTicker(BlockEntity be);
}
