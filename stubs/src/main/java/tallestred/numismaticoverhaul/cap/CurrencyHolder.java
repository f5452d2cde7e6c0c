// Stand-in for Numismatic Overhaul's CurrencyHolder: a balance per player.
package tallestred.numismaticoverhaul.cap;

import java.util.*;
import net.minecraft.world.entity.player.Player;

public class CurrencyHolder {
    private static final Map<UUID, Long> BALANCES = new HashMap<>();

    public static long getValue(Player player) { return BALANCES.getOrDefault(player.getUUID(), 0L); }

    public static void setValue(Player player, long value) { BALANCES.put(player.getUUID(), value); }
}
