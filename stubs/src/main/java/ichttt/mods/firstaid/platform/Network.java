// Stand-in for First Aid's Network: the messages sent to clients, recorded.
package ichttt.mods.firstaid.platform;

import java.util.*;
import net.minecraft.server.level.ServerPlayer;

public class Network {
    public interface Message {}

    public static final List<Message> SENT = new ArrayList<>();

    public static void sendToPlayer(ServerPlayer player, Message message) { SENT.add(message); }
}
