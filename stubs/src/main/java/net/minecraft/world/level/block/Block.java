// Stand-in for Minecraft's net.minecraft.world.level.block.Block: a block type with its states, numbered globally.
package net.minecraft.world.level.block;

import it.unimi.dsi.fastutil.objects.Reference2IntOpenHashMap;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

public class Block extends BlockBehaviour {
    /** Every state of every block, in construction order: the list index is the state id. */
    private static final List<BlockState> STATES = new ArrayList<>();
    private static final Reference2IntOpenHashMap<BlockState> IDS = new Reference2IntOpenHashMap<>();

    protected final StateDefinition<Block, BlockState> stateDefinition;
    private BlockState defaultBlockState;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        createBlockStateDefinition(builder);
        stateDefinition = builder.create(BlockState::new);
        synchronized (STATES) {
            for (BlockState s : stateDefinition.getPossibleStates()) {
                IDS.put(s, STATES.size());
                STATES.add(s);
            }
        }
        registerDefaultState(stateDefinition.any());
    }

    public static int getId(BlockState state) {
        if (state == null) return 0;
        synchronized (STATES) {
            return IDS.getOrDefault(state, 0);
        }
    }

    public static BlockState stateById(int id) {
        BlockState air = Blocks.AIR.defaultBlockState();
        synchronized (STATES) {
            return id >= 0 && id < STATES.size() ? STATES.get(id) : air;
        }
    }

    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
    }

    protected final void registerDefaultState(BlockState state) {
        this.defaultBlockState = state;
    }

    public final BlockState defaultBlockState() {
        return defaultBlockState;
    }

    public StateDefinition<Block, BlockState> getStateDefinition() {
        return stateDefinition;
    }

    @Override
    public String toString() {
        return "Block{" + BuiltInRegistries.BLOCK.getKey(this) + "}";
    }
}
