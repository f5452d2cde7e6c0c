// Stand-in for Minecraft's net.minecraft.client.sounds.SoundManager: plays sounds; here they are recorded.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.neoforged.neoforge.client.event.sound.PlaySoundEvent;
import net.neoforged.neoforge.common.NeoForge;

public class SoundManager {
    /** Stand-in: a sound that was played, with the volume it started at. */
    public record Played(SoundInstance sound, float volume) {
    }

    private final List<Played> played = new ArrayList<>();

    public void play(SoundInstance sound) {
        SoundInstance toPlay = NeoForge.EVENT_BUS.post(new PlaySoundEvent(sound)).getSound();
        if (toPlay == null) return;
        played.add(new Played(toPlay, toPlay.getVolume()));
    }

}
