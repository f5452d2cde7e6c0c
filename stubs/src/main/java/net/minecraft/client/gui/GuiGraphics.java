// Stand-in for Minecraft's net.minecraft.client.gui.GuiGraphics: 2D drawing, here nothing is drawn.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    private final Minecraft minecraft;
    private final PoseStack pose = new PoseStack();

    public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource bufferSource) {
        this.minecraft = minecraft;
    }

    public PoseStack pose() { return pose; }
    public int guiWidth() { return minecraft.guiWidth; }
    public int guiHeight() { return minecraft.guiHeight; }
    public void drawManaged(Runnable drawer) { drawer.run(); }
    /**
     * Draws nothing, unlike Minecraft, which fills the rectangle; drawCenteredString likewise
     * draws no text.
     */
    public void fill(int minX, int minY, int maxX, int maxY, int color) { }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        return x + font.width(text);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
    }

}
