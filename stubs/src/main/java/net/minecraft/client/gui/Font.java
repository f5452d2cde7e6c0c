// Stand-in for Minecraft's net.minecraft.client.gui.Font: text metrics, 6 pixels a character.
package net.minecraft.client.gui;

public class Font {
    public int width(String text) {
        return text.length() * 6;
    }
}
