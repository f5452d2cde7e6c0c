// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageType: a kind of damage (message id and hunger cost).
package net.minecraft.world.damagesource;

public record DamageType(String msgId, float exhaustion) {
}
