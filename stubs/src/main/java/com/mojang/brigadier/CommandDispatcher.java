// Stand-in for Brigadier's CommandDispatcher: parses a command line and runs it.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    public void register(LiteralArgumentBuilder<S> command) { root.then(command); }

    // nodes the source may not use are invisible; a literal matching the next word wins over the arguments
    public int execute(String input, S source) throws CommandSyntaxException {
        return walk(root, new StringReader(input), new HashMap<>(), source);
    }

    private int walk(ArgumentBuilder<S, ?> node, StringReader reader, Map<String, Object> arguments, S source) throws CommandSyntaxException {
        if (!reader.canRead()) {
            if (node.getCommand() == null) throw error("Unknown or incomplete command");
            return node.getCommand().run(new CommandContext<>(source, arguments));
        }
        if (node != root) reader.skip();
        int start = reader.getCursor();
        CommandSyntaxException argumentError = null;
        for (boolean literals : new boolean[] {true, false}) {
            for (ArgumentBuilder<S, ?> child : node.getArguments()) {
                if (child instanceof LiteralArgumentBuilder<?> != literals || !child.getRequirement().test(source)) continue;
                reader.setCursor(start);
                Map<String, Object> parsed = new HashMap<>(arguments);
                try {
                    child.parse(reader, parsed);
                    if (reader.canRead() && reader.peek() != ' ') throw error("Expected whitespace to end one argument, but found trailing data");
                } catch (CommandSyntaxException e) {
                    if (!literals) argumentError = e;
                    continue;
                }
                // A child that parses is final: a failure further down is thrown, not retried on a
                // sibling, whereas Brigadier weighs every matching branch.
                return walk(child, reader, parsed, source);
            }
        }
        if (argumentError != null) throw argumentError;
        throw error(node == root ? "Unknown or incomplete command" : "Incorrect argument for command");
    }

    private static CommandSyntaxException error(String message) {
        return new CommandSyntaxException(new LiteralMessage(message));
    }
}
