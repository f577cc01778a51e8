/*
 * Checks the organiser's side of an event: assigning roles with marker items, changing settings by
 * command and with the event tool, starting and stopping, and the kit and effects hunters receive
 * and lose. A TosochuSavedData round trip through its tag form checks saving and the clamping of
 * bad stored values. Command argument bounds are pinned by their error texts.
 */
package jp.soldemex.tosochu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;
import jp.soldemex.tosochu.game.PlayerRole;
import jp.soldemex.tosochu.game.TosochuManager;
import jp.soldemex.tosochu.game.TosochuSavedData;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraftforge.server.ServerLifecycleHooks;
import org.junit.jupiter.api.Test;

class EventJobTest {
    private static void has(String out, String... parts) { for (String p : parts) assertTrue(out.contains(p), p + "\n" + out); }

    private static TosochuSavedData data() { return TosochuSavedData.get(ServerLifecycleHooks.getCurrentServer()); }

    @Test
    void organiserRunsAnEvent() {
        // The whole script goes through Host.run, and the assertions read its single output.
        String out = Host.run("join Alice op", "join Bob", "join Carol", "Alice /tosochu reset",
                "Alice /tosochu adminitems", "Alice hold tosochu:runner_marker", "Alice interact Bob",
                "Alice hold tosochu:hunter_marker", "Alice interact Carol", "Alice /tosochu speed 1.5",
                "Alice /tosochu dronekit on", "Alice /tosochu nightvision on", "Alice /tosochu start",
                "status Carol", "Alice hold tosochu:event_tool", "Alice use sneak", "Alice use",
                "Alice useon 0 -61 0", "Alice useon 0 -61 0 sneak", "Alice interact Bob",
                "Alice /tosochu role Bob clear", "Bob /tosochu stop", "Alice /tosochu stop", "status Carol",
                "Alice /tosochu reset", "Alice /tosochu info");
        // The expected text pins several settings. Hunter speed 1.5 turns base movement 0.100 into
        // 0.150 through a 0.5 MULTIPLY_TOTAL modifier, and the tool steps raise speed to 1.6 and
        // initial lives from 3 to 4. Bob is not an operator, so his stop gets the unknown-command
        // error.
        has(out, "[Alice chat] Bob -> 逃走者", "[Bob chat] あなたの役職: 逃走者",
                "[status] Carol hands main tosochu:tracker_compass",
                "1: tosochu:teleporter, 2: tosochu:hunter_drone_body, 3: tosochu:hunter_drone_controller",
                "movement_speed 0.150 (base 0.100; tosochu_hunter_speed MULTIPLY_TOTAL 0.500)",
                "[status] Carol effects minecraft:night_vision", "[Bob actionbar] ライフ: 3",
                "状態: 実行中", "ハンター: Carol", "逃走者: Bob",
                "page 1 click [ 開始 ] -> /tosochu start",
                "page 3 click [鬼] -> /tosochu role Carol hunter",
                "ハンター速度: 1.6", "逃走者の初期ライフ: 4", "Bob: 逃走者 / lives 4",
                "[Alice chat] Bob -> なし", "[Bob chat] Unknown or incomplete command", "イベントを停止しました");
        // Only the last Carol status, taken after the stop, is checked for removal of the kit
        // items and the speed modifier.
        String after = out.substring(out.lastIndexOf("[status] Carol pos"));
        assertFalse(after.contains("tracker_compass") || after.contains("teleporter") || after.contains("hunter_speed"), after);
        has(after, "状態: 停止中", "ハンター: なし", "逃走者: なし");
    }

    @Test
    void savedDataRoundTripsAndClamps() {
        TosochuSavedData d = new TosochuSavedData();
        UUID a = UUID.randomUUID();
        d.setDefaultRunnerLives(5);
        d.setRole(a, PlayerRole.RUNNER);
        d.setPlayerName(a, "Bob");
        d.setRunnerLives(a, 2);
        d.setHunterSpeedMultiplier(1.7);
        d.setNightVisionEnabled(true);
        d.setTracking(20, 7);
        // Saving, loading and saving again must produce the same tag text, so every field survives
        // the round trip.
        TosochuSavedData r = TosochuSavedData.load(d.m_7176_(new CompoundTag()));
        assertEquals(d.m_7176_(new CompoundTag()).toString(), r.m_7176_(new CompoundTag()).toString());
        assertEquals("Bob", r.getPlayerName(a));
        assertEquals(2, r.getRunnerLives(a));
        assertEquals(7, r.trackingWindow());

        CompoundTag bad = new CompoundTag();
        bad.m_128405_("trackingInterval", 5000);
        bad.m_128405_("trackingWindow", 4000);
        bad.m_128405_("defaultRunnerLives", -2);
        CompoundTag role = new CompoundTag();
        role.m_128362_("uuid", a);
        role.m_128359_("role", "wizard");
        ListTag roles = new ListTag();
        roles.add(role);
        bad.m_128365_("roles", roles);
        // Out-of-range values are clamped on load: interval 5000 becomes 3600, window 4000 becomes
        // one below the interval (3599), lives -2 become 1, and an unknown role name becomes NONE.
        TosochuSavedData c = TosochuSavedData.load(bad);
        assertEquals(3600, c.trackingInterval());
        assertEquals(3599, c.trackingWindow());
        assertEquals(1, c.getDefaultRunnerLives());
        assertEquals(PlayerRole.NONE, c.getRole(a));
        bad.m_128405_("trackingInterval", 1);
        bad.m_128405_("trackingWindow", 0);
        // At the low end, an interval of 1 becomes 10 and a window of 0 becomes 1.
        c = TosochuSavedData.load(bad);
        assertEquals(10, c.trackingInterval());
        assertEquals(1, c.trackingWindow());
    }

    @Test
    void speedIsRoundedToATenthAndNotBelowOneTenth() {
        try (Host h = new Host()) {
            // Starting from 1.25, two tool uses on a block must land exactly on 1.5, with no
            // hundredths left over.
            h.send("join Alice op", "Alice /tosochu reset", "Alice /tosochu speed 1.25", "Alice hold tosochu:event_tool",
                    "Alice useon 0 -61 0", "Alice useon 0 -61 0");
            assertEquals(1.5, data().getHunterSpeedMultiplier());
            // A step of -5 from 1.5 would go below zero, so the setting stops at 0.1 instead.
            TosochuManager.adjustHunterSpeed(ServerLifecycleHooks.getCurrentServer().m_6846_().m_11314_().get(0), -5);
            assertEquals(0.1, data().getHunterSpeedMultiplier());
        }
    }

    @Test
    void commandBounds() {
        // Each bound is tried at its limit and one past it: speed up to 10, lives up to 99,
        // tracking interval 10 to 3600 and window up to 60.
        String out = Host.run("join Alice op", "Alice /tosochu reset", "Alice /tosochu speed 10", "Alice /tosochu speed 10.1",
                "Alice /tosochu lives 99", "Alice /tosochu lives 100",
                "Alice /tosochu tracking 3600 60", "Alice /tosochu tracking 3601 5", "Alice /tosochu tracking 10 61",
                "Alice /tosochu tracking 9 5");
        has(out, "ハンター速度を10.0に設定しました", "Double must not be more than 10.0, found 10.1",
                "逃走者の初期ライフを99に設定しました",
                "Integer must not be more than 99, found 100", "位置公開: 3600秒ごとに60秒",
                "Integer must not be more than 3600, found 3601", "Integer must not be more than 60, found 61",
                "Integer must not be less than 10, found 9");
    }
}
