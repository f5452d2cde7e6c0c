// Stand-in for Minecraft's PlayerAdvancements
package net.minecraft.server;

import java.util.*;
import net.minecraft.advancements.*;
import net.minecraft.resources.*;
import net.minecraft.server.level.*;
import net.neoforged.neoforge.common.*;
import net.neoforged.neoforge.event.entity.player.*;

public class PlayerAdvancements {
    private final ServerPlayer player;
    private final Set<ResourceLocation> done = new HashSet<>();
    public PlayerAdvancements(ServerPlayer player) { this.player = player; }

    /**
     * criterionKey is ignored; the first call completes the whole advancement, unlike Minecraft.
     */
    public boolean award(AdvancementHolder advancement, String criterionKey) {
        if (!done.add(advancement.id())) return false;
        NeoForge.EVENT_BUS.post(new AdvancementEvent.AdvancementEarnEvent(player, advancement));
        return true;
    }
}
