// Stand-in for Minecraft's ServerGamePacketListenerImpl: packets kept in `sent`.
package net.minecraft.server.network;

import java.util.*;
import net.minecraft.network.protocol.*;
import net.minecraft.server.level.*;

public class ServerGamePacketListenerImpl {
    public final List<Packet<?>> sent = new ArrayList<>();

    public ServerGamePacketListenerImpl(ServerPlayer player) {}

    /**
     * Packets are only stored, never sent over a connection.
     */
    public void send(Packet<?> packet) { sent.add(packet); }
}
