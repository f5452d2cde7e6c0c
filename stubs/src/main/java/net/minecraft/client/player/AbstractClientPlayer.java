// Stand-in for Minecraft's net.minecraft.client.player.AbstractClientPlayer: a player as the client knows it.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractClientPlayer extends Player {
    public final ClientLevel clientLevel;

    public AbstractClientPlayer(ClientLevel clientLevel, GameProfile gameProfile) {
        // Placed at the origin; the stand-in moves it onto the player it mirrors right away.
        super(clientLevel, BlockPos.ZERO, 0f, gameProfile);
        this.clientLevel = clientLevel;
    }
}
