// Stand-in for Minecraft 1.20.1's ItemCooldowns: per-item cooldowns counted in the owner's ticks.
package net.minecraft.world.item;

import java.util.*;

public class ItemCooldowns {
    private final Map<Item, int[]> cooldowns = new LinkedHashMap<>();
    private int tickCount;

    public boolean m_41519_(Item item) { return getCooldownPercent(item, 0.0F) > 0.0F; }

    public float getCooldownPercent(Item item, float partialTick) {
        int[] c = cooldowns.get(item);
        if (c == null) return 0.0F;
        float total = c[1] - c[0], left = c[1] - (tickCount + partialTick);
        return Math.max(0.0F, Math.min(1.0F, left / total));
    }

    public void m_41518_() {
        tickCount++;
        cooldowns.entrySet().removeIf(e -> {
            boolean done = e.getValue()[1] <= tickCount;
            if (done) onCooldownEnded(e.getKey());
            return done;
        });
    }

    public void m_41524_(Item item, int ticks) {
        cooldowns.put(item, new int[] {tickCount, tickCount + ticks});
        onCooldownStarted(item, ticks);
    }

    public void m_41527_(Item item) {
        if (cooldowns.remove(item) != null) onCooldownEnded(item);
    }

    // Host-facing: ticks left per item on cooldown.
    public Map<Item, Integer> remaining() {
        Map<Item, Integer> out = new LinkedHashMap<>();
        cooldowns.forEach((item, c) -> out.put(item, c[1] - tickCount));
        return out;
    }

    protected void onCooldownStarted(Item item, int ticks) {}
    protected void onCooldownEnded(Item item) {}
}
