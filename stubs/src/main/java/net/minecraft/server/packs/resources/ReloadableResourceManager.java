// Stand-in for Minecraft's net.minecraft.server.packs.resources.ReloadableResourceManager: here the classpath's assets.
package net.minecraft.server.packs.resources;

import java.net.URL;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public class ReloadableResourceManager implements ResourceManager {
    @Override
    public Optional<Resource> getResource(ResourceLocation location) {
        String path = "assets/" + location.getNamespace() + "/" + location.getPath();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        URL url = (loader != null ? loader : ReloadableResourceManager.class.getClassLoader()).getResource(path);
        return Optional.ofNullable(url).map(Resource::new);
    }
}
