/*
 * Checks the hunter drone: placing it, piloting it with the controller while the owner's camera
 * follows it, its pulse on a runner, self-destruct and the body's cooldown, rotor damage and iron
 * repair, and the input and packet helpers. The drone helper sets up one hunter and one runner.
 * The direct handleControls calls show that only the owner's finite input is acted on.
 */
package jp.soldemex.tosochu;

import static org.junit.jupiter.api.Assertions.*;

import io.netty.buffer.Unpooled;
import java.util.List;
import jp.soldemex.tosochu.entity.HunterDroneEntity;
import jp.soldemex.tosochu.game.DroneManager;
import jp.soldemex.tosochu.game.EventBalance;
import jp.soldemex.tosochu.network.DroneCameraPacket;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.Main;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import org.junit.jupiter.api.Test;

class DroneJobTest {
    static void has(String out, String... parts) { for (String p : parts) assertTrue(out.contains(p), p + "\n" + out); }

    static ServerPlayer player(int i) { return Main.server().m_6846_().m_11314_().get(i); }

    // Alice (hunter) and Bob (runner) with Alice's drone placed; returns the drone.
    static HunterDroneEntity drone(Host h) {
        String out = h.send("join Alice op", "join Bob", "Bob tp 20 -60 20", "Alice /tosochu quickstart Alice Bob",
                "Alice hold tosochu:hunter_drone_body", "Alice useon 20 -61 10", "entities");
        // Host.id reads the id from the entity listing, and the drone is looked up by that id in
        // Alice's level.
        return (HunterDroneEntity) player(0).m_284548_().m_6815_(Host.id(out, "tosochu:hunter_drone"));
    }

    @Test
    void flownPulsesRunnerAndSelfDestructs() {
        try (Host h = new Host()) {
            HunterDroneEntity d = drone(h);
            has(h.output(), "hunter_drone ハンタードローン 20.50 -59.65 10.50");
            String out = h.send("Alice hold tosochu:hunter_drone_controller", "Alice use", "key w on", "key up on", "tick 20",
                    "key w off", "key up off", "status Alice", "hud");
            // While piloting, Alice stays at 0.50 -60.00 0.50, and the client is sent chunk and
            // entity packets for the drone's area.
            has(out, "ドローンの操縦を開始しました", "[client] camera on tosochu:hunter_drone", "Alice pos 0.50 -60.00 0.50",
                    "ClientboundLevelChunkWithLightPacket", "ClientboundAddEntityPacket", "[hud] ハンタードローン // 映像",
                    "[hud] ローター: 4 / 4", "[hud] 手動操縦", "[hud] 逃走者 Bob");
            // Starting from z 10.50 and y -59.65, 20 ticks of forward and up must carry the drone
            // past z 12 and above y -58.
            assertTrue(d.m_20189_() > 12 && d.m_20186_() > -58, out);
            out = h.send("key g on", "tick 1", "key g off", "tick 10", "status Bob");
            has(out, "minecraft:slowness");
            // Any health below 20 shows the pulse hurt Bob as well as slowing him.
            assertFalse(out.contains("health 20.0/"), out);
            has(h.send("Alice use", "render"), "ドローンの操縦を終了しました", "camera on minecraft:player Alice", "rotor3(2)");
            out = h.send("Alice use", "key shift on", "key x on", "tick 1", "key x off", "key shift off", "tick 1",
                    "status Alice", "Alice hold tosochu:hunter_drone_body", "Alice useon 2 -61 2", "entities");
            // Self-destruct puts the body back in the inventory with a 60 second cooldown, so
            // placing it again at once spawns no drone, and Host.id then gives -1.
            has(out, "ハンタードローンが破壊されました", "cooldowns tosochu:hunter_drone_body 60s");
            assertTrue(out.matches("(?s).*inventory [^\n]*hunter_drone_body.*"), out);
            assertEquals(-1, Host.id(out, "tosochu:hunter_drone"), out);
        }
    }

    @Test
    void controlsFromOthersOrNonFiniteIgnored() {
        try (Host h = new Host()) {
            HunterDroneEntity d = drone(h);
            h.send("Alice hold tosochu:hunter_drone_controller", "Alice use");
            // Bob's call comes from a non-owner and the NaN call is non-finite. Both are dropped
            // whole, so only the owner's finite call with a last argument of 2 removes the drone.
            DroneManager.handleControls(player(1), d.m_19879_(), 0, 0, 0, 0, 2);
            DroneManager.handleControls(player(0), d.m_19879_(), Float.NaN, 0, 0, 0, 2);
            assertFalse(d.m_213877_());
            DroneManager.handleControls(player(0), d.m_19879_(), 0, 0, 0, 0, 2);
            assertTrue(d.m_213877_());
        }
    }

    @Test
    void inputsClamp() {
        assertEquals(1f, EventBalance.safeInput(3f));
        assertEquals(-1f, EventBalance.safeInput(-3f));
        assertEquals(0f, EventBalance.safeInput(Float.NaN));
        assertEquals(0.5f, EventBalance.safeInput(0.5f));
        assertEquals(1f, EventBalance.hoverInput(0, 50));
        assertEquals(-1f, EventBalance.hoverInput(1, 0));
        // hoverInput saturates at 1 and -1, and the case 0.1, 1 lands on 0.18 minus 0.35, that is
        // -0.17.
        assertEquals(0.18f - 0.35f, EventBalance.hoverInput(0.1, 1), 1e-6);
    }

    @Test
    void heavyHitsBreakRotorsAndIngotMends() {
        try (Host h = new Host()) {
            HunterDroneEntity d = drone(h);
            // Health is reset before each hit so only the size of a single hit matters. Forty hits
            // of 11.9 break no rotor; then hits of 40 repeat, up to 100 times, until one rotor bit
            // clears.
            for (int i = 0; i < 40; i++) {
                d.setHealth(100);
                d.m_6469_(d.m_269291_().m_269425_(), 11.9F);
            }
            assertEquals(0b1111, d.getRotorMask());
            for (int i = 0; i < 100 && d.getRotorMask() == 0b1111; i++) {
                d.setHealth(100);
                d.m_6469_(d.m_269291_().m_269425_(), 40);
            }
            assertEquals(3, Integer.bitCount(d.getRotorMask()));
            // From 100, a 40-damage hit leaves 72 rather than 60, so less than the full amount
            // reaches health.
            assertEquals(72, d.getHealth(), 1e-3);
            h.send("Bob hold minecraft:iron_ingot", "Alice hold minecraft:iron_ingot");
            // Only the owner's ingot is accepted: Bob gets PASS and Alice gets CONSUME. Alice's
            // ingot restores all four rotor bits and adds 25 health (72 to 97).
            assertEquals(InteractionResult.PASS, d.m_6096_(player(1), InteractionHand.MAIN_HAND));
            assertEquals(InteractionResult.CONSUME, d.m_6096_(player(0), InteractionHand.MAIN_HAND));
            assertEquals(0b1111, d.getRotorMask());
            assertEquals(97, d.getHealth(), 1e-3);
            assertTrue(player(0).m_21205_().m_41619_());
        }
    }

    @Test
    void cameraPacketRoundTrip() {
        CompoundTag state = new CompoundTag();
        state.m_128359_("target", "Bob");
        state.m_128347_("tx", 20.5);
        DroneCameraPacket sent = new DroneCameraPacket(42, List.of(3, 300), state);
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        DroneCameraPacket.encode(sent, buf);
        assertEquals(sent, DroneCameraPacket.decode(buf));
    }
}
