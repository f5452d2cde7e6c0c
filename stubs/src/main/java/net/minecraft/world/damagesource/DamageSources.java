// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSources: makes the damage sources of a world.
package net.minecraft.world.damagesource;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    private static final Map<ResourceKey<DamageType>, String> MSG_IDS = Map.of(
            DamageTypes.ON_FIRE, "onFire", DamageTypes.FALL, "fall", DamageTypes.GENERIC, "generic",
            DamageTypes.MAGIC, "magic", DamageTypes.PLAYER_ATTACK, "player", DamageTypes.MOB_ATTACK, "mob");
    private final Map<ResourceKey<DamageType>, Holder<DamageType>> types = new HashMap<>();
    private final DamageSource onFire;
    private final DamageSource fall;
    private final DamageSource generic;
    private final DamageSource magic;

    /** The stand-in has no damage type registry in the RegistryAccess: the vanilla types are made here. */
    public DamageSources(RegistryAccess registryAccess) {
        MSG_IDS.forEach((key, msgId) -> types.put(key, new Holder.Reference<>(key, new DamageType(msgId, 0.1f))));
        onFire = source(DamageTypes.ON_FIRE);
        fall = source(DamageTypes.FALL);
        generic = source(DamageTypes.GENERIC);
        magic = source(DamageTypes.MAGIC);
    }

    public DamageSource source(ResourceKey<DamageType> key) {
        return new DamageSource(types.get(key));
    }

    public DamageSource source(ResourceKey<DamageType> key, Entity causingEntity) {
        return new DamageSource(types.get(key), causingEntity);
    }

    public DamageSource onFire() {
        return onFire;
    }

    public DamageSource fall() {
        return fall;
    }

    public DamageSource generic() {
        return generic;
    }

    public DamageSource magic() {
        return magic;
    }

}
