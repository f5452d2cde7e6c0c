package com.example.returnbydeath.client;

import com.example.returnbydeath.ModConfig;
import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

import org.joml.Matrix4f;

/**
 * Memory flashes. During a loop the frame is captured silently every
 * flashbackCaptureIntervalSeconds and kept in memory only; a uniform random sample of
 * flashbackShots captures is kept (reservoir sampling), so the flash spans the whole loop. When
 * a long enough loop ends in a rewind, the kept frames play as a short flash.
 */
@EventBusSubscriber(modid = "returnbydeath", value = Dist.CLIENT)
public final class FlashbackClient {
    private FlashbackClient() {}

    /** Filters the frames of a flash; null shows them unfiltered. */
    public static ShaderInstance memoryShader;

    /** Client ticks each frame of a flash stays on screen. */
    static final int FRAME_TICKS = 3;
    private static final ResourceLocation FRAME =
            ResourceLocation.fromNamespaceAndPath("returnbydeath", "flashback/frame");
    private static final RandomSource RANDOM = RandomSource.create();

    static final List<NativeImage> kept = new ArrayList<>();
    /** Captures taken in this loop, kept or not. */
    static int seen;
    static int loopTicks;
    /** Index of the frame on screen, or -1 while no flash plays. */
    static int playing = -1;
    private static int frameTicks;

    /** A new loop begins: the captures of the last one are dropped. */
    public static void loopStart() {
        for (NativeImage image : kept) image.close();
        kept.clear();
        seen = 0;
        loopTicks = 0;
        playing = -1;
    }

    /** The loop ended in a rewind: maybe play its memories, then begin a new loop. */
    public static void rewound(boolean fallDeath) {
        // The special fall death shows its cutscene instead of the flash.
        boolean play = !fallDeath && !kept.isEmpty()
                && loopTicks >= ModConfig.FLASHBACK_MIN_LOOP_MINUTES.get() * 1200
                && RANDOM.nextInt(100) < ModConfig.FLASHBACK_CHANCE_PERCENT.get();
        if (!play) {
            loopStart();
            return;
        }
        playing = 0;
        frameTicks = 0;
        show(kept.get(0));
    }

    /** Drives both the captures and the flash. */
    public static void clientTick() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.isPaused()) return;
        if (playing >= 0) {
            if (++frameTicks < FRAME_TICKS) return;
            frameTicks = 0;
            if (++playing < kept.size()) show(kept.get(playing));
            else {
                mc.getTextureManager().release(FRAME);
                loopStart();
            }
            return;
        }
        loopTicks++;
        if (loopTicks % (ModConfig.FLASHBACK_CAPTURE_INTERVAL_SECONDS.get() * 20) == 0) capture(mc);
    }

    private static void capture(Minecraft mc) {
        NativeImage image = Screenshot.takeScreenshot(mc.getMainRenderTarget());
        seen++;
        int shots = ModConfig.FLASHBACK_SHOTS.get();
        if (kept.size() < shots) {
            kept.add(image);
            return;
        }
        // Each of the captures seen so far ends up kept with the same chance shots / seen.
        int slot = RANDOM.nextInt(seen);
        if (slot < shots) {
            kept.get(slot).close();
            kept.set(slot, image);
        } else {
            image.close();
        }
    }

    private static void show(NativeImage image) {
        // The texture gets a copy, so releasing it leaves the kept capture intact.
        NativeImage copy = new NativeImage(image.getWidth(), image.getHeight(), false);
        copy.copyFrom(image);
        Minecraft.getInstance().getTextureManager().register(FRAME, new DynamicTexture(copy));
    }

    @SubscribeEvent
    static void onRenderGui(RenderGuiEvent.Post event) {
        if (playing < 0 || playing >= kept.size()) return;
        var g = event.getGuiGraphics();
        int w = g.guiWidth(), h = g.guiHeight();
        Matrix4f pose = g.pose().last().pose();
        // Drawn by hand: GuiGraphics.blit would switch to the plain position-texture shader.
        RenderSystem.setShaderTexture(0, FRAME);
        RenderSystem.setShader(memoryShader != null ? () -> memoryShader : GameRenderer::getPositionTexShader);
        BufferBuilder quad = Tesselator.getInstance().begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_TEX);
        quad.addVertex(pose, 0, h, 0).setUv(0, 1);
        quad.addVertex(pose, w, h, 0).setUv(1, 1);
        quad.addVertex(pose, w, 0, 0).setUv(1, 0);
        quad.addVertex(pose, 0, 0, 0).setUv(0, 0);
        BufferUploader.drawWithShader(quad.buildOrThrow());
    }
}
