// Stand-in for Minecraft's net.minecraft.client.Minecraft: the client, driven by hand, mirroring a server player.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.vertex.PoseStack;
import com.rezero.authcore.client.fx.CoreFx;
import java.util.Optional;
import net.minecraft.client.gui.*;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.*;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.sounds.*;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.*;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.client.event.*;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static Minecraft instance;

    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    public final Font font = new Font();
    private final ResourceManager resourceManager = id -> Optional.ofNullable(Minecraft.class.getClassLoader()
            .getResource("assets/" + id.getNamespace() + "/" + id.getPath())).map(Resource::new);
    public final ParticleEngine particleEngine = new ParticleEngine(resourceManager);
    // Stand-in: the GUI size of an 854x480 window at scale 2, and the mouse on it.
    public final int guiWidth = 427, guiHeight = 240;
    public double mouseX, mouseY;
    public final MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
    private final RenderTarget mainRenderTarget = new RenderTarget(true) { { width = 854; height = 480; } };
    private final User user = new User("Dev");
    private final TextureManager textureManager = new TextureManager();
    private final SoundManager soundManager = new SoundManager();
    private final MusicManager musicManager = new MusicManager();

    /**
     * Stays null until createInstance runs, whereas Minecraft sets it when the client starts.
     */
    public static Minecraft getInstance() { return instance; }
    public User getUser() { return user; }
    public RenderTarget getMainRenderTarget() { return mainRenderTarget; }
    public ResourceManager getResourceManager() { return resourceManager; }
    public TextureManager getTextureManager() { return textureManager; }
    public SoundManager getSoundManager() { return soundManager; }
    public MusicManager getMusicManager() { return musicManager; }
    /**
     * Any pause screen pauses here, unlike Minecraft, which pauses only in single player.
     */
    public boolean isPaused() { return screen != null && screen.isPauseScreen(); }

    public static Minecraft createInstance() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    /**
     * Unlike Minecraft, the old screen gets no removed() call and null never brings up a title or
     * death screen.
     */
    public void setScreen(Screen newScreen) {
        screen = newScreen;
        if (newScreen != null) newScreen.init(this, guiWidth, guiHeight);
    }

    public void connect(ServerPlayer serverPlayer) {
        level = new ClientLevel(this, serverPlayer.serverLevel());
        player = new LocalPlayer(this, level, serverPlayer);
        particleEngine.setLevel(level);
    }

    public void disconnect() {
        setScreen(null);
        player = null;
        level = null;
        particleEngine.setLevel(null);
    }

    /**
     * Also posts the fog and GUI render events and draws entities, which Minecraft does in its
     * render loop, not in tick.
     */
    public void tick() {
        CoreFx.tick();
        if (player != null) {
            ServerPlayer mirrored = player.serverPlayer();
            ServerPlayer current = mirrored.getServer().getPlayerList().getPlayer(mirrored.getUUID());
            if (current == null) disconnect();
            else if (current != mirrored || current.serverLevel() != level.serverLevel()) connect(current);
            else player.copyFromServer();
        }
        if (screen != null) screen.tick();
        if (!isPaused()) particleEngine.tick();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        GuiGraphics gui = new GuiGraphics(this, buffers);
        if (player != null) {
            NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFogColor(0.7f, 0.82f, 1f));
            NeoForge.EVENT_BUS.post(new ViewportEvent.RenderFog(192f, 172.8f));
            for (Entity e : level.entitiesForRendering()) {
                EntityRenderer<? super Entity> renderer = e == player ? null : EntityRenderers.rendererFor(e);
                if (renderer == null) continue;
                PoseStack pose = new PoseStack();
                pose.translate(e.getX() - player.getX(), e.getY() - player.getEyeY(), e.getZ() - player.getZ());
                renderer.render(e, e.getYRot(), 1f, pose, buffers, 15728880);
            }
            buffers.endBatch();
            NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(gui));
        }
        if (screen != null) screen.render(gui, (int) mouseX, (int) mouseY, 1f);
    }
}
