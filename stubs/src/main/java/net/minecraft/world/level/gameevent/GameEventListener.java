// Stand-in for Minecraft's net.minecraft.world.level.gameevent.GameEventListener: something that hears game events (sculk).
package net.minecraft.world.level.gameevent;

public interface GameEventListener {
    /** A block entity that owns a game event listener. */
    interface Provider<T extends GameEventListener> {
        T getListener();
    }
}
