// Stand-in for Brigadier's LiteralArgumentBuilder.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Map;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String literal;

    protected LiteralArgumentBuilder(String literal) { this.literal = literal; }
    public static <S> LiteralArgumentBuilder<S> literal(String name) { return new LiteralArgumentBuilder<>(name); }

    @Override
    public void parse(StringReader reader, Map<String, Object> parsed) throws CommandSyntaxException {
        // Only a prefix match: Brigadier's literal node also needs a space or the end right after
        // it.
        if (!reader.getString().startsWith(literal, reader.getCursor())) throw new CommandSyntaxException(new LiteralMessage("Expected literal " + literal));
        reader.setCursor(reader.getCursor() + literal.length());
    }
}
