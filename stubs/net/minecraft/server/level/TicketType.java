// Stand-in for Minecraft 1.20.1's TicketType: the kind of a chunk-loading ticket.
package net.minecraft.server.level;

import java.util.Comparator;

public class TicketType<T> {
    private final String name;

    private TicketType(String name) { this.name = name; }

    public static <T> TicketType<T> create(String name, Comparator<T> order) { return new TicketType<>(name); }
    @Override public String toString() { return name; }
}
