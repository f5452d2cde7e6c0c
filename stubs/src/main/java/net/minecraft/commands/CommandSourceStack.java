// Stand-in for Minecraft's CommandSourceStack: who runs a command, where, how trusted.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerLevel level;
    private final Vec3 position;
    private final Entity entity;
    private final int permissionLevel;

    public CommandSourceStack(MinecraftServer server, ServerLevel level, Vec3 position, Entity entity, int permissionLevel) {
        this.server = server;
        this.level = level;
        this.position = position;
        this.entity = entity;
        this.permissionLevel = permissionLevel;
    }

    public MinecraftServer getServer() { return server; }
    public ServerLevel getLevel() { return level; }
    public Vec3 getPosition() { return position; }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer p) return p;
        throw new CommandSyntaxException(Component.translatable("permissions.requires.player"));
    }

    public boolean hasPermission(int level) { return permissionLevel >= level; }
    /**
     * Goes through sendFailure and ignores allowLogging; Minecraft sends success text normally and
     * may also broadcast it to operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) { sendFailure(message.get()); }

    // the stand-in has no console output: only a player source is sent the text
    public void sendFailure(Component message) {
        if (entity instanceof ServerPlayer p) p.sendSystemMessage(message);
    }
}
