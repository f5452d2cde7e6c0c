// Stand-in for NeoForge's net.neoforged.neoforge.client.gui.ConfigurationScreen: lists a mod's config files.
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;

public class ConfigurationScreen extends Screen {
    private final ModContainer mod;
    private final Screen parent;

    public ConfigurationScreen(ModContainer mod, Screen parent) {
        super(Component.literal(mod.getModId() + " configuration"));
        this.mod = mod;
        this.parent = parent;
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        guiGraphics.drawCenteredString(font, getTitle().getString(), width / 2, 15, 0xFFFFFFFF);
        int y = 40;
        for (ModContainer.RegisteredConfig config : mod.getConfigs()) {
            guiGraphics.drawCenteredString(font, config.fileName(), width / 2, y, 0xFFA0A0A0);
            y += font.lineHeight + 4;
        }
    }

    @Override
    public void onClose() {
        minecraft.setScreen(parent);
    }
}
