// Stand-in for NeoForge's PayloadRegistrar.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    // Stand-in: each payload type's trip over the loopback.
    public static final Map<ResourceLocation, BiConsumer<CustomPacketPayload, Player>> LOOPBACK = new HashMap<>();

    /**
     * The version is ignored, unlike NeoForge, which checks that both sides match it.
     */
    public PayloadRegistrar(String version) {
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> reader, IPayloadHandler<T> handler) {
        LOOPBACK.put(type.id(), (payload, receiver) -> {
            RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(
                    RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY));
            reader.encode(buf, (T) payload);
            T copy = reader.decode(buf);
            if (receiver != null) handler.handle(copy, () -> receiver);
        });
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> reader, IPayloadHandler<T> handler) {
        // No direction check here, unlike NeoForge, which accepts these only from client to
        // server.
        return playToClient(type, reader, handler);
    }
}
