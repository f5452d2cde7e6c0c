// Stand-in for Minecraft's Component: chat text (untranslated).
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;

public interface Component extends Message {
    static MutableComponent literal(String text) { return new MutableComponent(text); }
    static MutableComponent translatable(String key) { return new MutableComponent(key); }
}
