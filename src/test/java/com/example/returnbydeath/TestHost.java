package com.example.returnbydeath;

import com.example.returnbydeath.util.BlockHooks;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * The stand-in host as the tests use it: the mod loaded by the stand-in loader (with the client),
 * a server on a fresh world folder, with the world's own randomness (weather, spawns, random
 * ticks) off unless a test turns it on. Config changes are undone on close.
 */
public final class TestHost implements AutoCloseable {
    public final MinecraftServer server;
    private final Map<ModConfigSpec.ConfigValue<Object>, Object> changed = new LinkedHashMap<>();

    public TestHost(Path world) {
        ModLoader.loadMods(true);
        server = ModLoader.startServer(world);
        rule(GameRules.RULE_WEATHER_CYCLE, false);
        rule(GameRules.RULE_DOMOBSPAWNING, false);
        server.getGameRules().getRule(GameRules.RULE_RANDOMTICKING).set(0, server);
    }

    public void rule(GameRules.Key<GameRules.BooleanValue> key, boolean value) {
        server.getGameRules().getRule(key).set(value, server);
    }

    @SuppressWarnings("unchecked")
    public <T> void set(ModConfigSpec.ConfigValue<T> value, T to) {
        changed.putIfAbsent((ModConfigSpec.ConfigValue<Object>) value, value.get());
        value.set(to);
    }

    public ServerPlayer join(String name) {
        return server.getPlayerList().join(name);
    }

    /** The player as the local client's player. */
    public Minecraft connect(ServerPlayer player) {
        Minecraft mc = Minecraft.getInstance();
        mc.connect(player);
        return mc;
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tickServer();
            if (Minecraft.getInstance().player != null) Minecraft.getInstance().tick();
        }
    }

    /** A block change as the game makes it: the woven setBlock hook, then the change. */
    static void setBlock(Level level, BlockPos pos, BlockState state) {
        BlockHooks.beforeSetBlock(level, pos, state);
        level.setBlock(pos, state, 3);
    }

    @Override
    public void close() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null) mc.disconnect();
        mc.setScreen(null);
        server.stop();
        changed.forEach(ModConfigSpec.ConfigValue::set);
    }
}
