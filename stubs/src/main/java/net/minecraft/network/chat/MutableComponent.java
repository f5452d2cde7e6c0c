// Stand-in for Minecraft's net.minecraft.network.chat.MutableComponent: a component that takes siblings and styles.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private final Set<ChatFormatting> formats = EnumSet.noneOf(ChatFormatting.class);

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent append(String literal) {
        return append(Component.literal(literal));
    }

    /** The literal, or the translation key (no language is loaded) with each %s filled by the next argument. */
    private String own() {
        if (key == null) {
            return text;
        }
        StringBuilder sb = new StringBuilder();
        int from = 0;
        int arg = 0;
        int at;
        while ((at = key.indexOf("%s", from)) >= 0) {
            Object a = arg < args.length ? args[arg++] : "";
            sb.append(key, from, at).append(a instanceof Component c ? c.getString() : String.valueOf(a));
            from = at + 2;
        }
        return sb.append(key.substring(from)).toString();
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(own());
        for (Component c : siblings) {
            sb.append(c.getString());
        }
        return sb.toString();
    }

    @Override
    public MutableComponent copy() {
        MutableComponent c = new MutableComponent(text, key, args);
        siblings.forEach(s -> c.append(s.copy()));
        c.formats.addAll(formats);
        return c;
    }

    @Override
    public boolean equals(Object o) {
        return o == this || o instanceof MutableComponent c && Objects.equals(c.text, text) && Objects.equals(c.key, key)
                && Arrays.equals(c.args, args) && c.siblings.equals(siblings) && c.formats.equals(formats);
    }

    @Override
    public int hashCode() {
        return Objects.hash(text, key, Arrays.hashCode(args), siblings, formats);
    }

    @Override
    public String toString() {
        return getString();
    }
}
