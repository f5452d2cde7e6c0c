// Stand-in for NeoForge's net.neoforged.neoforge.network.registration.NetworkRegistry: the registered payload types.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class NetworkRegistry {
    /** One payload type: its codec and the handler of each side (null when it may not be sent that way). */
    public record Entry<T extends CustomPacketPayload>(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
            IPayloadHandler<T> clientHandler, IPayloadHandler<T> serverHandler) {
    }

    private static final Map<ResourceLocation, Entry<?>> PAYLOADS = new HashMap<>();

    static void register(Entry<?> entry) {
        if (PAYLOADS.putIfAbsent(entry.type().id(), entry) != null) {
            throw new IllegalStateException("Payload " + entry.type().id() + " is already registered");
        }
    }

    /** The entry of a payload's type, or an exception naming it when nobody registered it. */
    public static Entry<?> get(CustomPacketPayload payload) {
        Entry<?> entry = PAYLOADS.get(payload.type().id());
        if (entry == null) throw new IllegalStateException("Payload " + payload.type().id() + " is not registered");
        return entry;
    }
}
