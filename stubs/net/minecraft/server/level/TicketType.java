// Stand-in for Minecraft 1.20.1's TicketType: the kind of a chunk-loading ticket.
package net.minecraft.server.level;

import java.util.Comparator;
import net.minecraft.world.level.ChunkPos;

public class TicketType<T> {
    public static final TicketType<ChunkPos> FORCED = create("forced", Comparator.comparingLong(ChunkPos::toLong)), f_9444_ = FORCED;
    private final String name;

    private TicketType(String name) { this.name = name; }

    public static <T> TicketType<T> m_9462_(String name, Comparator<T> order) { return new TicketType<>(name); }
    public static <T> TicketType<T> create(String name, Comparator<T> order) { return m_9462_(name, order); }
    @Override public String toString() { return name; }
}
