// Stand-in for Minecraft's net.minecraft.network.syncher.SyncedDataHolder: an object owning SynchedEntityData.
package net.minecraft.network.syncher;

public interface SyncedDataHolder {
    void onSyncedDataUpdated(EntityDataAccessor<?> accessor);
}
