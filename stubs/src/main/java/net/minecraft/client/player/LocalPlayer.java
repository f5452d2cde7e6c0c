// Stand-in for Minecraft's net.minecraft.client.player.LocalPlayer: the client's own player, mirroring a server player.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;

public class LocalPlayer extends AbstractClientPlayer {
    protected final Minecraft minecraft;
    private final ServerPlayer serverPlayer;

    /** Stand-in constructor: the local copy of a server player, with its id and UUID. */
    public LocalPlayer(Minecraft minecraft, ClientLevel level, ServerPlayer serverPlayer) {
        super(level, serverPlayer.getGameProfile());
        this.minecraft = minecraft;
        this.serverPlayer = serverPlayer;
        setId(serverPlayer.getId());
        setUUID(serverPlayer.getUUID());
        copyFromServer();
        xo = getX();
        yo = getY();
        zo = getZ();
    }

    /** Stand-in: the server player this one mirrors. */
    public ServerPlayer serverPlayer() {
        return serverPlayer;
    }

    /** Stand-in: takes the server player's position, rotation, motion, health and age, as the network would. */
    public void copyFromServer() {
        xo = getX();
        yo = getY();
        zo = getZ();
        yRotO = getYRot();
        xRotO = getXRot();
        setPos(serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ());
        setYRot(serverPlayer.getYRot());
        setXRot(serverPlayer.getXRot());
        setDeltaMovement(serverPlayer.getDeltaMovement());
        setOnGround(serverPlayer.onGround());
        setHealth(serverPlayer.getHealth());
        tickCount = serverPlayer.tickCount;
    }

    @Override
    public boolean isSpectator() {
        return serverPlayer.isSpectator();
    }

    @Override
    public boolean isCreative() {
        return serverPlayer.isCreative();
    }
}
