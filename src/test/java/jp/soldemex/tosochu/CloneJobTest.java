/*
 * Checks the runner's clone: it flees from the hunter, can be driven while the owner's camera is
 * on it, is revealed when hit, and is kept in a per-server roster that survives a restart. Further
 * cases pin control-packet filtering and the behaviour averages stored in the player's persistent
 * data.
 */
package jp.soldemex.tosochu;

import static org.junit.jupiter.api.Assertions.*;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import jp.soldemex.tosochu.entity.PlayerCloneEntity;
import jp.soldemex.tosochu.game.CloneBehaviorTracker;
import jp.soldemex.tosochu.game.CloneControlManager;
import jp.soldemex.tosochu.game.CloneRoster;
import jp.soldemex.tosochu.network.CloneControlPacket;
import jp.soldemex.tosochu.registry.ModEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.Main;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

class CloneJobTest {
    static void has(String out, String... parts) { for (String p : parts) assertTrue(out.contains(p), p + "\n" + out); }

    /**
     * The tests assume list order follows join order, so index 0 is the first player joined.
     */
    static java.util.List<ServerPlayer> players() { return Main.server().m_6846_().m_11314_(); }

    /**
     * Returns the horizontal distance from Bob's spot at x 10, z 0 to the last listed Alice clone,
     * or -1 when no clone is listed.
     */
    static double fromBob(String out) {
        Matcher m = Pattern.compile("tosochu:player_clone Alice (\\S+) \\S+ (\\S+)").matcher(out);
        double d = -1;
        while (m.find()) d = Math.hypot(Double.parseDouble(m.group(1)) - 10, Double.parseDouble(m.group(2)));
        return d;
    }

    /**
     * Builds a clone that copies the player, without adding it to the level.
     */
    static PlayerCloneEntity clone(ServerPlayer p) {
        PlayerCloneEntity c = ModEntities.PLAYER_CLONE.get().m_20615_(p.m_284548_());
        c.copyPlayer(p);
        return c;
    }

    @Test
    void cloneFleesIsDrivenAndRevealed() {
        try (Host h = new Host()) {
            String out = h.send("join Alice op", "join Bob", "Bob tp 10 -60 0", "Alice /tosochu quickstart Bob Alice",
                    "Alice give minecraft:bread 4", "Alice hold tosochu:clone_projector", "Alice use", "entities");
            has(out, "[Alice actionbar] 分身を出しました", "player_clone Alice 0.50 -60.00 2.50 overworld health 20.0/20.0 holding tosochu:clone_projector");
            String fled = h.send("tick 60", "entities");
            // Fleeing is measured as a gain of more than 10 blocks from Bob over 60 ticks.
            assertTrue(fromBob(fled) > fromBob(out) + 10, fled);
            String driven = h.send("restart", "Alice use sneak", "key w on", "tick 20", "key w off", "entities", "hud",
                    "key shift on", "key use on", "tick 1", "key use off", "key shift off", "tick 1", "render");
            // Alice staying at 0.50 -60.00 0.50 shows that the key input moved the clone, not the
            // player, while the camera was on it.
            has(driven, "[client] camera on tosochu:player_clone Alice", "minecraft:player Alice 0.50 -60.00 0.50", "[hud] 分身操作 / 体力 20 / 20",
                    "[client] camera on minecraft:player Alice", "分身の操作を終了しました", "model minecraft:player");
            assertTrue(fromBob(driven) > fromBob(fled), driven);
            // The id comes from the first listing, taken before the restart, and the attacks below
            // rely on it still naming the clone.
            int id = Host.id(out, "tosochu:player_clone");
            out = h.send("Bob hold minecraft:diamond_sword");
            for (int i = 0; i < 5; i++) out += h.send("Bob attack " + id, "tick 10");
            has(out + h.send("Alice use sneak", "Alice use"), "[Bob chat] それは分身でした", "分身がいません", "分身はまだ準備中です");
        }
    }

