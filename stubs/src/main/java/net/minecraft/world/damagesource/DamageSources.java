// Stand-in for Minecraft's DamageSources.
package net.minecraft.world.damagesource;

import net.minecraft.core.*;
import net.minecraft.resources.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    /**
     * The registry access is ignored; each call builds a new holder whose message id is the key's
     * path, where the game looks the type up in the registry.
     */
    public DamageSources(RegistryAccess registryAccess) {}

    public DamageSource source(ResourceKey<DamageType> key, Entity attacker) {
        return new DamageSource(new Holder.Reference<>(key, new DamageType(key.location().getPath())), attacker);
    }

    public DamageSource playerAttack(Player player) { return source(DamageTypes.PLAYER_ATTACK, player); }
    public DamageSource fall() { return source(DamageTypes.FALL, null); }
    public DamageSource generic() { return source(DamageTypes.GENERIC, null); }
    public DamageSource magic() { return source(DamageTypes.MAGIC, null); }
}
