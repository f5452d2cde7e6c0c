// Stand-in for Minecraft's net.minecraft.client.player.LocalPlayer: the client's copy of a server player.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    private final ServerPlayer serverPlayer;

    public LocalPlayer(Minecraft minecraft, ClientLevel level, ServerPlayer serverPlayer) {
        super(level, BlockPos.ZERO, 0f, serverPlayer.getGameProfile());
        this.serverPlayer = serverPlayer;
        setId(serverPlayer.getId());
        setUUID(serverPlayer.getUUID());
        copyFromServer();
    }

    public ServerPlayer serverPlayer() {
        return serverPlayer;
    }

    public void copyFromServer() {
        setPos(serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ());
        setYRot(serverPlayer.getYRot());
        setXRot(serverPlayer.getXRot());
        setDeltaMovement(serverPlayer.getDeltaMovement());
        setHealth(serverPlayer.getHealth());
        tickCount = serverPlayer.tickCount;
    }

    /**
     * Reads the server player's game mode, where Minecraft looks it up in the client's player
     * info.
     */
    @Override
    public boolean isSpectator() {
        return serverPlayer.isSpectator();
    }

    @Override
    public boolean isCreative() {
        return serverPlayer.isCreative();
    }
}
