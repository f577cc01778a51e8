/*
 * Checks the time watch, which records world state while it is held and then can rewind,
 * fast-forward or freeze. Console sends set up the scene, and the static charge and freeze calls
 * from TimeWatchManager are run against live players found through ServerLifecycleHooks. The tests
 * depend on tick counts, so the order of sends and tick lengths is what makes each outcome.
 */
package jp.soldemex.tosochu;

import static jp.soldemex.tosochu.game.TimeWatchManager.charge;
import static jp.soldemex.tosochu.game.TimeWatchManager.freeze;
import static org.junit.jupiter.api.Assertions.*;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.ServerLifecycleHooks;
import org.junit.jupiter.api.Test;

class TimeWatchJobTest {
    /**
     * The actionbar refusal shown when a use lacks charge or recorded frames; the test prefixes it
     * with a player name and "[" or "actionbar".
     */
    static final String WAIT = "actionbar] チャージか記録が足りません";

    static ServerPlayer p(String name) {
        return ServerLifecycleHooks.getCurrentServer().getPlayerList().getPlayers().stream()
                .filter(p -> p.m_6302_().equals(name)).findFirst().orElseThrow();
    }

    /**
     * Captures everything between "Bob pos " and " food" (position, look and health), so two
     * status outputs can be compared as one string.
     */
    static String bob(String out) {
        Matcher m = Pattern.compile("Bob pos (.*) food").matcher(out);
        assertTrue(m.find(), out);
        return m.group(1);
    }

    @Test
    void watchRewindsFastForwardsAndFreezes() {
        try (Host h = new Host()) {
            String out = h.send("join Alice op", "join Bob", "Bob tp 4 -60 0", "summon minecraft:zombie 16 -60 0",
                    "Alice look -90 25", "Alice hold tosochu:time_watch", "tick 100", "status Alice");
            // After 100 ticks of holding the watch, the bossbar shows recording with 20.0 seconds
            // left.
            assertTrue(out.contains("bossbars \"記録中 / 残り 20.0秒"), out);
            int zombie = Host.id(out, "minecraft:zombie");
            // These changes follow the recording (a placed stone, Bob's move, a killed zombie), so
            // the rewind must undo each: Bob back at 4, the grass back, and the zombie back under
            // a new id.
            out = h.send("setblock 3 -61 0 minecraft:stone", "Bob tp 8 -60 0", "kill " + zombie, "tick 20",
                    "Alice use", "tick 60", "status Bob", "block 3 -61 0", "entities");
            for (String s : new String[] {"[Alice actionbar] 巻き戻し", "Bob pos 4.00 -60.00 0.00 ",
                    "3 -61 0 minecraft:grass_block", "[client] TimePosePacket", "tosochu_time_restored:1b"})
                assertTrue(out.contains(s), s + "\n" + out);
            assertNotEquals(zombie, Host.id(out, "minecraft:zombie"));
            out = h.send("Alice use", "Alice use sneak", "tick 40", "block 7 -61 0", "status Bob");
            assertTrue(out.contains("7 -61 0 minecraft:dirt") && !out.contains("food 20"), out);
            String held = bob(out);
            // Frozen Bob must keep the same position, look and health text one tick later, despite
            // the hit and the teleport.
            out = h.send("Alice use", "Alice attack Bob", "Bob tp 12 -60 0", "tick 1", "status Bob");
            assertEquals(held, bob(out));
        }
    }

    @Test
    void rewindNeedsFramesAndChargeAndAtMostEightWatch() {
        try (Host h = new Host()) {
            // Joins eight players, A to H, each holding a watch; a ninth holder is expected to be
            // refused.
            for (String n : "ABCDEFGH".split("")) h.send("join " + n, n + " hold tosochu:time_watch");
            // A uses the watch after 1 tick, which is too little recording, while B, using it
            // after 11 ticks, rewinds.
            String out = h.send("tick 1", "A use", "join I", "I hold tosochu:time_watch", "tick 10", "I use", "B use");
            assertTrue(out.contains("[A " + WAIT) && out.contains("[I actionbar] タイムウォッチの使用者が多すぎます")
                    && out.contains("[B actionbar] 巻き戻し"), out);
            out = h.send("B use", "A use sneak", "tick 401", "A use");
            assertTrue(out.contains("[A " + WAIT), out);
        }
    }

    @Test
    void freezeNeedsChargeAndSparesTheImmuneAndChargeOutlastsLogout() {
        try (Host h = new Host()) {
            h.send("join A", "join B", "join C", "A hold tosochu:time_watch", "B hold tosochu:time_watch",
                    "tick 1", "A use sneak", "tick 401");
            // A's sneak use spends all of its charge, so A cannot freeze, while B, which did not
            // use its watch, can.
            assertEquals(0, charge(p("A")));
            assertFalse(freeze(p("A"), p("C")));
            assertTrue(freeze(p("B"), p("C")));
            h.send("tick 61");
            // C, frozen 61 ticks earlier, can't be frozen again, but A still can.
            assertFalse(freeze(p("B"), p("C")));
            assertTrue(freeze(p("B"), p("A")));
            h.send("leave A", "join A");
            // Leaving and rejoining does not reset A's charge to a full value; it stays below 60.
            assertTrue(charge(p("A")) < 60);
        }
    }
}
