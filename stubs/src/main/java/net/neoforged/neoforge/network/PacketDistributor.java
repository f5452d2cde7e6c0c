// Stand-in for NeoForge's net.neoforged.neoforge.network.PacketDistributor: sends payloads over the in-JVM loopback.
package net.neoforged.neoforge.network;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public final class PacketDistributor {
    private static final Map<UUID, List<CustomPacketPayload>> SENT = new HashMap<>();

    private PacketDistributor() {
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        toClient(player, payload);
        for (CustomPacketPayload p : payloads) toClient(player, p);
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        Minecraft mc = Minecraft.getInstance();
        if (mc == null || mc.player == null) throw new IllegalStateException("The client is not connected to a server");
        ServerPlayer sender = server().getPlayerList().getPlayer(mc.player.getUUID());
        if (sender == null) throw new IllegalStateException("The server has no player " + mc.player.getUUID());
        toServer(sender, payload);
        for (CustomPacketPayload p : payloads) toServer(sender, p);
    }

    /** Stand-in: every payload sent to this player so far, oldest first (tests may clear it). */
    public static List<CustomPacketPayload> sentTo(ServerPlayer player) {
        return SENT.computeIfAbsent(player.getUUID(), u -> new ArrayList<>());
    }

    private static MinecraftServer server() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) throw new IllegalStateException("No server is running");
        return server;
    }

    private static void toClient(ServerPlayer target, CustomPacketPayload payload) {
        NetworkRegistry.Entry<?> entry = NetworkRegistry.get(payload);
        if (entry.clientHandler() == null) {
            throw new IllegalStateException("Payload " + payload.type().id() + " may not be sent to a client");
        }
        sentTo(target).add(payload);
        Minecraft mc = Minecraft.getInstance();
        boolean mirrored = mc != null && mc.player != null && mc.player.getUUID().equals(target.getUUID());
        deliver(entry, payload, entry.clientHandler(), mirrored ? mc.player : null);
    }

    private static void toServer(ServerPlayer sender, CustomPacketPayload payload) {
        NetworkRegistry.Entry<?> entry = NetworkRegistry.get(payload);
        if (entry.serverHandler() == null) {
            throw new IllegalStateException("Payload " + payload.type().id() + " may not be sent to the server");
        }
        deliver(entry, payload, entry.serverHandler(), sender);
    }

    /** Encodes and decodes the payload as the wire would, then hands the copy to the receiver's handler, if any. */
    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(NetworkRegistry.Entry<T> entry,
            CustomPacketPayload payload, IPayloadHandler<?> handler, Player receiver) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(
                RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY));
        entry.codec().encode(buf, (T) payload);
        T received = entry.codec().decode(buf);
        if (buf.isReadable()) {
            throw new IllegalStateException("Payload " + payload.type().id() + " left " + buf.readableBytes() + " bytes unread");
        }
        if (receiver != null) ((IPayloadHandler<T>) handler).handle(received, () -> receiver);
    }
}
