package com.example.returnbydeath.client;

import com.example.returnbydeath.RbdNetwork;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

/**
 * The witch's question, drawn raw: no frame, nothing to click but the two words. A ragged
 * shadow rises from the bottom of the screen, reaches up toward the hovered answer, and a
 * thin bar counts down the time left to answer. Escape does not close it.
 */
public class WitchChoiceScreen extends Screen {

    private static final String[] ANSWERS = {"Yes", "No"};
    private static final String QUESTION = "Do you think you'll be able to accept all her love?";

    private static final int[] SHADOW = {0xFF05030A, 0xFF0C0616, 0xFF160A26};

    private final int seconds;
    private int age;
    private float opened;            // 0→1 over 1.5s
    private final float[] reach = new float[2], reachO = new float[2];
    private int hovered = -1;

    public WitchChoiceScreen(int seconds) {
        super(Component.literal(QUESTION));
        this.seconds = seconds;
    }

    @Override public boolean isPauseScreen() { return false; }
    @Override public boolean shouldCloseOnEsc() { return false; }
    @Override public void renderBackground(GuiGraphics g, int mx, int my, float pt) { }

    @Override
    public void tick() {
        age++;
        for (int i = 0; i < 2; i++) {
            // Keeps last tick's reach so shadow() can interpolate it with the partial tick.
            reachO[i] = reach[i];
            // Moves 12% of the remaining gap per tick: a newly hovered answer goes 0.12, 0.23, and
            // about 0.72 after 10 ticks.
            reach[i] += ((i == hovered ? 1f : 0f) - reach[i]) * 0.12f;
        }
    }

    private static final int LOVE = 0x9a3cff;
    private static final int[][] BAYER = {
            {0, 8, 2, 10}, {12, 4, 14, 6}, {3, 11, 1, 9}, {15, 7, 13, 5}};
    private int buttonY() { return height / 2 + 18; }
    private int answerX(int i) { return width / 2 + (i == 0 ? -60 : 60); }

    private int at(double mx, double my) {
        for (int i = 0; i < ANSWERS.length; i++) {
            int cx = answerX(i);
            // Hit box 88 pixels wide centred on the word, from 4 above buttonY to 16 below it.
            if (Math.abs(mx - cx) < 44 && my > buttonY() - 4 && my < buttonY() + 16) return i;
        }
        return -1;
    }

    @Override
    public void render(GuiGraphics g, int mx, int my, float pt) {
        // Fully open after 30 ticks; clicks count only once this passes 0.6, 18 ticks in.
        opened = Math.min(1f, (age + pt) / 30f);
        float t = (age + pt) / 20f;
        // Set here every frame and read by tick() to steer the reach.
        hovered = at(mx, my);

        shadow(g, t, pt);

        // Whispers drifting up inside the shadow.
        float rest = height * 0.76f; // resting height of the shadow's edge
        for (int i = 0; i < 9; i++) {
            float x = ((i * 0.137f + t * 0.01f * (i % 3 + 1)) % 1f) * width;
            float y = height * (0.60f + 0.36f * ((i * 0.618f) % 1f)) - t * 4f % 20f;
            // Only whispers below the shadow's resting edge are drawn, so they stay inside it.
            if (y < rest + 10) continue;
            int ia = (int) (opened * (30 + 25 * Mth.sin(t * 1.3f + i)));
            g.drawString(font, "\u611b\u3057\u3066\u308b", (int) x, (int) y, // "I love you"
                    (Math.max(4, ia) << 24) | LOVE, false);
        }

        // The question, glyph by glyph with a slight jitter; "love" is picked out in violet.
        int qx = width / 2 - font.width(QUESTION) / 2;
        int qy = height / 2 - 18;
        // Alpha is kept at 4 or more because the font renderer treats a colour whose top six bits
        // are zero as fully opaque.
        int qa = Math.max(4, (int) (255 * opened)) << 24;
        // First "love" in the question; the four glyphs starting there get the violet colour.
        int love = QUESTION.indexOf("love");
        for (int i = 0; i < QUESTION.length(); i++) {
            String c = String.valueOf(QUESTION.charAt(i));
            float jx = Mth.sin(t * 9f + i * 1.7f) * 0.6f, jy = Mth.cos(t * 7f + i * 2.3f) * 0.6f;
            g.drawString(font, c, (int) (qx + jx), (int) (qy + jy),
                    qa | (i >= love && i < love + 4 ? LOVE : 0xe8d8ff), false);
            qx += font.width(c);
        }

        // "Yes" on the left, "No" on the right; no box, the hovered word brightens.
        for (int i = 0; i < ANSWERS.length; i++) {
            boolean on = i == hovered;
            int rgb = i == 0 ? (on ? 0xffffff : 0xb8a8d0) : (on ? 0xff4a40 : 0xd82a2a);
            g.drawCenteredString(font, ANSWERS[i], answerX(i), buttonY() + 1,
                    (Math.max(4, (int) (255 * opened)) << 24) | rgb);
        }

        // Countdown bar shrinking toward the centre as the time to answer runs out.
        float left = 1f - Mth.clamp((age + pt) / (seconds * 20f), 0f, 1f);
        int w = (int) (160 * left);
        g.fill(width / 2 - w / 2, buttonY() + 26, width / 2 + w / 2, buttonY() + 27,
                (Math.max(4, (int) (90 * opened)) << 24) | LOVE);

        super.render(g, mx, my, pt);
    }

