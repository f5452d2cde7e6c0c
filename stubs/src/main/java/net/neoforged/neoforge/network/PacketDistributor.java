// Stand-in for NeoForge's PacketDistributor: an in-JVM loopback.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public final class PacketDistributor {
    /**
     * Handled in this JVM, and only if the target is the local player; NeoForge sends over the
     * network.
     */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        Minecraft mc = Minecraft.getInstance();
        boolean mirrored = mc != null && mc.player != null && mc.player.getUUID().equals(player.getUUID());
        PayloadRegistrar.LOOPBACK.get(payload.type().id()).accept(payload, mirrored ? mc.player : null);
    }

    public static void sendToServer(CustomPacketPayload payload) {
        PayloadRegistrar.LOOPBACK.get(payload.type().id()).accept(payload,
                ServerLifecycleHooks.getCurrentServer().getPlayerList().getPlayer(Minecraft.getInstance().player.getUUID()));
    }
}
