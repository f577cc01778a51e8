/*
 * Tests the hunter side of an event: the tracking reveal, the compass arrows, the teleporter and
 * its cooldown, runner lives and hunter death tiers. START resets the state and sets up Alice as
 * hunter and Bob as runner with tracking 10 5. Some tests call TosochuManager.onLivingDeath or
 * EventBalance directly instead of going through the console, and one moves the server's gameTime
 * by reflection to skip ticks.
 */
package jp.soldemex.tosochu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jp.soldemex.tosochu.game.EventBalance;
import jp.soldemex.tosochu.game.TosochuManager;
import jp.soldemex.tosochu.game.TosochuSavedData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.server.ServerLifecycleHooks;
import org.junit.jupiter.api.Test;

class TrackingJobTest {
    private static final String[] START = {"join Alice op", "join Bob", "Alice /tosochu reset",
            "Alice /tosochu quickstart Alice Bob", "Alice /tosochu tracking 10 5", "Alice /tosochu start"};

    /**
     * Unlike the regex helper in the other tests, this one matches plain substrings, so brackets
     * need no escaping.
     */
    static void has(String out, String... parts) { for (String p : parts) assertTrue(out.contains(p), out); }

    static ServerPlayer player(String name) {
        return ServerLifecycleHooks.getCurrentServer().m_6846_().m_11314_().stream().filter(p -> p.m_7755_().getString().equals(name)).findFirst().get();
    }

    /**
     * Up to 10 rounds, each a hit followed by 10 ticks, stopping once the mark shows; the output
     * is gathered across rounds, so a mark printed in any round counts.
     */
    static void hitUntil(Host h, String hit, String mark) {
        String out = "";
        for (int i = 0; i < 10 && !out.contains(mark); i++) out += h.send(hit, "tick 10");
        has(out, mark);
    }

    /**
     * Fires the death handler directly with a damage source from the given killer, so no real
     * damage or respawn takes place.
     */
    static void kill(String victim, LivingEntity by) {
        TosochuManager.onLivingDeath(new LivingDeathEvent(player(victim), by.m_269291_().m_269333_(by)));
    }

    @Test
    void hunterTracksTeleportsAndCatches() {
        try (Host h = new Host()) {
            h.send(START);
            // Bob at X 30, Z 40 is 50 blocks from Alice near the origin (a 30-40-50 triangle),
            // which the actionbar shows along with a lodestone target at the same spot.
            has(h.send("Bob tp 30 -60 40", "tick 10", "status Alice"), "[Alice actionbar] Bob ↖ 50m X:30 Y:-60 Z:40",
                    "LodestonePos:{X:30,Y:-60,Z:40}");
            String out = h.send("tick 120", "Alice hold tosochu:tracker_compass", "Alice use sneak",
                    "Alice hold tosochu:teleporter", "Alice use", "Alice use");
            has(out, "actionbar] 位置公開まで 4秒", "chat] ターゲット: Bob", "Bobの近くへテレポート", "残り時間: 500秒");
            int x = player("Alice").m_146903_(), z = player("Alice").m_146907_();
            // The teleport must land between 62 and 502 blocks from Bob horizontally, because the
            // distance may differ from 282 by less than 220.
            assertTrue(Math.abs(Math.hypot(x - 30, z - 40) - 282) < 220);
            // The block under Alice's feet is grass, which puts the landing spot on the surface.
            has(h.send("block " + x + " -61 " + z), "grass_block");
            h.send("Alice tp 30 -60 41", "Alice hold minecraft:diamond_sword");
            hitUntil(h, "Alice attack Bob", "[Bob chat] 逃走者の残りライフ: 2");
            h.send("Bob respawn", "Bob hold minecraft:diamond_sword");
            hitUntil(h, "Bob attack Alice", "強化 Lv.1（");
            has(h.send("Alice respawn", "status Alice"), "Lv.1 の装備を支給", "main minecraft:iron_sword", "iron_chestplate",
                    "tosochu_death_gear:1b");
            hitUntil(h, "Bob attack Alice", "強化 Lv.2");
            has(out = h.send("entities"), "minecraft:item テレポーター");
            assertFalse(out.contains("死亡強化"), out);
            has(h.send("Alice respawn", "status Alice", "Alice /tosochu deathpower reset Alice"),
                    "minecraft:protection", "Alice の死亡強化をリセット");
        }
    }

