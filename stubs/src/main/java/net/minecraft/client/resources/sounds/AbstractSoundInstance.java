// Stand-in for Minecraft's net.minecraft.client.resources.sounds.AbstractSoundInstance: a sound's settings.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.*;
import net.minecraft.util.RandomSource;

public abstract class AbstractSoundInstance implements SoundInstance {
    protected final SoundSource source;
    protected final ResourceLocation location;
    protected float volume = 1f;

    /**
     * random is ignored; Minecraft keeps it to pick a sound variant.
     */
    protected AbstractSoundInstance(SoundEvent soundEvent, SoundSource source, RandomSource random) {
        this.location = soundEvent.getLocation();
        this.source = source;
    }

    public ResourceLocation getLocation() { return location; }
    public SoundSource getSource() { return source; }
    public float getVolume() { return volume; }
}
