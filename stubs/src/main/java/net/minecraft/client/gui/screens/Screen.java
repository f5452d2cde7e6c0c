// Stand-in for Minecraft's net.minecraft.client.gui.screens.Screen: a GUI screen.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.*;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width, height;

    protected Screen(Component title) {
        this.title = title;
    }

    /**
     * Sets the fields only; Minecraft's version also clears widgets and calls the protected init()
     * hook.
     */
    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
    }

    public void tick() {
    }

    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        renderBackground(guiGraphics, mouseX, mouseY, partialTick);
    }

    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        guiGraphics.fill(0, 0, width, height, 0xC0101010);
    }

    public boolean isPauseScreen() { return true; }
    public boolean shouldCloseOnEsc() { return true; }
    public boolean mouseClicked(double mouseX, double mouseY, int button) { return false; }

    public void onClose() {
        minecraft.setScreen(null);
    }
}
