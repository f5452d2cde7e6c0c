// Stand-in for NeoForge's net.neoforged.neoforge.network.handling.IPayloadContext: the receiving side of a payload.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    /** The receiving player: the ServerPlayer on the server, the LocalPlayer on the client. */
    Player player();

    /** Runs the work on the main thread: the loopback delivers there, so it runs at once. */
    default CompletableFuture<Void> enqueueWork(Runnable task) {
        task.run();
        return CompletableFuture.completedFuture(null);
    }
}
