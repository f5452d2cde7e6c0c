// Stand-in for Re:AuthCore's VoxelDamageState: the holes in one player's voxel body.
package com.rezero.authcore.voxel.common;

import net.minecraft.nbt.CompoundTag;

public record VoxelDamageState(int holes) {
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.putInt("holes", holes);
        return tag;
    }

    public static VoxelDamageState load(CompoundTag tag) { return new VoxelDamageState(tag.getInt("holes")); }
}
