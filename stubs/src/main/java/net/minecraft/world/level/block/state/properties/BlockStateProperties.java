// Stand-in for Minecraft's BlockStateProperties.
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import net.minecraft.core.Direction;

public class BlockStateProperties {
    public static final Property<Boolean> POWERED = new Property<>("powered", List.of(false, true));
    /**
     * Minecraft lists horizontal facings north, east, south, west, not in this order.
     */
    public static final Property<Direction> HORIZONTAL_FACING =
            new Property<>("facing", List.of(Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST));
    public static final Property<DoubleBlockHalf> DOUBLE_BLOCK_HALF = new Property<>("half", List.of(DoubleBlockHalf.LOWER, DoubleBlockHalf.UPPER));
    public static final Property<BedPart> BED_PART = new Property<>("part", List.of(BedPart.FOOT, BedPart.HEAD));
    public static final Property<Integer> AGE_7 = new Property<>("age", List.of(0, 1, 2, 3, 4, 5, 6, 7));
}
