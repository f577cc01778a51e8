/*
 * Exercises the mod's magic items in live Host sessions. Each test sends console lines and matches
 * the printed status, block and entity lines. Some tests also reach straight into the running
 * server through ServerLifecycleHooks to call mod code or read entity state between sends. Because
 * each Host is a fresh world, coordinates such as 0 -60 0 and the falling-block ids are only valid
 * within one try block.
 */
package jp.soldemex.tosochu;

import static org.junit.jupiter.api.Assertions.*;

import jp.soldemex.tosochu.game.MagicItemManager;
import jp.soldemex.tosochu.registry.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.server.ServerLifecycleHooks;
import org.junit.jupiter.api.Test;

class MagicItemJobTest {
    private static ServerLevel level() { return ServerLifecycleHooks.getCurrentServer().m_129783_(); }

    private static ServerPlayer alice() { return ServerLifecycleHooks.getCurrentServer().m_6846_().m_11314_().get(0); }

    /**
     * Each part is a regex, not plain text, so literal brackets must be escaped; (?s) lets the
     * surrounding .* span newlines, so a part may match on any line.
     */
    private static void has(String out, String... parts) {
        for (String p : parts) assertTrue(out.matches("(?s).*" + p + ".*"), p + "\n" + out);
    }

    @Test
    void stickFliesAtTheRunnerAndTrackerShowsTheHunter() {
        try (Host h = new Host()) {
            String out = h.send("join Alice op", "join Bob", "Bob tp 0 -60 8", "Bob look 180 0",
                    "Alice /tosochu quickstart Alice Bob", "setblock 0 -60 3 minecraft:stone",
                    "Alice hold tosochu:block_stick", "Alice useon 0 -60 3", "block 0 -60 3", "entities");
            // The lifted stone leaves air behind, and its falling block hangs 1.2 above the
            // block's old centre, at 0.50 -58.80 3.50.
            has(out, "\\[block] 0 -60 3 minecraft:air", "falling_block \\S+ 0.50 -58.80 3.50");
            // The falling block's id is read from the entities line of the previous output, then
            // attacking it launches it toward Bob.
            out = h.send("Alice attack " + Host.id(out, "minecraft:falling_block"), "tick 30", "entities");
            has(out, "Bob [^\\n]+health 17.3/20.0");
            assertFalse(out.contains("falling_block"), out);
            // The second hit comes 10 ticks later, and the assertion expects 18.0, above the 17.3
            // left by the flying block.
            has(h.send("tick 10", "Alice attack Bob", "status Bob"), "Bob pos [^\\n]+health 18.0/20.0");
            has(h.send("Bob hold tosochu:hunter_tracker", "Bob use", "tick 65", "Alice hold tosochu:hunter_tracker", "Alice use"),
                    "ハンター追跡を開始しました", "\\[Bob actionbar] 鬼 ↑ \\d+m +\\[0, -60, 0]", "ハンター追跡が終了しました",
                    "\\[Alice actionbar] 逃走者のみ使用できます");
        }
    }

    @Test
    void airBedrockAndBlockEntitiesCannotBeLifted() {
        try (Host h = new Host()) {
            h.send("join Alice", "setblock 2 -60 2 minecraft:chest");
            ItemStack stick = new ItemStack(ModItems.BLOCK_STICK.get());
            // The three positions are the air above the ground, a bottom-layer block, and the
            // chest placed above; the test name calls them air, bedrock and a block entity, and
            // each lift must return FAIL.
            for (BlockPos p : new BlockPos[] {new BlockPos(0, -59, 0), new BlockPos(0, -64, 0), new BlockPos(2, -60, 2)})
                assertEquals(InteractionResult.FAIL, MagicItemManager.liftBlock(alice(), p, stick, InteractionHand.MAIN_HAND));
            String out = h.send("block 2 -60 2", "entities");
            has(out, "minecraft:chest");
            assertFalse(out.contains("falling_block"), out);
            // Splitting the whole output on the refusal message gives one more piece than there
            // are messages, so 4 pieces means exactly three refusals, one per position.
            assertEquals(4, h.output().split("このブロックは持ち上げられません").length);
        }
    }

