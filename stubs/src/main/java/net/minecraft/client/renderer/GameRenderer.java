// Stand-in for Minecraft's net.minecraft.client.renderer.GameRenderer: its shaders; the stand-in loads no vanilla ones.
package net.minecraft.client.renderer;

public class GameRenderer {
    private static ShaderInstance positionTexShader;

    public static ShaderInstance getPositionTexShader() { return positionTexShader; }
}
