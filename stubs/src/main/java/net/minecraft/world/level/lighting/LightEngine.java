// Stand-in for Minecraft's net.minecraft.world.level.lighting.LightEngine: the light rules of blocks (no light math here).
package net.minecraft.world.level.lighting;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

public abstract class LightEngine {
    /** Whether swapping {@code from} for {@code to} can change light: they emit or block light differently. */
    public static boolean hasDifferentLightProperties(BlockGetter level, BlockPos pos, BlockState from, BlockState to) {
        if (from == to) return false;
        return from.getLightEmission() != to.getLightEmission() || from.canOcclude() != to.canOcclude();
    }
}
