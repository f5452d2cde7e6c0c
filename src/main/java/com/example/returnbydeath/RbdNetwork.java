/*
 * Carries the mod's messages between server and client, each a record with its own id and codec.
 * Server code calls the send helpers, which wrap a value in its record and hand it to
 * PacketDistributor. The receiving side decodes it and runs the handler bound in register. Client
 * handlers pass the value to WitchClient, FlashbackClient or CoreFxBridge, and an answer from a
 * player goes to WitchEvent.answer. register must run, through the mod bus listener, before any
 * message is sent.
 */
package com.example.returnbydeath;

import com.example.returnbydeath.client.CoreFxBridge;
import com.example.returnbydeath.client.FlashbackClient;
import com.example.returnbydeath.client.WitchClient;
import com.example.returnbydeath.witch.WitchEvent;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * The mod's payloads. Server to client: the witch's omen level, the time to answer her question
 * (0 closes it), and the loop's start, the death into a rewind and the rewind's end. Client to
 * server: the answer to her question. Client handlers only run on the client.
 */
public final class RbdNetwork {
    private RbdNetwork() {}

    /**
     * The level is written as one 4-byte float and passed unchanged to WitchClient.omen.
     */
    public record Omen(float level) implements CustomPacketPayload {
        static final Type<Omen> TYPE = payloadType("omen");
        static final StreamCodec<RegistryFriendlyByteBuf, Omen> CODEC =
                StreamCodec.composite(ByteBufCodecs.FLOAT, Omen::level, Omen::new);
        @Override public Type<Omen> type() { return TYPE; }
    }

    /**
     * VAR_INT uses fewer bytes for small values, so a count such as 30 seconds takes one byte.
     */
    public record Choice(int seconds) implements CustomPacketPayload {
        static final Type<Choice> TYPE = payloadType("choice");
        static final StreamCodec<RegistryFriendlyByteBuf, Choice> CODEC =
                StreamCodec.composite(ByteBufCodecs.VAR_INT, Choice::seconds, Choice::new);
        @Override public Type<Choice> type() { return TYPE; }
    }

    /**
     * The only payload that travels from client to server.
     */
    public record Answer(boolean yes) implements CustomPacketPayload {
        static final Type<Answer> TYPE = payloadType("answer");
        static final StreamCodec<RegistryFriendlyByteBuf, Answer> CODEC =
                StreamCodec.composite(ByteBufCodecs.BOOL, Answer::yes, Answer::new);
        @Override public Type<Answer> type() { return TYPE; }
    }

    /** A checkpoint: a new loop starts. */
    public record LoopStart() implements CustomPacketPayload {
        static final Type<LoopStart> TYPE = payloadType("loop_start");
        /**
         * A unit codec writes no bytes and decodes to this one shared instance; the message's
         * arrival is its whole content.
         */
        static final StreamCodec<RegistryFriendlyByteBuf, LoopStart> CODEC = StreamCodec.unit(new LoopStart());
        @Override public Type<LoopStart> type() { return TYPE; }
    }

    /** The player died into a rewind; sent only while rbdBlackScreen is on. */
    public record Death() implements CustomPacketPayload {
        static final Type<Death> TYPE = payloadType("death");
        static final StreamCodec<RegistryFriendlyByteBuf, Death> CODEC = StreamCodec.unit(new Death());
        @Override public Type<Death> type() { return TYPE; }
    }

    /** The rewind is done; fallDeath marks the special fall death. */
    public record Rewound(boolean fallDeath) implements CustomPacketPayload {
        static final Type<Rewound> TYPE = payloadType("rewound");
        static final StreamCodec<RegistryFriendlyByteBuf, Rewound> CODEC =
                StreamCodec.composite(ByteBufCodecs.BOOL, Rewound::fallDeath, Rewound::new);
        @Override public Type<Rewound> type() { return TYPE; }
    }

    /**
     * Builds the payload id in the mod's namespace, e.g. "omen" becomes returnbydeath:omen. Each
     * record needs its own path here.
     */
    private static <T extends CustomPacketPayload> CustomPacketPayload.Type<T> payloadType(String path) {
        return new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath(ReturnByDeath.MODID, path));
    }

    static void register(RegisterPayloadHandlersEvent event) {
        // The string is the version of this payload set as a whole.
        PayloadRegistrar registrar = event.registrar("1");
        // The handler runs off the game thread; enqueueWork defers the call to the main thread,
        // where the client state these handlers change is kept.
        registrar.playToClient(Omen.TYPE, Omen.CODEC,
                (p, ctx) -> ctx.enqueueWork(() -> WitchClient.omen(p.level())));
        registrar.playToClient(Choice.TYPE, Choice.CODEC,
                (p, ctx) -> ctx.enqueueWork(() -> WitchClient.choice(p.seconds())));
        registrar.playToClient(LoopStart.TYPE, LoopStart.CODEC,
                (p, ctx) -> ctx.enqueueWork(FlashbackClient::loopStart));
        registrar.playToClient(Death.TYPE, Death.CODEC,
                (p, ctx) -> ctx.enqueueWork(CoreFxBridge::death));
        // One packet drives both: FlashbackClient either plays the loop's memories or drops them,
        // and CoreFxBridge lifts the black screen and, on a fall death, starts the cutscene.
        registrar.playToClient(Rewound.TYPE, Rewound.CODEC, (p, ctx) -> ctx.enqueueWork(() -> {
            FlashbackClient.rewound(p.fallDeath());
            CoreFxBridge.rewound(p.fallDeath());
        }));
        registrar.playToServer(Answer.TYPE, Answer.CODEC, (p, ctx) -> ctx.enqueueWork(() -> {
            // The pattern match drops an answer whose sender is not a ServerPlayer, so
            // WitchEvent.answer always gets a server-side player.
            if (ctx.player() instanceof ServerPlayer player) WitchEvent.answer(player, p.yes());
        }));
    }

    public static void sendOmen(ServerPlayer player, float level) {
        PacketDistributor.sendToPlayer(player, new Omen(level));
    }

    public static void sendChoice(ServerPlayer player, int seconds) {
        PacketDistributor.sendToPlayer(player, new Choice(seconds));
    }

    /** Sent by the question screen when an answer is clicked. */
    public static void sendWitchAnswer(boolean yes) {
        // Client-side only: the message goes over the local player's connection.
        PacketDistributor.sendToServer(new Answer(yes));
    }

    public static void sendLoopStart(ServerPlayer player) {
        PacketDistributor.sendToPlayer(player, new LoopStart());
    }

    public static void sendDeath(ServerPlayer player) {
        PacketDistributor.sendToPlayer(player, new Death());
    }

    public static void sendRewound(ServerPlayer player, boolean fallDeath) {
        PacketDistributor.sendToPlayer(player, new Rewound(fallDeath));
    }
}
