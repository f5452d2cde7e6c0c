// Stand-in for Minecraft's ComparatorBlock.
package net.minecraft.world.level.block;

import net.minecraft.core.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;

public class ComparatorBlock extends Block {
    public static final Property<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final Property<Boolean> POWERED = BlockStateProperties.POWERED;

    public ComparatorBlock(Properties properties) { super(properties); }
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(FACING, POWERED); }

    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos, boolean movedByPiston) {
        BlockPos from = pos.relative(state.getValue(FACING));
        boolean powered = level.getBlockState(from).getAnalogOutputSignal(level, from) > 0;
        // Switches POWERED at once; Minecraft's comparator schedules a tick instead of setting the
        // block during the neighbour update.
        if (powered != state.getValue(POWERED)) level.setBlock(pos, state.setValue(POWERED, powered), 2);
    }

    protected boolean hasAnalogOutputSignal(BlockState state) { return true; }
    protected int getAnalogOutputSignal(BlockState state, Level level, BlockPos pos) { return state.getValue(POWERED) ? 15 : 0; }
}
