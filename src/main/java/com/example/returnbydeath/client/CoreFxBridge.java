package com.example.returnbydeath.client;

import com.example.returnbydeath.ReturnByDeath;
import com.rezero.authcore.client.fx.CoreFx;

import net.minecraft.client.Minecraft;
import net.minecraft.sounds.SoundSource;

/**
 * Holds the Re:AuthCore screen effects the server asked for: the black screen from the death
 * until the rewind is done (rbdBlackScreen), and the special fall death's cutscene.
 */
public final class CoreFxBridge {
    private CoreFxBridge() {}

    /** Length of the fall death's cutscene, in client ticks. */
    static final int CUTSCENE_TICKS = 100;

    static boolean blackScreen;
    static int cutscene;

    /** The player died into a rewind; the server sends this only while rbdBlackScreen is on. */
    public static void death() {
        blackScreen = true;
    }

    /** The rewind is done: the black screen lifts, or the fall death's cutscene begins. */
    public static void rewound(boolean fallDeath) {
        blackScreen = false;
        if (!fallDeath) return;
        cutscene = CUTSCENE_TICKS;
        Minecraft mc = Minecraft.getInstance();
        if (mc.level != null && mc.player != null) {
            mc.level.playLocalSound(mc.player.getX(), mc.player.getEyeY(), mc.player.getZ(),
                    ReturnByDeath.AISHITERU.get(), SoundSource.MASTER, 1f, 1f, false);
        }
    }

    /** Re-asserts the held effects once per client tick; CoreFx drops what is not held. */
    public static void tick() {
        if (blackScreen) CoreFx.shroudHeld("returnbydeath:black_screen", 1f, 0x000000);
        if (cutscene > 0) {
            cutscene--;
            CoreFx.shroudHeld("returnbydeath:fall_death", 1f, 0x000000);
        }
    }
}
