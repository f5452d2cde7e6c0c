// Stand-in for Epic Fight's EpicFightNetworkManager: the messages sent to clients, recorded.
package yesman.epicfight.network;

import java.util.*;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public class EpicFightNetworkManager {
    public static final List<CustomPacketPayload> SENT = new ArrayList<>();

    public static void sendToPlayer(CustomPacketPayload message, ServerPlayer player, CustomPacketPayload... more) {
        SENT.add(message);
        SENT.addAll(List.of(more));
    }
}
