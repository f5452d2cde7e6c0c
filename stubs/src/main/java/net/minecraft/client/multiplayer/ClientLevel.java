// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientLevel: the client's view of a server level.
package net.minecraft.client.multiplayer;

import java.util.*;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.*;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkSource;

public class ClientLevel extends Level {
    private final Minecraft minecraft;
    private final ServerLevel serverLevel;

    public ClientLevel(Minecraft minecraft, ServerLevel serverLevel) {
        super(serverLevel.getLevelData(), serverLevel.dimension(), serverLevel.registryAccess());
        this.minecraft = minecraft;
        this.serverLevel = serverLevel;
    }

    public ServerLevel serverLevel() {
        return serverLevel;
    }

    @Override
    public ChunkSource getChunkSource() {
        return serverLevel.getChunkSource();
    }

    /**
     * Gives the server's own entities, not client copies; only the player is swapped for its
     * LocalPlayer.
     */
    @Override
    public Entity getEntity(int id) {
        boolean local = minecraft.player != null && minecraft.player.getId() == id;
        return local ? minecraft.player : serverLevel.getEntity(id);
    }

    public Iterable<Entity> entitiesForRendering() {
        List<Entity> out = new ArrayList<>();
        Entity mirrored = minecraft.player == null ? null : minecraft.player.serverPlayer();
        for (Entity e : serverLevel.getAllEntities()) if (!e.isRemoved()) out.add(e == mirrored ? minecraft.player : e);
        return out;
    }

    @Override
    protected Iterable<? extends Entity> entitiesForQuery() {
        return entitiesForRendering();
    }

    public void addParticle(ParticleOptions options, double x, double y, double z, double xSpeed, double ySpeed,
            double zSpeed) {
        minecraft.particleEngine.createParticle(options, x, y, z, xSpeed, ySpeed, zSpeed);
    }

    /**
     * Ignores distanceDelay; Minecraft delays a distant sound by its distance when it is true.
     */
    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume,
            float pitch, boolean distanceDelay) {
        minecraft.getSoundManager().play(new SimpleSoundInstance(sound, source, volume, pitch, random, x, y, z));
    }
}
