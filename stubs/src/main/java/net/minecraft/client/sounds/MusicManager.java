// Stand-in for Minecraft's net.minecraft.client.sounds.MusicManager: background music, here only on or off.
package net.minecraft.client.sounds;

public class MusicManager {
    private boolean playing;
    private int stops;

    public void stopPlaying() {
        playing = false;
        stops++;
    }

}
