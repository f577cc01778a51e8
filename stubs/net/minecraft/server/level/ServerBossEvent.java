// Stand-in for Minecraft 1.20.1's ServerBossEvent: a boss bar and the players who see it; ALL lists the bars shown to someone.
package net.minecraft.server.level;

import java.util.*;
import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

public class ServerBossEvent extends BossEvent {
    public static final List<ServerBossEvent> ALL = new ArrayList<>();
    private final Set<ServerPlayer> players = new LinkedHashSet<>();

    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) { super(UUID.randomUUID(), name, color, overlay); }

    public void m_6543_(ServerPlayer p) {
        if (players.add(p) && !ALL.contains(this)) ALL.add(this);
    }
    public void m_7706_() {
        players.clear();
        ALL.remove(this);
    }
    public Collection<ServerPlayer> m_8324_() { return Collections.unmodifiableSet(players); }
}
