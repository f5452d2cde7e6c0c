// Stand-in for Create's KineticBlockEntity: a block entity on a kinetic network, whose id it saves.
package com.simibubi.create.content.kinetics.base;

import net.minecraft.core.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.BlockState;

public class KineticBlockEntity extends BlockEntity {
    private static long lastNetwork;
    public Long network;

    public KineticBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }

    /** Leaves its network. */
    public void detachKinetics() { network = null; }

    /** Joins the network again, built anew. */
    public void attachKinetics() { network = ++lastNetwork; }

    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        network = tag.contains("Network") ? tag.getLong("Network") : null;
    }

    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        if (network != null) tag.putLong("Network", network);
    }
}
