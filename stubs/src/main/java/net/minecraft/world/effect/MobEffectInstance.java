// Stand-in for Minecraft's MobEffectInstance.
package net.minecraft.world.effect;

import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.nbt.*;
import net.minecraft.resources.*;

public class MobEffectInstance {
    private final Holder<MobEffect> effect;
    private int duration, amplifier;

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public Holder<MobEffect> getEffect() { return effect; }
    /**
     * Only counts down. Unlike the game, a duration of -1 is not treated as infinite, so such an
     * effect ends on its first tick.
     */
    public boolean tick() { return --duration > 0; }

    public Tag save() {
        CompoundTag tag = new CompoundTag();
        tag.putString("id", BuiltInRegistries.MOB_EFFECT.getKey(effect.value()).toString());
        tag.putInt("duration", duration);
        tag.putByte("amplifier", (byte) amplifier);
        return tag;
    }

    public static MobEffectInstance load(CompoundTag tag) {
        ResourceKey<MobEffect> key = ResourceKey.create(Registries.MOB_EFFECT, ResourceLocation.parse(tag.getString("id")));
        return BuiltInRegistries.MOB_EFFECT.getHolder(key).map(h -> new MobEffectInstance(h, tag.getInt("duration"), tag.getByte("amplifier"))).orElse(null);
    }
}
