// Stand-in for Minecraft's net.minecraft.client.sounds.MusicManager: background music, here only on or off.
package net.minecraft.client.sounds;

public class MusicManager {
    private boolean playing;
    private int stops;

    /** Stand-in: starts the background music. */
    public void startPlaying() {
        playing = true;
    }

    public void stopPlaying() {
        playing = false;
        stops++;
    }

    /** Stand-in: whether music is playing. */
    public boolean isPlaying() {
        return playing;
    }

    /** Stand-in: how often stopPlaying was called. */
    public int stopCount() {
        return stops;
    }
}
