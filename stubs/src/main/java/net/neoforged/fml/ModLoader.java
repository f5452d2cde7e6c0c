// Stand-in for FML's ModLoader: builds the classpath's mods and posts the loading events.
package net.neoforged.fml;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.*;
import net.neoforged.fml.common.*;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.*;
import net.neoforged.neoforge.client.event.*;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.*;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public final class ModLoader {
    private static boolean loaded;

    // Stand-in entries: loadMods once per JVM, startServer on a world folder.
    public static void loadMods(boolean client) {
        if (loaded) return;
        loaded = true;
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, ServerStoppedEvent.class,
                e -> ServerLifecycleHooks.setCurrentServer(null));
        Dist dist = client ? Dist.CLIENT : Dist.DEDICATED_SERVER;
        List<Class<?>> classes = new ArrayList<>();
        try {
            // The class folders of this loader's classpath (java.class.path is Maven's own under exec:java).
            for (URL url : Collections.list(ModLoader.class.getClassLoader().getResources(""))) {
                // Only folders reached through file URLs are scanned, so classes inside jars are
                // never found; FML instead finds mods from the metadata of mod files.
                Path root = url.getProtocol().equals("file") ? Path.of(url.toURI()) : null;
                if (root != null && Files.isDirectory(root)) for (Path p : Files.walk(root).sorted().toList()) {
                    String name = root.relativize(p).toString().replace(File.separatorChar, '.');
                    try {
                        if (name.endsWith(".class")) classes.add(Class.forName(name.replace(".class", ""), false,
                                ModLoader.class.getClassLoader()));
                    } catch (ClassNotFoundException | LinkageError ignored) {
                    }
                }
            }
            for (Class<?> c : classes) {
                Mod mod = c.getAnnotation(Mod.class);
                if (mod == null || !List.of(mod.dist()).contains(dist)) continue;
                ModContainer container = container(mod.value());
                // The first public constructor is used, and each parameter that is neither
                // ModContainer nor Dist gets the mod's event bus, where FML rejects a constructor
                // with other parameter types.
                Constructor<?> ctor = c.getConstructors()[0];
                ctor.newInstance(Arrays.stream(ctor.getParameterTypes())
                        .map(t -> t == ModContainer.class ? container : t == Dist.class ? dist : container.getEventBus())
                        .toArray());
            }
        } catch (Exception e) {
            throw rethrow(e);
        }
        for (Class<?> c : classes) {
            EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
            if (sub != null && List.of(sub.value()).contains(dist))
                subscribe(c, sub.bus() == EventBusSubscriber.Bus.MOD ? container(sub.modid()).getEventBus() : NeoForge.EVENT_BUS);
        }
        for (Registry<?> registry : BuiltInRegistries.REGISTRY) postToMods(new RegisterEvent(registry.key(), registry));
        postToMods(new FMLCommonSetupEvent());
        if (client) {
            Minecraft mc = Minecraft.createInstance();
            postToMods(new FMLClientSetupEvent());
            postToMods(new EntityRenderersEvent.RegisterLayerDefinitions());
            postToMods(new EntityRenderersEvent.RegisterRenderers());
            postToMods(new RegisterShadersEvent(mc.getResourceManager()));
            postToMods(new RegisterParticleProvidersEvent(mc.particleEngine));
        }
        postToMods(new RegisterPayloadHandlersEvent());
    }

    public static MinecraftServer startServer(Path world) {
        loadMods(false);
        MinecraftServer server = new MinecraftServer(world);
        ServerLifecycleHooks.setCurrentServer(server);
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
        return server;
    }

    private static void postToMods(Event event) {
        for (ModContainer mod : ModList.get().mods.values()) if (mod != null) mod.getEventBus().post(event);
    }

    private static ModContainer container(String modId) {
        return ModList.get().mods.computeIfAbsent(modId,
                id -> new ModContainer(id, BusBuilder.builder().markerType(IModBusEvent.class).build()));
    }

    private static void subscribe(Class<?> c, IEventBus bus) {
        for (Method m : c.getDeclaredMethods()) {
            SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
            if (sub == null) continue;
            m.setAccessible(true);
            Class<Event> type = (Class<Event>) m.getParameterTypes()[0];
            bus.addListener(sub.priority(), sub.receiveCanceled(), type, event -> {
                try {
                    // Methods are invoked with no target, so an instance method fails only when
                    // its event arrives, whereas NeoForge's bus rejects it when the class is
                    // registered.
                    m.invoke(null, event);
                } catch (ReflectiveOperationException e) {
                    throw rethrow(e);
                }
            });
        }
    }

    private static RuntimeException rethrow(Exception e) {
        Throwable t = e instanceof InvocationTargetException i ? i.getCause() : e;
        return t instanceof RuntimeException r ? r : new IllegalStateException(t);
    }
}
