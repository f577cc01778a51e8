// Stand-in for Brigadier's ArgumentCommandNode.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.*;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Predicate;

public class ArgumentCommandNode<S, T> extends CommandNode<S> {
    private final String name;
    private final ArgumentType<T> type;

    public ArgumentCommandNode(String name, ArgumentType<T> type, Command<S> command, Predicate<S> requirement) { super(command, requirement); this.name = name; this.type = type; }
    @Override public String getName() { return name; }
    @Override public void parse(StringReader r, CommandContext<S> c) throws CommandSyntaxException {
        int start = r.getCursor();
        // Brigadier stores a ParsedArgument with its range; here only the parsed value is kept.
        c.withArgument(name, type.parse(r));
        c.withNode(start, r.getCursor());
    }
}