    @Test
    void aFlightThatTimesOutPutsTheBlockBack() {
        try (Host h = new Host()) {
            String out = h.send("join Alice", "setblock 0 -60 3 minecraft:stone", "Alice hold tosochu:block_stick",
                    "Alice useon 0 -60 3", "Alice look 0 -90", "entities");
            // The entity object is kept so its state can be read directly after the ticks, without
            // parsing output.
            Entity block = level().m_6815_(Host.id(out, "minecraft:falling_block"));
            h.send("Alice attack " + block.m_19879_(), "tick 199");
            // After 199 ticks, the block launched straight up (look 0 -90) is still flying and is
            // above y 100.
            assertTrue(!block.m_213877_() && block.m_20186_() > 100);
            h.send("tick 1");
            // On the 200th tick the entity is gone and stone stands at its own last block
            // position.
            assertTrue(block.m_213877_() && level().m_8055_(block.m_20183_()).m_60713_(Blocks.STONE));
        }
    }

    @Test
    void wrathEndsOnFifthHitGivingBackGearAndEffects() {
        try (Host h = new Host()) {
            h.send("join Alice", "Alice wear minecraft:iron_helmet", "Alice hold tosochu:oni_wrath");
            // Glowing is added before wrath starts, so that the restore can be checked for
            // bringing back effects that were already on.
            alice().m_7292_(new MobEffectInstance(MobEffects.GLOWING, 6000, 0));
            String out = h.send("Alice use", "status Alice", "summon minecraft:ender_dragon -8 -60 0"), hit = "Alice attack " + Host.id(out, "minecraft:ender_dragon");
            // Using wrath swaps in a netherite helmet, gives strength amplifier 2 for 60s and puts
            // the item on a 160s cooldown.
            has(out, "head minecraft:netherite_helmet", "minecraft:strength amplifier 2 60s", "cooldowns tosochu:oni_wrath 160s");
            // Four hits, 10 ticks apart, must leave wrath running; the fifth hit comes after bread
            // is put in the hand.
            for (int i = 0; i < 4; i++) h.send(hit, "tick 10");
            has(h.send("status Alice"), "head minecraft:netherite_helmet");
            out = h.send("Alice hold minecraft:bread 5", hit, "status Alice");
            // After the fifth hit, the bread picked up during wrath stays in the main hand and
            // slot 0, the iron helmet returns, and glowing is listed again.
            has(out, "鬼の怒りが収まりました", "hands main minecraft:bread x5 off empty", "inventory 0: minecraft:bread x5\\n", "head minecraft:iron_helmet", "effects minecraft:glowing \\S+ \\S+ \\S+\\n");
            assertTrue(!out.contains("netherite") && !out.contains("tosochu_wrath_item"), out);
        }
    }

    @Test
    void veinStopsAt32BlocksAndAtOtherBlocks() {
        try (Host h = new Host()) {
            // The first fill is 6 by 2 by 4 = 48 ores, yet the message counts 32 blocks. The
            // second row has 2 ores touching a gold ore, and the gold ore and the dirt above stay
            // in place.
            has(h.send("join Alice", "fill 0 -63 2 5 -62 5 minecraft:iron_ore", "Alice hold tosochu:easy_pickaxe",
                    "Alice break 0 -63 2", "fill 10 -63 10 11 -63 10 minecraft:iron_ore", "setblock 12 -63 10 minecraft:gold_ore",
                    "Alice break 10 -63 10", "block 12 -63 10", "block 10 -62 10"),
                    "32個のブロック", "\\n\\[Alice actionbar] 2個のブロック", "12 -63 10 minecraft:gold_ore", "10 -62 10 minecraft:dirt");
        }
    }

    @Test
    void shieldFlingsTheHunterThenItsCooldownLetsDamageThrough() {
        try (Host h = new Host()) {
            // Bob blocks with the shield facing Alice (look 180) before her hit 5 ticks later.
            String out = h.send("join Alice op", "join Bob", "Alice /tosochu quickstart Alice Bob", "Bob tp 0 -60 4",
                    "Bob look 180 0", "Bob hold tosochu:runner_shield", "Bob use", "tick 5", "Alice attack Bob", "tick 10",
                    "status Alice", "status Bob");
            // Alice's z ending between -5 and -9 shows she was thrown back from about z 0. Bob
            // keeps full health, and the shield goes on a 10s cooldown.
            has(out, "Alice pos \\S+ \\S+ -[5-9]\\.", "Bob pos [^\\n]+health 20.0/20.0", "Bob cooldowns tosochu:runner_shield 10s");
            // Once the shield is on cooldown, the next hit lands and takes Bob to 19.1.
            has(h.send("Alice attack Bob", "status Bob"), "Bob pos [^\\n]+health 19.1/20.0");
        }
    }
}
