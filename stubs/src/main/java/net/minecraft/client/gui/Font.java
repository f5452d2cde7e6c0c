// Stand-in for Minecraft's net.minecraft.client.gui.Font: text metrics, here a fixed 6 pixels per character.
package net.minecraft.client.gui;

public class Font {
    public final int lineHeight = 9;

    public int width(String text) {
        return text.length() * 6;
    }
}
