// Stand-in for Brigadier's LiteralCommandNode.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.*;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Predicate;

public class LiteralCommandNode<S> extends CommandNode<S> {
    private final String literal;

    public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement) { super(command, requirement); this.literal = literal; }
    @Override public String getName() { return literal; }
    @Override public void parse(StringReader r, CommandContext<S> c) throws CommandSyntaxException {
        int start = r.getCursor();
        if (r.canRead(literal.length()) && r.getString().startsWith(literal, start)) {
            r.setCursor(start + literal.length());
            if (!r.canRead() || r.peek() == ' ') { c.withNode(start, r.getCursor()); return; }
            r.setCursor(start);
        }
        throw r.error("Expected literal " + literal);
    }
}
