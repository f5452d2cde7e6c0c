// Stand-in for Minecraft's net.minecraft.commands.CommandBuildContext: the registry lookups commands are built with (a plain marker here).
package net.minecraft.commands;

public class CommandBuildContext {
}
