// Stand-in for Minecraft's Property: a name and its values in a fixed order (the first is the default).
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public record Property<T extends Comparable<T>>(String getName, List<T> getPossibleValues) {
    public String toString() { return getName; }
}
