// Stand-in for Minecraft's ChestBlock.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.BlockState;

public class ChestBlock extends Block implements EntityBlock {
    public ChestBlock(Properties properties) { super(properties); }
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new ChestBlockEntity(pos, state); }
    protected boolean hasAnalogOutputSignal(BlockState state) { return true; }

    protected int getAnalogOutputSignal(BlockState state, Level level, BlockPos pos) {
        // Reads this single chest's 27 slots; Minecraft counts both halves of a double chest.
        if (!(level.getBlockEntity(pos) instanceof ChestBlockEntity chest)) return 0;
        float fill = 0;
        for (int i = 0; i < 27; i++) fill += (float) chest.getItem(i).getCount() / chest.getItem(i).getMaxStackSize();
        return fill == 0 ? 0 : (int) (fill / 27 * 14) + 1;
    }
}
