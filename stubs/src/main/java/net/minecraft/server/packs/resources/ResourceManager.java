// Stand-in for Minecraft's net.minecraft.server.packs.resources.ResourceManager: the client's resource packs.
package net.minecraft.server.packs.resources;

public interface ResourceManager extends ResourceProvider {
}
