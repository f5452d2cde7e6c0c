// Stand-in for Minecraft's CropBlock.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;

public class CropBlock extends Block {
    public static final Property<Integer> AGE = BlockStateProperties.AGE_7;

    public CropBlock(Properties properties) { super(properties); }
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(AGE); }
    protected boolean isRandomlyTicking(BlockState state) { return state.getValue(AGE) < 7; }

    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Grows on every call; Minecraft also needs enough light and passes a random growth
        // chance.
        if (isRandomlyTicking(state)) level.setBlock(pos, state.setValue(AGE, state.getValue(AGE) + 1), 2);
    }
}
