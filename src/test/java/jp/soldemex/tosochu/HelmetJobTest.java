/*
 * Checks the energy display helmet: wearing it drains stored energy while it powers HUD readouts
 * and an attack bonus, an empty helmet stops all of them, a battery recharges it through a custom
 * crafting recipe, and the creative variant is not drained. The energy accessors, recipe matching,
 * and the sync packet's codec and count checks are also tested outside the game loop.
 */
package jp.soldemex.tosochu;

import static org.junit.jupiter.api.Assertions.*;

import io.netty.buffer.Unpooled;
import java.util.List;
import jp.soldemex.tosochu.item.EnergyDisplayHelmetItem;
import jp.soldemex.tosochu.network.EnergyHelmetSyncPacket;
import jp.soldemex.tosochu.network.EnergyHelmetSyncPacket.TacticalPoint;
import jp.soldemex.tosochu.recipe.HelmetChargingRecipe;
import jp.soldemex.tosochu.registry.ModItems;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class HelmetJobTest {
    /**
     * Opening and closing one Host first lets the tests that never start a game still resolve
     * ModItems entries.
     */
    @BeforeAll
    static void loadMod() { new Host().close(); }

    @Test
    void helmetDrainsPowersHudAndIsRechargedByCrafting() {
        try (Host h = new Host()) {
            // 1600 ticks take the helmet from 1000 to 600 energy, one unit per four ticks. At that
            // rate 600 units are the 120 seconds shown, and 2400 more ticks reach exactly 0.
            h.send("join Alice op", "join Bob", "Bob tp 6 -60 0", "Alice /tosochu reset",
                    "Alice /tosochu quickstart Alice Bob", "Alice wear tosochu:energy_display_helmet",
                    "Alice look -90 0", "tick 1600");
            String on = h.send("hud", "status Alice");
            for (String s : List.of("エネルギー表示 // 稼働中", "エネルギー: 60%", "生体スキャン // Bob", "距離: 6m",
                    "戦術ナビ // ハンター追跡", "立体経路ノード 17", "電源残量: 約120秒", "boxes drawn: 18",
                    "{tosochu_energy:600}", "attack_damage 1.500 (base 1.000;"))
                assertTrue(on.contains(s), s + "\n" + on);
            h.send("tick 2400");
            String off = h.send("hud", "status Alice");
            assertFalse(off.contains("エネルギー表示"), off);
            // With no energy left, the HUD text, the drawn boxes and the helmet's attribute
            // modifier are all gone.
            assertTrue(off.contains("boxes drawn: 0") && off.contains("{tosochu_energy:0}"), off);
            assertFalse(off.contains("tosochu_energy_helmet"), off);
            // The battery adds 300 to the empty helmet, while the stick finds no recipe and stays
            // in slot 6.
            String craft = h.send("Alice give tosochu:energy_battery", "Alice give minecraft:stick",
                    "Alice craft tosochu:energy_display_helmet tosochu:energy_battery",
                    "Alice craft tosochu:energy_display_helmet minecraft:stick", "status Alice");
            assertTrue(craft.contains("[error] no recipe"), craft);
            assertTrue(craft.contains("5: tosochu:energy_display_helmet damage 0/55 {tosochu_energy:300}, 6: minecraft:stick\n"), craft);
            String creative = h.send("Alice wear tosochu:creative_energy_display_helmet", "tick 200", "status Alice");
            // After 200 worn ticks the creative helmet still holds 1000, so it is not drained.
            assertTrue(creative.contains("creative_energy_display_helmet damage 0/55 {tosochu_energy:1000}"), creative);
        }
    }

    @Test
    void energyIsClampedAndFullWhenUntagged() {
        ItemStack helmet = new ItemStack(ModItems.ENERGY_DISPLAY_HELMET.get());
        // A helmet with no tosochu_energy tag counts as full.
        assertEquals(1000, EnergyDisplayHelmetItem.getEnergy(helmet));
        EnergyDisplayHelmetItem.setEnergy(helmet, 1300);
        assertEquals(1000, EnergyDisplayHelmetItem.getEnergy(helmet));
        EnergyDisplayHelmetItem.setEnergy(helmet, -20);
        assertEquals(0, EnergyDisplayHelmetItem.getEnergy(helmet));
        // A stored value beyond the range is clamped when read, as well as when written.
        helmet.m_41784_().m_128405_("tosochu_energy", 5000);
        assertEquals(1000, EnergyDisplayHelmetItem.getEnergy(helmet));
    }

    private static TransientCraftingContainer grid(Item... items) {
        TransientCraftingContainer grid = new TransientCraftingContainer(new InventoryMenu(null, false, null), 3, 3);
        // Items go into every other slot (0, 2, 4), so matching must not depend on the items
        // sitting next to each other.
        for (int i = 0; i < items.length; i++) grid.m_6836_(i * 2, new ItemStack(items[i]));
        return grid;
    }

    @Test
    void recipeMatchesExactlyOneHelmetAndOneBattery() {
        HelmetChargingRecipe recipe = new HelmetChargingRecipe(new ResourceLocation("tosochu:t"), CraftingBookCategory.EQUIPMENT);
        Item helmet = ModItems.ENERGY_DISPLAY_HELMET.get(), battery = ModItems.ENERGY_BATTERY.get();
        TransientCraftingContainer ok = grid(battery, helmet);
        assertTrue(recipe.matches(ok, null));
        // The helmet sits at slot 2. From 800, a charge that took an empty helmet to 300 would
        // overshoot, and assemble caps the result at 1000.
        EnergyDisplayHelmetItem.setEnergy(ok.m_8020_(2), 800);
        assertEquals(1000, EnergyDisplayHelmetItem.getEnergy(recipe.assemble(ok, null)));
        // Matching needs exactly one helmet and one battery: a lone helmet, a second battery, a
        // second helmet or any other item makes it fail.
        assertFalse(recipe.matches(grid(helmet), null));
        assertFalse(recipe.matches(grid(helmet, battery, battery), null));
        assertFalse(recipe.matches(grid(helmet, helmet, battery), null));
        assertFalse(recipe.matches(grid(helmet, battery, Items.f_42398_), null));
    }

    @Test
    void syncPacketRoundTripsAndRejectsBadCounts() {
        EnergyHelmetSyncPacket p = new EnergyHelmetSyncPacket(true, 600, List.of(7, 300), 1, true, 1.5, -60, 2.25,
                3, 12, List.of(new TacticalPoint((byte) 2, 4.5, -60.85, 0.5)));
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        EnergyHelmetSyncPacket.encode(p, buf);
        assertEquals(p, EnergyHelmetSyncPacket.decode(buf));
        FriendlyByteBuf negative = new FriendlyByteBuf(Unpooled.buffer());
        negative.writeBoolean(true);
        // The leading boolean and 600 fill the first two fields, then -1 takes the place of the
        // first list's size, which decode rejects.
        negative.m_130130_(600).m_130130_(-1);
        assertThrows(IllegalArgumentException.class, () -> EnergyHelmetSyncPacket.decode(negative));
        // Encode accepts 129 ids or 161 points, but decode refuses either count with
        // IllegalArgumentException.
        List<Integer> ids = java.util.Collections.nCopies(129, 7);
        List<TacticalPoint> points = java.util.Collections.nCopies(161, new TacticalPoint((byte) 0, 0, 0, 0));
        for (EnergyHelmetSyncPacket big : List.of(new EnergyHelmetSyncPacket(true, 1, ids, 1, false, 0, 0, 0, 0, 0, List.of()),
                new EnergyHelmetSyncPacket(true, 1, List.of(), 1, false, 0, 0, 0, 0, 0, points))) {
            FriendlyByteBuf b = new FriendlyByteBuf(Unpooled.buffer());
            EnergyHelmetSyncPacket.encode(big, b);
            assertThrows(IllegalArgumentException.class, () -> EnergyHelmetSyncPacket.decode(b));
        }
    }
}
