// Stand-in for Minecraft's MobEffects.
package net.minecraft.world.effect;

import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;

public class MobEffects {
    public static final Holder<MobEffect> MOVEMENT_SLOWDOWN = Registry.registerForHolder(BuiltInRegistries.MOB_EFFECT,
            ResourceKey.create(Registries.MOB_EFFECT, ResourceLocation.withDefaultNamespace("slowness")), new MobEffect());
}
