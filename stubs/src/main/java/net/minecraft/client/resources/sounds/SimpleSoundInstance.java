// Stand-in for Minecraft's net.minecraft.client.resources.sounds.SimpleSoundInstance: a one-shot sound.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.*;
import net.minecraft.util.RandomSource;

public class SimpleSoundInstance extends AbstractSoundInstance {
    /**
     * Pitch, random and position are dropped.
     */
    public SimpleSoundInstance(SoundEvent soundEvent, SoundSource source, float volume, float pitch,
            RandomSource random, double x, double y, double z) {
        super(soundEvent, source, random);
        this.volume = volume;
    }
}
