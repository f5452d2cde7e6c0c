// Stand-in for NeoForge's EventHooks.
package net.neoforged.neoforge.event;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

public class EventHooks {
    public static BlockEvent.NeighborNotifyEvent onNeighborNotify(Level level, BlockPos pos, BlockState state,
            EnumSet<Direction> notifiedSides, boolean forceRedstoneUpdate) {
        return NeoForge.EVENT_BUS.post(
                new BlockEvent.NeighborNotifyEvent(level, pos, state, notifiedSides, forceRedstoneUpdate));
    }
}
