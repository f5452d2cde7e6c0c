// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.BedPart: head or foot of a bed.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.util.StringRepresentable;

public enum BedPart implements StringRepresentable {
    HEAD,
    FOOT;

    @Override
    public String getSerializedName() {
        return this == HEAD ? "head" : "foot";
    }

    @Override
    public String toString() {
        return getSerializedName();
    }
}
