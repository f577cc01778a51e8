/*
 * Checks the sculk corruption event: it targets a runner, grows and spreads while holding chunk
 * tickets, is countered by the purification pulse and the emergency booster, and ends when the
 * dragon dies, the event stops or it is switched off. Reflection reaches private parts of
 * SculkCorruptionManager, namely the damage path and the target rotation. EventBalance figures are
 * pinned by direct calls.
 */
package jp.soldemex.tosochu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Comparator;
import java.util.List;
import jp.soldemex.tosochu.game.EventBalance;
import jp.soldemex.tosochu.game.SculkCorruptionManager;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.ServerLifecycleHooks;
import org.junit.jupiter.api.Test;

class CorruptionJobTest {
    private static void has(String out, String... parts) { for (String p : parts) assertTrue(out.contains(p), p + "\n" + out); }

    /**
     * Looks up a private static method and makes it callable; callers then invoke it with null as
     * the receiver.
     */
    private static Method hidden(String name, Class<?>... types) throws Exception {
        Method m = SculkCorruptionManager.class.getDeclaredMethod(name, types);
        m.setAccessible(true);
        return m;
    }

    private static List<ServerPlayer> players() { return ServerLifecycleHooks.getCurrentServer().m_6846_().m_11314_(); }

    @Test
    void corruptionHuntsRunnerUntilDragonDies() {
        try (Host h = new Host()) {
            has(h.send("join Alice op", "join Bob", "Alice tp 0 -60 40", "Bob look 0 0", "Alice /tosochu quickstart Alice Bob",
                    "Alice /tosochu corruption on", "tick 5", "status Bob"),
                    "[Bob chat] スカルク侵食が追跡を開始しました", "\"スカルク侵食 Lv.1 // Bob / 成長 0%\"", "forced tosochu 0,-6");
            String near = h.send("tick 660", "status Bob", "block 0 -61 -50", "Bob hold tosochu:purification_pulse", "Bob use", "Bob use",
                    "status Bob", "Bob hold tosochu:emergency_booster");
            // The held booster's m_41721_ value is set to 7 before use, and the use that follows
            // leaves the main hand empty.
            players().get(1).m_21205_().m_41721_(7);
            near += h.send("Bob use", "status Bob");
            has(near, "// Bob / 予告: ", "forced tosochu 0,0", "[block] 0 -61 -50 minecraft:sculk", "main tosochu:purification_pulse damage 1/8",
                    "minecraft:speed amplifier 1", "[Bob actionbar] 緊急ブースターを使用しました", "Bob hands main empty", "minecraft:slow_falling amplifier 0");
            assertFalse(near.contains("health 20.0/20.0"), near);
            // Splitting with limit -1 keeps trailing pieces, so the piece count minus one counts
            // the message; a second use straight after the first must add none.
            assertEquals(1, near.split("浄化パルスを使用しました", -1).length - 1, "second use refused by cooldown");
            String end = h.send("summon minecraft:ender_dragon 0 -40 60");
            // Killing the summoned dragon and waiting 700 ticks must end corruption and release
            // both the bossbar and the chunk tickets. The pulse then reports that no corruption is
            // running.
            has(h.send("kill " + Host.id(end, "minecraft:ender_dragon"), "tick 700", "status Bob", "Bob hold tosochu:purification_pulse", "Bob use"),
                    "[Bob chat] エンダードラゴン討伐によりスカルク侵食が停止しました", "Bob bossbars none", "Bob chunks none",
                    "[Bob actionbar] スカルク侵食は起きていません");
        }
    }

    @Test
    void progressAndSpreadFollowTheirBands() {
        // The first argument selects a band, with 96 and 97 on opposite sides of a boundary
        // (divisors 40 and 28). The second argument also changes the divisor, giving 46 at 60 with
        // 3.
        assertEquals(0.25f / 28, EventBalance.corruptionProgress(97, 1), 1e-7);
        assertEquals(0.25f / 40, EventBalance.corruptionProgress(96, 1), 1e-7);
        assertEquals(0.25f / 65, EventBalance.corruptionProgress(48, 1), 1e-7);
        assertEquals(0.25f / 46, EventBalance.corruptionProgress(60, 3), 1e-7);
        assertEquals(12, EventBalance.spreadBudget(0));
        assertEquals(20, EventBalance.spreadBudget(5));
        assertEquals(24, EventBalance.spreadBudget(8));
    }

    @Test
    void pulseQuartersDamageWithinEightBlocks() throws Exception {
        try (Host h = new Host()) {
            // Joined players start at 0.5 -60 0.5, as other tests' status lines show, so Alice
            // ends up 8.5 blocks from Bob, outside the eight blocks.
            h.send("join Alice", "join Bob", "Alice tp 0.5 -60 9");
            ServerPlayer alice = players().get(0), bob = players().get(1);
            SculkCorruptionManager.purify(bob);
            Method damage = hidden("damageRunner", ServerPlayer.class, float.class, String.class);
            damage.invoke(null, bob, 4f, "x");
            damage.invoke(null, alice, 4f, "x");
            // Bob's 4 damage is quartered to 1 (20 to 19), while Alice takes the full 4.
            assertEquals(19f, bob.m_21223_());
            assertEquals(16f, alice.m_21223_());
        }
    }

    @Test
    void nextTargetIsChosenInTurn() throws Exception {
        try (Host h = new Host()) {
            h.send("join A", "join B", "join C");
            // Sorting by UUID string gives the expected order. players() is passed unsorted, so
            // chooseNext has to do its own ordering.
            List<ServerPlayer> s = players().stream().sorted(Comparator.comparing(p -> p.m_20148_().toString())).toList();
            Field target = SculkCorruptionManager.class.getDeclaredField("targetId");
            target.setAccessible(true);
            Method next = hidden("chooseNext", List.class);
            // The first player is followed by the second, the last wraps back to the first, and
            // with no current target the choice starts at the first.
            target.set(null, s.get(0).m_20148_());
            assertSame(s.get(1), next.invoke(null, players()));
            target.set(null, s.get(2).m_20148_());
            assertSame(s.get(0), next.invoke(null, players()));
            target.set(null, null);
            assertSame(s.get(0), next.invoke(null, players()));
        }
    }

    @Test
    void corruptionStopsWithTheEventOrWhenOff() {
        try (Host h = new Host()) {
            h.send("join Alice op", "join Bob", "Alice /tosochu quickstart Alice Bob", "Alice /tosochu corruption on", "tick 5");
            // Each toggle is followed by 5 ticks, so isActive is read after the server has handled
            // the change.
            assertTrue(SculkCorruptionManager.isActive());
            h.send("Alice /tosochu corruption off", "tick 5");
            assertFalse(SculkCorruptionManager.isActive());
            h.send("Alice /tosochu corruption on", "tick 5");
            assertTrue(SculkCorruptionManager.isActive());
            has(h.send("Alice /tosochu stop", "tick 5", "status Bob"), "Bob bossbars none", "Bob chunks none");
            assertFalse(SculkCorruptionManager.isActive());
        }
    }
}
