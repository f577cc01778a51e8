/*
 * Drives a test Host with text commands to check the auto boat from end to end: it carries a
 * hunter to the nearest runner and hands the item back, clone-flagged boats leave nothing behind,
 * hunters paddle about 1.2 times faster, and the entity chunk lease forces a 3 by 3 block of
 * chunks that follows the entity. Each Host is opened in try-with-resources. Assertions parse the
 * text that send returns.
 */
package jp.soldemex.tosochu;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import jp.soldemex.tosochu.entity.AutoBoatEntity;
import jp.soldemex.tosochu.game.EntityChunkLease;
import jp.soldemex.tosochu.registry.ModEntities;
import jp.soldemex.tosochu.registry.ModItems;
import net.minecraft.server.Main;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.world.ForgeChunkManager;
import org.junit.jupiter.api.Test;

class BoatJobTest {
    /**
     * Fills an 81 by 81 water layer at y -61 around the origin, so boats summoned at y -61 or
     * -60.1 float and the ride tests have room to move.
     */
    static final String WATER = "fill -40 -61 -40 40 -61 40 minecraft:water";

    static void has(String out, String... parts) { for (String p : parts) assertTrue(out.contains(p), p + "\n" + out); }

    /**
     * Captures the third and fifth tokens after the entity id; the tests use these as x (axis 1)
     * and z (axis 2). The space after the id keeps id 1 from matching 12. The last match wins, and
     * NaN means the entity was never listed.
     */
    static double coord(String out, int id, int axis) {
        Matcher m = Pattern.compile("] " + id + " \\S+ \\S+ (\\S+) \\S+ (\\S+)").matcher(out);
        double v = Double.NaN;
        while (m.find()) v = Double.parseDouble(m.group(axis));
        return v;
    }

    static double paddle(Host h) {
        // The vanilla boat starts at z -20, so adding 20 to its z after 100 ticks of held forward
        // key gives the distance paddled.
        int id = Host.id(h.send("Alice tp 0 -61 -20", "summon minecraft:boat 0 -61 -20"), "minecraft:boat");
        return coord(h.send("Alice ride " + id, "key w on", "tick 100", "key w off", "entities"), id, 2) + 20;
    }

    @Test
    void huntersAutoBoatLandsAtRunnerAndHuntersPaddleFaster() {
        try (Host h = new Host()) {
            String out = h.send("join Alice op", "join Bob", WATER, "Bob tp 46 -60 0", "Alice /tosochu quickstart Alice Bob",
                    "Alice look -90 60", "Alice hold tosochu:auto_boat", "Alice use", "entities");
            int boat = Host.id(out, "tosochu:auto_boat");
            // Twenty ticks after mounting, the placed item must be gone from the hand, a chunk
            // must be forced, and the hunter speed packet must have reached the client.
            has(h.send("Alice ride " + boat, "tick 20", "entities", "status Alice"), "riding " + boat, "hands main empty",
                    "forced tosochu 1,1", "[client] BoatSpeedPacket[hunter=true]");
            // After 580 more ticks Alice must be set down at x 41.50, short of Bob at 46. The item
            // must be back in slot 0, the chunk tickets released and the boat no longer listed.
            String landed = h.send("tick 580", "entities", "status Alice");
            has(landed, "player Alice 41.50 -60.00 0.50", "inventory 0: tosochu:auto_boat", "chunks none");
            assertFalse(landed.contains("tosochu:auto_boat オートボート"), landed);
            // Both paddle runs start from the same spot, first as hunter and then after the role
            // change, so 1.2 within 0.03 is the hunter-to-runner speed ratio.
            double hunter = paddle(h);
            has(h.send("Alice /tosochu role Alice runner", "tick 20"), "[client] BoatSpeedPacket[hunter=false]");
            assertEquals(1.2, hunter / paddle(h), 0.03);
        }
    }

    @Test
    void cloneBoatDropsNothingAndVanishesWhenLeft() {
        try (Host h = new Host()) {
            h.send("join Alice", WATER);
            ServerLevel level = Main.server().m_129783_();
            AutoBoatEntity hit = boat(level, true), left = boat(level, true), plain = boat(level, false);
            // The clone flag changes what m_38369_ reports: Items.f_41852_ for a clone, the
            // auto-boat item for a plain boat.
            assertSame(Items.f_41852_, hit.m_38369_());
            assertSame(ModItems.AUTO_BOAT.get(), plain.m_38369_());
            // The attacked clone must report m_213877_ at once with no minecraft:item listed. The
            // ridden clone does so only one tick after Alice dismounts, and the plain boat never
            // does.
            String out = h.send("Alice attack " + hit.m_19879_(), "Alice ride " + left.m_19879_(), "tick 5", "entities");
            assertTrue(hit.m_213877_());
            assertFalse(left.m_213877_() || out.contains("minecraft:item"), out);
            h.send("Alice dismount", "tick 1");
            assertTrue(left.m_213877_());
            assertFalse(plain.m_213877_());
        }
    }

    static AutoBoatEntity boat(ServerLevel level, boolean clone) {
        AutoBoatEntity b = ModEntities.AUTO_BOAT.get().m_20615_(level);
        // The flag is written to the entity's persistent data before the entity is added to the
        // level.
        if (clone) b.getPersistentData().m_128379_("tosochu_clone_boat", true);
        b.m_6034_(0.5, -60.1, 0.5);
        level.m_7967_(b);
        return b;
    }

    @Test
    void huntersBoatHeadsForNearestRunner() {
        try (Host h = new Host()) {
            String out = h.send("join Alice op", "join Bob", "join Carol", "join Dave", WATER, "Bob tp 46 -60 0",
                    "Carol tp -30 -60 0", "Dave tp 8 -60 0", "Alice /tosochu role Alice hunter", "Alice /tosochu role Dave hunter",
                    "Alice /tosochu role Bob runner", "Alice /tosochu role Carol runner", "summon tosochu:auto_boat 0 -61 0");
            int id = Host.id(out, "tosochu:auto_boat");
            // Carol at x -30 is 30 blocks away and Bob is 46. Dave is nearer but is a hunter, so a
            // negative x after 60 ticks shows the boat chose the nearest runner.
            assertTrue(coord(h.send("Alice ride " + id, "tick 60", "entities"), id, 1) < -3);
        }
    }

    static Set<String> forced(ServerLevel level) {
        return ForgeChunkManager.getForcedChunks(level).stream().map(t -> t.chunkX() + "," + t.chunkZ()).collect(Collectors.toSet());
    }

    @Test
    void leaseForcesThreeByThreeAroundEntityAndReleasesIt() {
        try (Host h = new Host()) {
            ServerLevel level = Main.server().m_129783_();
            Boat e = new Boat(level, 40, -60, 40);
            EntityChunkLease lease = new EntityChunkLease();
            lease.update(e, true);
            // The boat at x 40, z 40 sits in chunk 2,2 (40 / 16 rounded down), so the lease covers
            // 1..3 on both axes. Moving it to x 56 puts it in chunk 3, which shifts x to 2..4, and
            // update with false drops every ticket.
            assertEquals(Set.of("1,1", "1,2", "1,3", "2,1", "2,2", "2,3", "3,1", "3,2", "3,3"), forced(level));
            e.m_6034_(56, -60, 40);
            lease.update(e, true);
            assertEquals(Set.of("2,1", "2,2", "2,3", "3,1", "3,2", "3,3", "4,1", "4,2", "4,3"), forced(level));
            lease.update(e, false);
            assertEquals(Set.of(), forced(level));
        }
    }
}
