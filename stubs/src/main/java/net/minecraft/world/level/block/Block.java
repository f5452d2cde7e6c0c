// Stand-in for Minecraft's Block.
package net.minecraft.world.level.block;

import java.util.*;
import net.minecraft.world.level.block.state.*;

public class Block extends BlockBehaviour {
    public static final int UPDATE_CLIENTS = 2, UPDATE_ALL = 3, UPDATE_KNOWN_SHAPE = 16, UPDATE_MOVE_BY_PISTON = 64;
    private static final List<BlockState> STATES = new ArrayList<>();
    private static final Map<BlockState, Integer> IDS = new HashMap<>();

    protected final StateDefinition<Block, BlockState> stateDefinition;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        createBlockStateDefinition(builder);
        stateDefinition = builder.create(BlockState::new);
        // Every constructed block adds its states to the id table here; Minecraft fills that table
        // only from registered blocks at bootstrap.
        for (BlockState s : stateDefinition.getPossibleStates()) {
            IDS.put(s, STATES.size());
            STATES.add(s);
        }
    }

    public static int getId(BlockState state) { return IDS.getOrDefault(state, 0); }
    public static BlockState stateById(int id) { return id > 0 && id < STATES.size() ? STATES.get(id) : Blocks.AIR.defaultBlockState(); }
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {}
    public final BlockState defaultBlockState() { return stateDefinition.any(); }
    public StateDefinition<Block, BlockState> getStateDefinition() { return stateDefinition; }
}
