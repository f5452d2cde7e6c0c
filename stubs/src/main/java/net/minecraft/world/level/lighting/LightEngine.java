// Stand-in for Minecraft's LightEngine.
package net.minecraft.world.level.lighting;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

public abstract class LightEngine {
    public static boolean hasDifferentLightProperties(BlockGetter level, BlockPos pos, BlockState from, BlockState to) {
        // Minecraft also compares light blocking and occlusion shapes.
        return from != to && (from.getLightEmission() != to.getLightEmission() || from.canOcclude() != to.canOcclude());
    }
}
