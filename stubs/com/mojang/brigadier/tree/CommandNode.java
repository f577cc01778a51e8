// Stand-in for Brigadier's CommandNode: same-name children merge.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.*;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.*;
import java.util.function.Predicate;

public abstract class CommandNode<S> {
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    private final Map<String, LiteralCommandNode<S>> literals = new LinkedHashMap<>();
    private final Map<String, ArgumentCommandNode<S, ?>> arguments = new LinkedHashMap<>();
    private final Predicate<S> requirement;
    private Command<S> command;

    /**
     * Nodes carry no redirect, modifier or fork flag, which Brigadier's constructor also takes.
     */
    protected CommandNode(Command<S> command, Predicate<S> requirement) { this.command = command; this.requirement = requirement; }
    public Command<S> getCommand() { return command; }
    public Collection<CommandNode<S>> getChildren() { return children.values(); }
    public boolean canUse(S source) { return requirement.test(source); }
    public abstract String getName();
    public abstract void parse(StringReader reader, CommandContext<S> context) throws CommandSyntaxException;

    /**
     * Any node is accepted, unlike Brigadier, which throws when a root node is added as a child.
     */
    public void addChild(CommandNode<S> node) {
        CommandNode<S> child = children.get(node.getName());
        if (child != null) {
            if (node.getCommand() != null) child.command = node.getCommand();
            for (CommandNode<S> c : node.getChildren()) child.addChild(c);
            return;
        }
        children.put(node.getName(), node);
        if (node instanceof LiteralCommandNode<S> l) literals.put(node.getName(), l);
        else if (node instanceof ArgumentCommandNode<S, ?> a) arguments.put(node.getName(), a);
    }

    public Collection<? extends CommandNode<S>> getRelevantNodes(StringReader in) {
        if (literals.isEmpty()) return arguments.values();
        int cursor = in.getCursor();
        while (in.canRead() && in.peek() != ' ') in.skip();
        LiteralCommandNode<S> literal = literals.get(in.getString().substring(cursor, in.getCursor()));
        in.setCursor(cursor);
        return literal != null ? List.of(literal) : arguments.values();
    }
}
