// Stand-in for FML's net.neoforged.fml.ModLoader: finds the mods on the classpath, builds them and posts the loading events.
package net.neoforged.fml;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.Commands;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.event.RegisterShadersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ModLoader {
    private static final Logger LOGGER = LoggerFactory.getLogger(ModLoader.class);
    private static final Map<String, ModContainer> MODS = new LinkedHashMap<>();
    private static Boolean loadedClient;

    private ModLoader() {
    }

    /** Stand-in: loads every mod on the classpath once per JVM, as a physical client or a dedicated server. */
    public static synchronized void loadMods(boolean client) {
        if (loadedClient != null) {
            if (loadedClient != client) {
                throw new IllegalStateException("Mods were already loaded with client=" + loadedClient + " in this JVM");
            }
            return;
        }
        loadedClient = client;
        Dist dist = client ? Dist.CLIENT : Dist.DEDICATED_SERVER;
        List<Class<?>> modClasses = new ArrayList<>();
        List<Class<?>> subscribers = new ArrayList<>();
        for (Class<?> c : scanClasspath()) {
            Mod mod = c.getAnnotation(Mod.class);
            if (mod != null && Arrays.asList(mod.dist()).contains(dist)) modClasses.add(c);
            EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
            if (sub != null && Arrays.asList(sub.value()).contains(dist)) subscribers.add(c);
        }
        // Common mod classes first, then the client-only ones.
        modClasses.sort(Comparator.comparing((Class<?> c) -> c.getAnnotation(Mod.class).dist().length == 1));
        for (Class<?> c : modClasses) container(c.getAnnotation(Mod.class).value());
        for (Class<?> c : modClasses) construct(c, dist);
        for (Class<?> c : subscribers) subscribe(c);

        LOGGER.info("Posting RegisterEvent");
        for (Registry<?> registry : BuiltInRegistries.REGISTRY) {
            postToMods(new RegisterEvent(registry.key(), registry));
        }
        LOGGER.info("Posting FMLCommonSetupEvent");
        postToMods(new FMLCommonSetupEvent());
        if (client) {
            Minecraft mc = Minecraft.createInstance();
            LOGGER.info("Posting FMLClientSetupEvent and the client registration events");
            postToMods(new FMLClientSetupEvent());
            postToMods(new EntityRenderersEvent.RegisterLayerDefinitions());
            postToMods(new EntityRenderersEvent.RegisterRenderers());
            postToMods(new RegisterShadersEvent(mc.getResourceManager()));
            postToMods(new RegisterParticleProvidersEvent(mc.particleEngine));
        }
        LOGGER.info("Posting RegisterPayloadHandlersEvent");
        postToMods(new RegisterPayloadHandlersEvent());
        LOGGER.info("Loaded mods {}", MODS.keySet());
    }

    /** Stand-in: starts a server on the world folder (loading the mods server-side first if nobody did). */
    public static MinecraftServer startServer(Path world) {
        if (loadedClient == null) loadMods(false);
        MinecraftServer server = new MinecraftServer(world);
        ServerLifecycleHooks.setCurrentServer(server);
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher(),
                Commands.CommandSelection.DEDICATED, new CommandBuildContext()));
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
        return server;
    }

    static {
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, true, ServerStoppedEvent.class, e -> {
            if (ServerLifecycleHooks.getCurrentServer() == e.getServer()) ServerLifecycleHooks.setCurrentServer(null);
        });
    }

    private static void postToMods(Event event) {
        for (ModContainer mod : MODS.values()) mod.getEventBus().post(event);
    }

    private static ModContainer container(String modId) {
        return MODS.computeIfAbsent(modId, id -> {
            IEventBus bus = BusBuilder.builder().markerType(IModBusEvent.class).allowPerPhasePost().build();
            ModContainer container = new ModContainer(id, bus);
            ModList.get().addContainer(container);
            return container;
        });
    }

    /** Every class below a directory of the classpath (jars are skipped) that loads without initializing. */
    private static List<Class<?>> scanClasspath() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        List<Class<?>> classes = new ArrayList<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            Path root = Path.of(entry);
            if (!Files.isDirectory(root)) continue;
            List<String> names;
            try (Stream<Path> files = Files.walk(root)) {
                names = files.map(p -> root.relativize(p).toString())
                        .filter(n -> n.endsWith(".class") && !n.endsWith("module-info.class") && !n.endsWith("package-info.class"))
                        .map(n -> n.substring(0, n.length() - 6).replace(File.separatorChar, '.'))
                        .sorted().toList();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            for (String name : names) {
                try {
                    classes.add(Class.forName(name, false, loader));
                } catch (ClassNotFoundException | LinkageError e) {
                    if (!name.contains("$")) throw new IllegalStateException("Cannot load " + name, e);
                }
            }
        }
        return classes;
    }

    private static void construct(Class<?> modClass, Dist dist) {
        String modId = modClass.getAnnotation(Mod.class).value();
        ModContainer container = container(modId);
        List<Class<?>> supported = List.of(IEventBus.class, ModContainer.class, Dist.class);
        Constructor<?> ctor = Arrays.stream(modClass.getConstructors())
                .filter(c -> supported.containsAll(Arrays.asList(c.getParameterTypes())))
                .max(Comparator.comparingInt(Constructor::getParameterCount))
                .orElseThrow(() -> new IllegalStateException(modClass + " has no public constructor taking "
                        + "IEventBus, ModContainer or Dist"));
        Object[] args = Arrays.stream(ctor.getParameterTypes())
                .map(t -> t == IEventBus.class ? container.getEventBus() : t == ModContainer.class ? container : dist)
                .toArray();
        try {
            ctor.newInstance(args);
        } catch (InvocationTargetException e) {
            throw rethrow(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct " + modClass, e);
        }
        LOGGER.info("Constructed mod {} ({})", modId, modClass.getSimpleName());
    }

    /** Adds each static @SubscribeEvent method: mod-bus events to its mod's bus, the others to the game bus. */
    private static void subscribe(Class<?> subscriber) {
        String modId = subscriber.getAnnotation(EventBusSubscriber.class).modid();
        if (modId.isEmpty()) {
            if (MODS.size() != 1) throw new IllegalStateException(subscriber + " names no modid and there is not one mod");
            modId = MODS.keySet().iterator().next();
        }
        ModContainer container = container(modId);
        for (Method m : subscriber.getDeclaredMethods()) {
            SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
            if (sub == null) continue;
            if (!Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 1
                    || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                throw new IllegalArgumentException("@SubscribeEvent method " + m + " must be static and take one Event");
            }
            @SuppressWarnings("unchecked")
            Class<? extends Event> type = (Class<? extends Event>) m.getParameterTypes()[0];
            m.setAccessible(true);
            IEventBus bus = IModBusEvent.class.isAssignableFrom(type) ? container.getEventBus() : NeoForge.EVENT_BUS;
            addListener(bus, sub, type, m);
        }
    }

    private static <T extends Event> void addListener(IEventBus bus, SubscribeEvent sub, Class<T> type, Method m) {
        bus.addListener(sub.priority(), sub.receiveCanceled(), type, event -> {
            try {
                m.invoke(null, event);
            } catch (InvocationTargetException e) {
                throw rethrow(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    private static RuntimeException rethrow(Throwable t) {
        if (t instanceof RuntimeException r) throw r;
        if (t instanceof Error err) throw err;
        throw new RuntimeException(t);
    }
}
