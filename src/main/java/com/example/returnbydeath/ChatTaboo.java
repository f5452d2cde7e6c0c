package com.example.returnbydeath;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.ServerChatEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

/**
 * The chat taboo: while rbdChatTaboo is on, a holder who speaks of Return by Death is not heard.
 * Violations are counted in a window of violationWindowMinutes from the first one; the first of a
 * window adds miasmaFirstViolation to the speaker's scent, and every one brings the Unseen Hand,
 * which grips harder the more violations the window holds.
 */
@EventBusSubscriber(modid = "returnbydeath")
public final class ChatTaboo {
    private ChatTaboo() {}

    /** "return by death" in any case, with spaces, hyphens or nothing between the words. */
    private static final Pattern TABOO = Pattern.compile("return[\\s-]*by[\\s-]*death", Pattern.CASE_INSENSITIVE);
    /** Damage of the hand's grip per violation in the window. */
    static final float DAMAGE_PER_VIOLATION = 6f;

    private record Window(int start, int count) {}

    private static final Map<UUID, Window> WINDOWS = new HashMap<>();

    /** Windows count in the ticks of one server. */
    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        WINDOWS.clear();
    }

    @SubscribeEvent
    public static void onChat(ServerChatEvent event) {
        ServerPlayer player = event.getPlayer();
        if (!player.serverLevel().getGameRules().getBoolean(ModGameRules.RBD_CHAT_TABOO)) return;
        if (!Checkpoints.isHolder(player) || !TABOO.matcher(event.getRawText()).find()) return;
        event.setCanceled(true);

        int now = player.server.getTickCount();
        Window window = WINDOWS.get(player.getUUID());
        if (window == null || now - window.start() >= ModConfig.VIOLATION_WINDOW_MINUTES.get() * 1200) {
            window = new Window(now, 0);
            MiasmaManager.add(player, ModConfig.MIASMA_FIRST_VIOLATION.get());
        }
        window = new Window(window.start(), window.count() + 1);
        WINDOWS.put(player.getUUID(), window);
        ReturnByDeath.LOGGER.info("[RBD] {} spoke of Return by Death ({} in this window); the Unseen Hand comes.",
                player.getGameProfile().getName(), window.count());
        UnseenHandEntity.reach(player, DAMAGE_PER_VIOLATION * window.count());
    }
}
