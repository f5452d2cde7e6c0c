// Stand-in for Minecraft's net.minecraft.client.Minecraft: the client, here driven by hand, mirroring one server player.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.MainTarget;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.rezero.authcore.client.fx.CoreFx;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.sounds.MusicManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ReloadableResourceManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static final int FULL_BRIGHT = 15728880;
    private static final float RENDER_DISTANCE = 12 * 16f;
    private static Minecraft instance;

    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    public final Font font = new Font();
    public final ParticleEngine particleEngine;
    /** Stand-in: where the mouse is, in GUI pixels; the open screen is rendered with it each frame. */
    public double mouseX;
    public double mouseY;
    private final Window window = new Window(854, 480, 2);
    private final RenderTarget mainRenderTarget = new MainTarget(854, 480);
    private final User user = new User("Dev");
    private final ReloadableResourceManager resourceManager = new ReloadableResourceManager();
    private final TextureManager textureManager = new TextureManager();
    private final SoundManager soundManager = new SoundManager();
    private final MusicManager musicManager = new MusicManager();
    private final EntityModelSet entityModels = new EntityModelSet();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private GuiGraphics lastGui;

    private Minecraft() {
        particleEngine = new ParticleEngine(resourceManager);
    }

    /** The client, or null when no client was started. */
    public static Minecraft getInstance() {
        return instance;
    }

    /** Stand-in: starts the client once per JVM; the mod loader calls it before the client events. */
    public static Minecraft createInstance() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    public User getUser() {
        return user;
    }

    public Window getWindow() {
        return window;
    }

    public RenderTarget getMainRenderTarget() {
        return mainRenderTarget;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public MusicManager getMusicManager() {
        return musicManager;
    }

    public EntityModelSet getEntityModels() {
        return entityModels;
    }

    public void setScreen(Screen newScreen) {
        if (screen != null) screen.removed();
        screen = newScreen;
        if (newScreen != null) newScreen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }

    /** Paused while a pausing screen is open (the single-player case). */
    public boolean isPaused() {
        return screen != null && screen.isPauseScreen();
    }

    /** Stand-in: joins as this server player: a local player and client level mirror it from now on. */
    public void connect(ServerPlayer serverPlayer) {
        level = new ClientLevel(this, serverPlayer.serverLevel());
        player = new LocalPlayer(this, level, serverPlayer);
        particleEngine.setLevel(level);
    }

    /** Stand-in: leaves the world. */
    public void disconnect() {
        setScreen(null);
        player = null;
        level = null;
        particleEngine.setLevel(null);
    }

    /** Stand-in: one client tick, then one rendered frame. */
    public void tick() {
        CoreFx.tick();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        if (player != null) syncPlayer();
        if (screen != null) screen.tick();
        if (!isPaused()) particleEngine.tick();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        render(1f);
    }

    /** Follows the mirrored server player: its new object after a respawn, its level, its position. */
    private void syncPlayer() {
        ServerPlayer mirrored = player.serverPlayer();
        ServerPlayer current = mirrored.getServer() == null ? mirrored
                : mirrored.getServer().getPlayerList().getPlayer(mirrored.getUUID());
        if (current == null) {
            disconnect();
            return;
        }
        if (current != mirrored || current.serverLevel() != level.serverLevel()) {
            connect(current);
            return;
        }
        player.copyFromServer();
    }

    /** Stand-in for a frame: fog, entity renderers, the HUD event and the open screen, all counted, nothing drawn. */
    private void render(float partialTick) {
        if (level != null && player != null) {
            ViewportEvent.ComputeFogColor color = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFogColor(0.7f, 0.82f, 1f));
            RenderSystem.setShaderFogColor(color.getRed(), color.getGreen(), color.getBlue(), 1f);
            float near = RENDER_DISTANCE - Math.max(4f, Math.min(64f, RENDER_DISTANCE / 10f));
            ViewportEvent.RenderFog fog = NeoForge.EVENT_BUS.post(new ViewportEvent.RenderFog(RENDER_DISTANCE, near));
            RenderSystem.setShaderFogStart(fog.isCanceled() ? fog.getNearPlaneDistance() : near);
            RenderSystem.setShaderFogEnd(fog.isCanceled() ? fog.getFarPlaneDistance() : RENDER_DISTANCE);
            renderEntities(partialTick);
        }
        lastGui = new GuiGraphics(this, renderBuffers.bufferSource());
        if (player != null) NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(lastGui));
        if (screen != null) screen.render(lastGui, (int) mouseX, (int) mouseY, partialTick);
        lastGui.flush();
    }

    private void renderEntities(float partialTick) {
        Vec3 camera = player.getEyePosition();
        for (Entity entity : level.entitiesForRendering()) {
            if (entity == player) continue;
            EntityRenderer<? super Entity> renderer = EntityRenderers.rendererFor(entity);
            if (renderer == null) continue;
            PoseStack pose = new PoseStack();
            pose.translate(entity.getX() - camera.x, entity.getY() - camera.y, entity.getZ() - camera.z);
            renderer.render(entity, entity.getYRot(), partialTick, pose, renderBuffers.bufferSource(), FULL_BRIGHT);
        }
        renderBuffers.bufferSource().endBatch();
    }
}
