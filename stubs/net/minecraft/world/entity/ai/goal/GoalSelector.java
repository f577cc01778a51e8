// Stand-in for Minecraft 1.20.1's GoalSelector: runs a mob's goals by priority, with MOVE/LOOK/JUMP/TARGET flag locks.
package net.minecraft.world.entity.ai.goal;

import java.util.*;

public class GoalSelector {
    private final List<Wrapped> goals = new ArrayList<>();
    private final Map<Goal.Flag, Wrapped> locks = new EnumMap<>(Goal.Flag.class);

    private static final class Wrapped {
        final int priority;
        final Goal goal;
        boolean running;

        Wrapped(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }

        boolean replaceableBy(Wrapped other) { return goal.m_6767_() && other.priority < priority; }
    }

    public void m_25352_(int priority, Goal goal) {
        goals.add(new Wrapped(priority, goal));
        // Goals are kept sorted by priority here, unlike the game, which keeps them in the order
        // they were added.
        goals.sort(Comparator.comparingInt(w -> w.priority));
    }

    private void stop(Wrapped w) {
        w.running = false;
        w.goal.m_8041_();
        locks.values().removeIf(l -> l == w);
    }

    public void m_25373_() {
        for (Wrapped w : new ArrayList<>(goals)) if (w.running && !w.goal.m_8045_()) stop(w);
        for (Wrapped w : new ArrayList<>(goals)) {
            if (w.running || !goals.contains(w)) continue;
            boolean free = true;
            for (Goal.Flag f : w.goal.m_7684_()) {
                Wrapped holder = locks.get(f);
                if (holder != null && !holder.replaceableBy(w)) free = false;
            }
            if (!free || !w.goal.m_8036_()) continue;
            for (Goal.Flag f : w.goal.m_7684_()) {
                Wrapped holder = locks.get(f);
                if (holder != null) stop(holder);
                locks.put(f, w);
            }
            w.running = true;
            w.goal.m_8056_();
        }
        for (Wrapped w : new ArrayList<>(goals)) if (w.running) w.goal.m_8037_();
    }
}