    // Smoothstep on 0..1.
    private static float ease(float r) {
        return r * r * (3f - 2f * r);
    }

    /**
     * The shadow as one-pixel-wide column fills: a wavy edge rising from the bottom over
     * the first seconds, pulled up toward each answer as it is hovered, with a
     * Bayer-dithered fringe above the edge.
     */
    private void shadow(GuiGraphics g, float t, float pt) {
        final float rest = height * 0.76f;
        final int by = buttonY();
        g.drawManaged(() -> {
            for (int x = 0; x < width; x++) {
                // Each column starts rising up to 0.3 s late, so the edge climbs unevenly.
                float lag = 0.3f * (0.5f + 0.5f * Mth.sin(x * 0.017f + 1.3f));
                // After its lag a column takes 1.6 s to reach its edge.
                float r = ease(Mth.clamp((t - lag) / 1.6f, 0f, 1f));
                float edge = rest + 6 * Mth.sin(x * 0.023f + t * 0.5f)
                        + 4 * Mth.sin(x * 0.061f - t * 0.8f)
                        + 2 * Mth.sin(x * 0.17f + t * 1.3f);
                for (int i = 0; i < 2; i++) {
                    float a = Mth.lerp(pt, reachO[i], reach[i]);
                    if (a <= 0.001f) continue;
                    float d = (x - answerX(i)) / 34f;
                    // At full reach the edge straight under an answer is lifted from rest to by +
                    // 14, just below the word; 34 pixels to the side it is lifted e^-1, about 37%
                    // as much.
                    edge -= (rest - (by + 14)) * ease(a) * (float) Math.exp(-d * d);
                }
                // r = 0 keeps the edge at the bottom of the screen, r = 1 puts it at the computed
                // edge.
                edge = height + (edge - height) * r;
                int e = Math.round(edge);
                // Nothing of this column is on screen yet; even the fringe starts only 3 rows
                // above e.
                if (e >= height + 3) continue;

                // Body of the shadow.
                g.fill(x, Math.max(e + 6, 0), x + 1, height, SHADOW[0]);
                // Bands toward the edge.
                g.fill(x, Math.max(e + 2, 0), x + 1, Math.max(e + 6, 0), SHADOW[1]);
                g.fill(x, Math.max(e, 0), x + 1, Math.max(e + 2, 0), 0xcc000000 | SHADOW[2] & 0xffffff);
                // Dithered fringe, thinning out above the edge.
                for (int f = -3; f < 0; f++) {
                    int y = e + f;
                    // Thresholds are 5, 2 and -1 for the rows 1, 2 and 3 above the edge, so 5/16
                    // then 2/16 of the cells fill and the third row never does.
                    if (y >= 0 && BAYER[y & 3][x & 3] < 8 + f * 3)
                        g.fill(x, y, x + 1, y + 1, 0x8c000000 | SHADOW[2] & 0xffffff);
                }
            }
        });
    }

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        int i = at(mx, my);
        // Clicks before the screen is 60% open are passed on, so a click in the first 18 ticks
        // does not answer.
        if (i >= 0 && opened > 0.6f) {
            RbdNetwork.sendWitchAnswer(i == 0);
            onClose();
            return true;
        }
        return super.mouseClicked(mx, my, button);
    }
}
