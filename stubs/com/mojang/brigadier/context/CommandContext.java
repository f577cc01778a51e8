// Stand-in for Brigadier's CommandContext (and its builder).
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import java.util.*;

/**
 * Brigadier splits this into an immutable context and a builder; this mutable class is both.
 */
public class CommandContext<S> {
    private final S source;
    private final Map<String, Object> arguments;
    private Command<S> command;
    private int start, end;

    public CommandContext(S source, int start) { this(source, new LinkedHashMap<>(), null, start, start); }
    private CommandContext(S source, Map<String, Object> arguments, Command<S> command, int start, int end) {
        this.source = source; this.arguments = arguments; this.command = command; this.start = start; this.end = end;
    }
    public CommandContext<S> copy() { return new CommandContext<>(source, new LinkedHashMap<>(arguments), command, start, end); }
    public S getSource() { return source; }
    public Command<S> getCommand() { return command; }
    public boolean isRangeEmpty() { return start == end; }
    public void withCommand(Command<S> command) { this.command = command; }
    public void withArgument(String name, Object value) { arguments.put(name, value); }
    public void withNode(int from, int to) { start = Math.min(start, from); end = Math.max(end, to); }

    @SuppressWarnings("unchecked")
    public <V> V getArgument(String name, Class<V> clazz) {
        Object v = arguments.get(name);
        if (v == null) throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        // Brigadier maps primitive classes to wrappers; int.class always fails here.
        if (!clazz.isInstance(v)) throw new IllegalArgumentException("Argument '" + name + "' is defined as " + v.getClass().getSimpleName() + ", not " + clazz);
        return (V) v;
    }
}
