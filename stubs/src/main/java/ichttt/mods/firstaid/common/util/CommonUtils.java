// Stand-in for First Aid's CommonUtils: the damage model of each player.
package ichttt.mods.firstaid.common.util;

import ichttt.mods.firstaid.api.damagesystem.AbstractPlayerDamageModel;
import java.util.*;
import net.minecraft.world.entity.player.Player;

public class CommonUtils {
    private static final Map<UUID, AbstractPlayerDamageModel> MODELS = new HashMap<>();

    public static AbstractPlayerDamageModel getDamageModel(Player player) {
        return MODELS.computeIfAbsent(player.getUUID(), k -> new AbstractPlayerDamageModel());
    }
}
