// Stand-in for Minecraft's net.minecraft.client.sounds.SoundManager: plays sounds; here it records them.
package net.minecraft.client.sounds;

import java.util.*;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.neoforged.neoforge.client.event.sound.PlaySoundEvent;
import net.neoforged.neoforge.common.NeoForge;

public class SoundManager {
    public final List<SoundInstance> played = new ArrayList<>();

    public void play(SoundInstance sound) {
        // Records, not plays, the event's resulting sound.
        played.add(NeoForge.EVENT_BUS.post(new PlaySoundEvent(sound)).getSound());
    }
}
