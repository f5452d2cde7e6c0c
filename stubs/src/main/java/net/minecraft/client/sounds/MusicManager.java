// Stand-in for Minecraft's net.minecraft.client.sounds.MusicManager: background music, here counted stops.
package net.minecraft.client.sounds;

public class MusicManager {
    public int stops;

    public void stopPlaying() {
        stops++;
    }
}
