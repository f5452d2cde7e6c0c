// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientLevel: the client's view of the player's level.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkSource;

/**
 * Stand-in: a view over the mirrored player's server level (same blocks, entities, time and weather), with
 * the local player in place of its server player.
 */
public class ClientLevel extends Level {
    private final Minecraft minecraft;
    private final ServerLevel serverLevel;

    /** Stand-in constructor: a view over a server level. */
    public ClientLevel(Minecraft minecraft, ServerLevel serverLevel) {
        super(serverLevel.getLevelData(), serverLevel.dimension(), serverLevel.registryAccess(), true);
        this.minecraft = minecraft;
        this.serverLevel = serverLevel;
    }

    /** Stand-in: the server level this view shows. */
    public ServerLevel serverLevel() {
        return serverLevel;
    }

    @Override
    public ChunkSource getChunkSource() {
        return serverLevel.getChunkSource();
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return serverLevel.getBlockState(pos);
    }

    @Override
    public Entity getEntity(int id) {
        if (minecraft.player != null && minecraft.player.getId() == id) return minecraft.player;
        return serverLevel.getEntity(id);
    }

    /** The level's entities, the local player standing in for the server player it mirrors. */
    public Iterable<Entity> entitiesForRendering() {
        List<Entity> out = new ArrayList<>();
        Entity mirrored = minecraft.player == null ? null : minecraft.player.serverPlayer();
        for (Entity entity : serverLevel.getAllEntities()) {
            if (entity.isRemoved()) continue;
            out.add(entity == mirrored ? minecraft.player : entity);
        }
        return out;
    }

    @Override
    protected Iterable<? extends Entity> entitiesForQuery() {
        return entitiesForRendering();
    }

    public void addParticle(ParticleOptions particleData, double x, double y, double z, double xSpeed, double ySpeed,
            double zSpeed) {
        minecraft.particleEngine.createParticle(particleData, x, y, z, xSpeed, ySpeed, zSpeed);
    }

    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume,
            float pitch, boolean distanceDelay) {
        minecraft.getSoundManager().play(new SimpleSoundInstance(sound, source, volume, pitch,
                RandomSource.create(random.nextLong()), x, y, z));
    }
}
