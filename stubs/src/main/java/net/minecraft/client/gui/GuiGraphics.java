// Stand-in for Minecraft's net.minecraft.client.gui.GuiGraphics: 2D drawing calls, counted instead of drawn.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    private final Minecraft minecraft;
    private final PoseStack pose = new PoseStack();
    private final MultiBufferSource.BufferSource bufferSource;
    private boolean managed;
    /** Stand-in: drawing calls made (text, fills and blits). */
    public int drawCalls;
    /** Stand-in: the text drawn, in order. */
    public final List<String> drawnText = new ArrayList<>();
    /** Stand-in: how often buffered drawing was flushed. */
    public int flushes;

    public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource bufferSource) {
        this.minecraft = minecraft;
        this.bufferSource = bufferSource;
    }

    public int guiWidth() {
        return minecraft.getWindow().getGuiScaledWidth();
    }

    public int guiHeight() {
        return minecraft.getWindow().getGuiScaledHeight();
    }

    public PoseStack pose() {
        return pose;
    }

    /** Runs the drawing with flushing held off, then flushes once. */
    public void drawManaged(Runnable drawer) {
        boolean was = managed;
        managed = true;
        drawer.run();
        managed = was;
        if (!managed) flush();
    }

    public void flush() {
        bufferSource.endBatch();
        flushes++;
    }

    private void flushIfUnmanaged() {
        if (!managed) flush();
    }

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        if (minX == maxX || minY == maxY) return;
        drawCalls++;
        flushIfUnmanaged();
    }

    /** Returns the x just past the drawn text. */
    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        if (text == null) return 0;
        drawCalls++;
        drawnText.add(text);
        flushIfUnmanaged();
        return x + font.width(text) + (dropShadow ? 1 : 0);
    }

    public int drawString(Font font, String text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color);
    }

    public void blit(ResourceLocation atlasLocation, int x, int y, float uOffset, float vOffset, int width, int height,
            int textureWidth, int textureHeight) {
        drawCalls++;
        flushIfUnmanaged();
    }
}
