/*
 * Tests the pulse blade, the gravity hammer and the hunter bots. Most checks read positions,
 * health, durability and cooldowns from status output, and compare them to exact values or to a
 * formula. One test builds a ServerPlayer directly and calls the blade's use method, to control
 * who counts as an ally. Another shows that bots only start hurting the runner once an event is
 * started.
 */
package jp.soldemex.tosochu;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.authlib.GameProfile;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import jp.soldemex.tosochu.registry.ModItems;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.server.ServerLifecycleHooks;
import org.junit.jupiter.api.Test;

class WeaponBotJobTest {
    private static void has(String out, String... parts) { for (String p : parts) assertTrue(out.contains(p), p + "\n" + out); }

    /**
     * Returns the first capture group of the first match as a double, and fails with the regex and
     * the output if nothing matches.
     */
    private static double num(String out, String regex) {
        Matcher m = Pattern.compile(regex).matcher(out);
        assertTrue(m.find(), regex + "\n" + out);
        return Double.parseDouble(m.group(1));
    }

    @Test
    void weaponsAndBotsThroughHost() {
        try (Host h = new Host()) {
            String blade = h.send("join Alice op", "join Bob", "Bob tp 0 -60 4", "Alice /tosochu quickstart Alice Bob",
                    "Alice hold tosochu:pulse_blade", "Alice use", "tick 1", "Alice use", "status Alice", "status Bob");
            has(blade, "Alice pos 0.50 -59.88 2.05", "main tosochu:pulse_blade damage 2/420", "cooldowns tosochu:pulse_blade 8s");
            // Bob takes 7 times 0.85, so 20 - 5.95 = 14.05 is expected within 0.06.
            assertEquals(20 - 7 * 0.85, num(blade, "Bob pos .* health ([0-9.]+)/"), 0.06);
            String hammer = h.send("tick 10", "Alice tp 0 -60 0", "Bob tp 0 -60 3", "Alice hold tosochu:gravity_hammer",
                    "Alice use", "tick 1", "status Alice", "status Bob");
            // The hammer lifts Bob from z 3 to 0.00 -58.85 4.20, and brings him to 8.2 health.
            has(hammer, "main tosochu:gravity_hammer damage 3/360", "Bob pos 0.00 -58.85 4.20", "health 8.2/20.0");
            String bots = h.send("Bob tp 20 -60 0", "Alice /tosochu bot spawn 2", "entities");
            // Splitting on the bot-line pattern gives one more piece than there are matches, so 3
            // pieces, minus 1, means exactly two armed and helmeted bots.
            assertEquals(2, bots.split("鬼ボット [^\\n]*holding minecraft:iron_sword[^\\n]*wearing minecraft:iron_helmet").length - 1, bots);
            has(bots, "[Alice chat] 鬼ボットを2体召喚しました");
            // Over 400 ticks the two bots catch Bob, 20 blocks away, and cost him a life.
            has(h.send("tick 400"), "[Bob chat] 逃走者の残りライフ: 2");
            String end = h.send("Alice /tosochu bot clear", "entities", "Alice /tosochu bot spawn 11", "/tosochu bot spawn");
            // A count of 11 is over the limit of 10, and the console sender, without a player, is
            // refused.
            has(end, "[Alice chat] 鬼ボットを2体削除しました", "must not be more than 10", "[console] A player is required");
            assertFalse(end.contains("minecraft:zombie"), end);
        }
    }

    @Test
    void bladeSparesWhatIsBehindOrAllied() {
        try (Host h = new Host()) {
            h.send("join Alice op");
            MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
            ServerLevel level = server.m_129783_();
            Zombie front = zombie(level, 3.5), behind = zombie(level, -0.5), ally = zombie(level, 2.5);
            // Eve's m_7307_ override returns true only for ally, which lets the blade's ally check
            // be tested without teams.
            ServerPlayer eve = new ServerPlayer(server, level, new GameProfile(UUID.randomUUID(), "Eve")) {
                @Override public boolean m_7307_(Entity e) { return e == ally; }
            };
            eve.m_7678_(0.5, -60, 0.5, 0, 0);
            eve.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.PULSE_BLADE.get()));
            ModItems.PULSE_BLADE.get().m_7203_(level, eve, InteractionHand.MAIN_HAND);
            // Only the zombie in front at z 3.5 is hurt; the one behind at z -0.5 and the ally at
            // 2.5 keep 20.
            assertTrue(front.m_21223_() < 20);
            assertEquals(20, behind.m_21223_());
            assertEquals(20, ally.m_21223_());
        }
    }

    private static Zombie zombie(ServerLevel level, double z) {
        Zombie e = new Zombie(level);
        e.m_7678_(0.5, -60, z, 0, 0);
        level.m_7967_(e);
        return e;
    }

    @Test
    void hammerDamageFallsWithDistance() {
        try (Host h = new Host()) {
            String out = h.send("join Alice op", "join Bob", "join Carol", "join Dave", "Bob tp 0.5 -60 2.5",
                    "Carol tp 0.5 -60 4.5", "Dave tp 0.5 -60 6.5", "Alice hold tosochu:gravity_hammer", "Alice use",
                    "status Bob", "status Carol", "status Dave");
            // Bob (2 blocks) and Carol (4 blocks) lose health, and the two expected values differ.
            // Both strings are searched anywhere in the output, so which player gets which value
            // is not checked.
            has(out, "health 11.4/20.0", "health 12.8/20.0");
            // Dave, 6 blocks away, is out of range and keeps full health.
            assertEquals(20, num(out, "Dave pos .* health ([0-9.]+)/"));
        }
    }

    @Test
    void botIdleWhileNoEventRuns() {
        try (Host h = new Host()) {
            h.send("join Alice op", "join Bob", "Alice /tosochu reset", "Alice /tosochu role Bob runner",
                    "Bob tp 50 -60 0", "Alice /tosochu bot spawn 1", "Alice tp -100 -60 0", "tick 300");
            // Without an event, the first number after the bot's name stays below 10, even with
            // Bob at x 50 and Alice at x -100.
            assertTrue(num(h.send("entities"), "鬼ボット (-?[0-9.]+)") < 10);
            h.send("Alice /tosochu start", "tick 400");
            assertTrue(num(h.send("status Bob"), "Bob pos .* health ([0-9.]+)/") < 20);
        }
    }
}