    @Test
    void trackingWindowEdges() {
        // With period 200 and visible length 100, t 0 and 99 show and 400 (two full cycles) shows,
        // while 100, 199 and negative t are hidden.
        for (long t : new long[] {0, 99, 400}) assertTrue(EventBalance.trackingVisible(t, 200, 100));
        for (long t : new long[] {100, 199, -1}) assertFalse(EventBalance.trackingVisible(t, 200, 100));
        // A zero period or zero length always hides tracking.
        assertFalse(EventBalance.trackingVisible(0, 0, 100) || EventBalance.trackingVisible(0, 200, 0));
        // The one-argument form switches from visible to hidden between 3699 and 3700.
        assertTrue(EventBalance.trackingVisible(3699) && !EventBalance.trackingVisible(3700));
    }

    @Test
    void arrowForEachOctant() {
        try (Host h = new Host()) {
            h.send(START);
            h.send("Alice hold tosochu:tracker_compass");
            // Bob's z is -x[(i+2)%8], so for i 2 he is at x -20, z 0. That is yaw 90 from Alice,
            // which must show the third arrow, →.
            int[] x = {0, -20, -20, -20, 0, 20, 20, 20}; // Bob at yaw i*45 from Alice (yaw 0 = +Z)
            for (int i = 0; i < 8; i++)
                has(h.send("Bob tp " + x[i] + " -60 " + -x[(i + 2) % 8], "Alice use"), "chat] Bob " + "↑↗→↘↓↙←↖".charAt(i) + " ");
            // Facing yaw 90 with Bob straight along +Z, the arrow turns to ← at 20m.
            has(h.send("Bob tp 0 -60 20", "Alice look 90 0", "Alice use"), "chat] Bob ← 20m");
        }
    }

    @Test
    void livesAndDeathTiers() {
        try (Host h = new Host()) {
            h.send(START);
            var data = TosochuSavedData.get(player("Bob").f_8924_);
            var bob = player("Bob").m_20148_();
            var bot = (LivingEntity) player("Bob").m_284548_().m_6815_(Host.id(h.send("summon minecraft:zombie 5 -60 5"), "minecraft:zombie"));
            bot.getPersistentData().m_128379_("tosochu_oni_bot", true);
            // One death caused by a bot marked with tosochu_oni_bot, then three caused by Alice,
            // take Bob to 0 lives.
            kill("Bob", bot);
            for (int i = 0; i < 3; i++) kill("Bob", player("Alice"));
            assertEquals(0, data.getRunnerLives(bob));
            for (int i = 0; i < 5; i++) kill("Alice", player("Bob"));
            // After five deaths, Alice respawns with tier 4 gear, including a diamond chestplate.
            has(h.send("Alice respawn", "status Alice"), "Lv.4 の装備を支給", "diamond_chestplate");
            h.send("Alice /tosochu deathpower off");
            kill("Alice", player("Bob"));
            // With deathpower off, one more death still leaves the recorded count at 4, and no
            // death gear is given.
            assertEquals(4, data.getHunterDeaths(player("Alice").m_20148_()));
            assertFalse(h.send("Alice respawn", "status Alice").contains("tosochu_death_gear"));
        }
    }

    @Test
    void teleporterCoolsDown() throws Exception {
        try (Host h = new Host()) {
            h.send(START);
            var clock = ServerLifecycleHooks.getCurrentServer(); // skip ticks: slow
            // gameTime is moved forward by reflection, so that a 10000-tick cooldown can be tested
            // without ticking through it.
            var time = clock.getClass().getDeclaredField("gameTime");
            time.setAccessible(true);
            has(h.send("Alice hold tosochu:teleporter", "Alice use", "tick 20", "Alice use"), "残り時間: 499秒");
            // 20 ticks plus 9979 makes 9999 ticks since the first teleport, so 1 second is left of
            // 500; one more tick ends the cooldown.
            time.setLong(clock, time.getLong(clock) + 9979);
            has(h.send("Alice use"), "残り時間: 1秒");
            has(h.send("tick 1", "Alice use"), "近くへテレポート");
        }
    }
}
