// Stand-in for Minecraft's CommandBuildContext (a marker here).
package net.minecraft.commands;

public class CommandBuildContext {
}
