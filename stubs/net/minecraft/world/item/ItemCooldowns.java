// Stand-in for Minecraft 1.20.1's ItemCooldowns: per-item cooldowns counted in the owner's ticks.
package net.minecraft.world.item;

import java.util.*;

public class ItemCooldowns {
    private final Map<Item, Integer> endTicks = new LinkedHashMap<>();
    private int tickCount;

    public boolean m_41519_(Item item) { return endTicks.getOrDefault(item, tickCount) > tickCount; }

    public void m_41518_() {
        tickCount++;
        endTicks.values().removeIf(end -> end <= tickCount);
    }

    public void m_41524_(Item item, int ticks) { endTicks.put(item, tickCount + ticks); }
    public void m_41527_(Item item) { endTicks.remove(item); }

    // Host-facing: ticks left per item on cooldown.
    public Map<Item, Integer> remaining() {
        Map<Item, Integer> out = new LinkedHashMap<>();
        endTicks.forEach((item, end) -> out.put(item, end - tickCount));
        return out;
    }
}