    @Test
    void rosterReplacesTracksAndRestores() {
        try (Host h = new Host()) {
            h.send("join Alice");
            ServerPlayer a = players().get(0);
            CloneRoster r = CloneRoster.get(a.f_8924_);
            PlayerCloneEntity c1 = clone(a), c2 = clone(a);
            // replace returns the previous entry, so the first call on an empty roster yields
            // null.
            assertNull(r.replace(c1));
            assertTrue(a.m_284548_().m_7967_(c1));
            // The level accepts c1 but refuses c2, and c2 is not added afterwards.
            assertFalse(a.m_284548_().m_7967_(c2));
            c1.m_6034_(5.5, -60, 5.5);
            assertTrue(r.track(c1));
            // track stores a block position, so 5.5 rounds down to 5.
            assertEquals(new BlockPos(5, -60, 5), r.get(a.m_20148_()).position());
            CloneRoster.Entry first = r.replace(c2);
            assertEquals(c1.m_20148_(), first.entity());
            // restore puts the displaced entry back. After the restart, a new roster instance must
            // still hold an equal entry, and restore with null then clears the slot.
            r.restore(a.m_20148_(), first);
            h.send("restart");
            CloneRoster after = CloneRoster.get(a.f_8924_);
            assertNotSame(r, after);
            assertEquals(first, after.get(a.m_20148_()));
            after.restore(a.m_20148_(), null);
            assertNull(after.get(a.m_20148_()));
        }
    }

    static CloneControlPacket input(int id, float forward, float yaw) {
        // Only forward and yaw vary; every other field is zero or false.
        return new CloneControlPacket(id, forward, 0, yaw, 0, false, false, false, false, 0, false);
    }

    @Test
    void controlInputOnlyFromOwnerOncePerTickAndFinite() {
        try (Host h = new Host()) {
            h.send("join Alice", "join Bob", "Bob hold tosochu:clone_projector", "Bob use");
            ServerPlayer a = players().get(0), b = players().get(1);
            PlayerCloneEntity c = (PlayerCloneEntity) b.m_284548_().m_8791_(CloneRoster.get(b.f_8924_).get(b.m_20148_()).entity());
            CloneControlManager.toggle(b);
            assertTrue(CloneControlManager.active(b) && c.isManual());
            int id = c.m_19879_();
            // Alice is not the owner, and of Bob's two packets in the same tick only the first
            // one, yaw 90, is applied.
            CloneControlManager.input(a, input(id, 1, 45));
            CloneControlManager.input(b, input(id, 1, 90));
            CloneControlManager.input(b, input(id, 1, -90));
            h.send("tick");
            assertEquals(90f, c.m_146908_());
            // A NaN forward value discards the whole packet, so the yaw of 30 is never applied.
            CloneControlManager.input(b, input(id, Float.NaN, 30));
            h.send("tick");
            assertEquals(90f, c.m_146908_());
        }
    }

    @Test
    void behaviourAveragesFollowSamples() {
        try (Host h = new Host()) {
            h.send("join Alice", "Alice sprint on", "Alice hold minecraft:bow", "tick 20");
            CompoundTag t = players().get(0).getPersistentData().m_128469_(CloneBehaviorTracker.KEY);
            assertEquals(0.2875, t.m_128459_("sprint"), 1e-9);
            assertEquals(0.2875, t.m_128459_("ranged"), 1e-9);
            assertEquals(0.2375, t.m_128459_("sneak"), 1e-9);
            // The edited tag is written back under the same key, so the tracker continues from 60
            // samples. After 20 ticks with sprinting off, the sprint average must end at 0.2875
            // times 0.99.
            t.m_128405_("samples", 60);
            players().get(0).getPersistentData().m_128365_(CloneBehaviorTracker.KEY, t);
            h.send("Alice sprint off", "tick 20", "Alice respawn");
            t = players().get(0).getPersistentData().m_128469_(CloneBehaviorTracker.KEY);
            assertEquals(0.2875 * 0.99, t.m_128459_("sprint"), 1e-9);
        }
    }
}
