// Stand-in for Epic Fight's AttachmentEntityPatchProvider: gives a player its patch.
package yesman.epicfight.world.capabilities.provider;

import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

public class AttachmentEntityPatchProvider {
    private final ServerPlayerPatch patch = new ServerPlayerPatch();

    public ServerPlayerPatch getCapability() { return patch; }
}
