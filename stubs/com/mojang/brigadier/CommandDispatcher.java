// Stand-in for Brigadier's CommandDispatcher: parses and runs commands.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.*;
import java.util.*;

public class CommandDispatcher<S> {
    private static final String UNKNOWN = "Unknown or incomplete command, see below for error";
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) { LiteralCommandNode<S> n = command.build(); root.addChild(n); return n; }

    /**
     * Runs just the one command parsed; Brigadier's execute also follows redirects and forks and
     * reports results to a consumer.
     */
    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        StringReader r = parse.getReader();
        CommandContext<S> c = parse.getContext();
        if (r.canRead()) {
            if (parse.getExceptions().size() == 1) throw parse.getExceptions().values().iterator().next();
            throw r.error(c.isRangeEmpty() ? UNKNOWN : "Incorrect argument for command");
        }
        if (c.getCommand() == null) throw r.error(UNKNOWN);
        return c.getCommand().run(c);
    }

    public ParseResults<S> parse(String command, S source) {
        StringReader r = new StringReader(command);
        return parse(root, r, new CommandContext<>(source, r.getCursor()));
    }

    private ParseResults<S> parse(CommandNode<S> node, StringReader in, CommandContext<S> soFar) {
        Map<CommandNode<S>, CommandSyntaxException> errors = new LinkedHashMap<>();
        List<ParseResults<S>> found = new ArrayList<>();
        int cursor = in.getCursor();
        for (CommandNode<S> child : node.getRelevantNodes(in)) {
            if (!child.canUse(soFar.getSource())) continue;
            CommandContext<S> c = soFar.copy();
            StringReader r = new StringReader(in);
            try {
                try { child.parse(r, c); } catch (RuntimeException e) { throw r.error("Could not parse command: " + e.getMessage()); }
                if (r.canRead() && r.peek() != ' ') throw r.error("Expected whitespace to end one argument, but found trailing data");
            } catch (CommandSyntaxException e) {
                errors.put(child, e);
                r.setCursor(cursor);
                continue;
            }
            c.withCommand(child.getCommand());
            // Nodes are never followed as redirects here, unlike Brigadier, where a redirecting
            // node continues parsing at its target.
            if (r.canRead(2)) {
                r.skip();
                found.add(parse(child, r, c));
            } else found.add(new ParseResults<>(c, r, Map.of()));
        }
        if (found.isEmpty()) return new ParseResults<>(soFar, in, errors);
        found.sort(Comparator.<ParseResults<S>>comparingInt(p -> p.getReader().canRead() ? 1 : 0).thenComparingInt(p -> p.getExceptions().isEmpty() ? 0 : 1));
        return found.get(0);
    }
}
