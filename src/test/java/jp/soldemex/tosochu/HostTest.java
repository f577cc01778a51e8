/*
 * Runs one console session that loads the mod, checks its registrations, and walks commands
 * through op and non-op players. It sets a bad value and then a good one, and restarts the server.
 * All but the last assertion search the whole combined output, so they don't depend on line order.
 * The last check reads only what follows the restart marker, so it proves that the role and life
 * settings came back after the restart.
 */
package jp.soldemex.tosochu;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class HostTest {
    @Test
    void loadsTheModAndPlaysASessionThatSurvivesARestart() {
        String out = Host.run("join Alice op", "join Bob", "Alice /tosochu reset",
                "Alice /tosochu help", "Alice /tosochu role Bob runner", "Bob /tosochu start",
                "Alice /tosochu lives 0", "Alice /tosochu lives 4", "tick 40", "status Bob", "entities",
                "restart", "Alice /tosochu info");
        assertTrue(out.contains("[registry] items: (23)"), out);
        assertTrue(out.contains("[registry] entities: (3)"), out);
        assertTrue(out.contains("tosochu:helmet_charging"), out);
        assertTrue(out.contains("(23): tosochu:event_tool"), out);
        assertTrue(out.contains("[Alice chat] /tosochu bot spawn [count] | clear / deathpower on|off|reset"), out);
        assertTrue(out.contains("[Alice chat] Bob -> 逃走者"), out);
        assertTrue(out.contains("[Bob chat] Unknown or incomplete command"), out);
        // Bob joined without op, so his start is refused and no start message may appear anywhere.
        assertFalse(out.contains("イベントを開始"), out);
        assertTrue(out.contains("[Alice chat] Integer must not be less than 1, found 0"), out);
        assertTrue(out.contains("[Alice chat] 逃走者の初期ライフを4に設定しました"), out);
        assertTrue(out.contains("[status] Bob pos 0.50 -60.00 0.50 overworld look 0.0 0.0 health 20.0/20.0"), out);
        assertTrue(out.contains("[status] Bob hands main empty off empty"), out);
        assertTrue(out.contains("minecraft:player Alice") && out.contains("minecraft:player Bob"), out);
        // Cutting at the restart marker makes sure these values come from the info printed after
        // the restart, not from the earlier help or role output.
        String info = out.substring(out.indexOf("[restart]"));
        assertTrue(info.contains("逃走者の初期ライフ: 4") && info.contains("逃走者: Bob"), info);
    }
}
