// Stand-in for Brigadier's com.mojang.brigadier.CommandDispatcher: the command tree; parses a command line and runs it.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import java.util.LinkedHashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private static final SimpleCommandExceptionType UNKNOWN_COMMAND = new SimpleCommandExceptionType(new LiteralMessage("Unknown or incomplete command"));
    private static final SimpleCommandExceptionType UNKNOWN_ARGUMENT = new SimpleCommandExceptionType(new LiteralMessage("Incorrect argument for command"));
    private static final SimpleCommandExceptionType EXPECTED_SEPARATOR = new SimpleCommandExceptionType(
            new LiteralMessage("Expected whitespace to end one argument, but found trailing data"));
    private final LiteralCommandNode<S> root = new LiteralCommandNode<>("", null, s -> true);

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /** Parses {@code input} down the tree (nodes the source may not use are invisible) and runs the command reached. */
    public int execute(String input, S source) throws CommandSyntaxException {
        return walk(root, new StringReader(input), new LinkedHashMap<>(), source);
    }

    private int walk(CommandNode<S> node, StringReader reader, Map<String, Object> arguments, S source) throws CommandSyntaxException {
        if (!reader.canRead()) {
            if (node == root || node.getCommand() == null) throw UNKNOWN_COMMAND.create();
            return node.getCommand().run(new CommandContext<>(source, arguments));
        }
        if (node != root) {
            if (reader.peek() != ' ') throw EXPECTED_SEPARATOR.create();
            reader.skip();
        }
        int start = reader.getCursor();
        CommandSyntaxException error = null;
        // A literal that matches the next word wins over the arguments, as in the host.
        for (boolean literals : new boolean[] {true, false}) {
            for (CommandNode<S> child : node.getChildren()) {
                if ((child instanceof LiteralCommandNode<?>) != literals || !child.canUse(source)) continue;
                reader.setCursor(start);
                Map<String, Object> parsed = new LinkedHashMap<>(arguments);
                try {
                    child.parse(reader, parsed);
                    if (reader.canRead() && reader.peek() != ' ') throw EXPECTED_SEPARATOR.create();
                } catch (CommandSyntaxException e) {
                    if (!literals) error = e;
                    continue;
                }
                return walk(child, reader, parsed, source);
            }
        }
        if (error != null) throw error;
        throw (node == root ? UNKNOWN_COMMAND : UNKNOWN_ARGUMENT).create();
    }
}
