/*
 * Samples each server player's state now and then and folds seven yes/no observations into moving
 * averages. The averages sit in a compound tag of the player's persistent data under KEY, along
 * with a sample count and the registry name of the last crafted item. When the player object is
 * cloned, the tag and a clone-ready long are carried over from the old object.
 */
package jp.soldemex.tosochu.game;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/** Keeps per-player moving averages of coarse gameplay behavior in persistent data. */
@Mod.EventBusSubscriber(modid = "tosochu")
public final class CloneBehaviorTracker {
    public static final String KEY = "tosochu_clone_behavior";
    private CloneBehaviorTracker() {}

    @SubscribeEvent
    public static void sample(TickEvent.PlayerTickEvent event) {
        // Runs only in the end phase and only for server players. It also requires f_19797_ to be
        // a multiple of 20, and skips players failing m_6084_ or passing m_5833_.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player) || player.f_19797_ % 20 != 0 || !player.m_6084_() || player.m_5833_()) return;
        CompoundTag tag = player.getPersistentData().m_128469_(KEY);
        // The first 60 samples use a faster rate of 0.05 so early averages settle quickly. After
        // that, 0.01 makes them drift slowly.
        double alpha = tag.m_128451_("samples") < 60 ? 0.05 : 0.01;
        update(tag, "sprint", player.m_20142_() ? 1 : 0, alpha);
        update(tag, "jump", !player.m_20096_() && player.m_20184_().f_82480_ > 0 ? 1 : 0, alpha);
        boolean ranged = player.m_21205_().m_41720_() instanceof BowItem || player.m_21205_().m_41720_() instanceof CrossbowItem;
        update(tag, "ranged", ranged ? 1 : 0, alpha);
        update(tag, "swim", player.m_20069_() ? 1 : 0, alpha);
        update(tag, "boat", player.m_20202_() instanceof Boat ? 1 : 0, alpha);
        update(tag, "sneak", player.m_6047_() ? 1 : 0, alpha);
        update(tag, "cautious", player.m_21223_() < player.m_21233_() * 0.5D ? 1 : 0, alpha);
        // The count stops at 10000 so the int cannot grow without bound. Here it is only compared
        // with 60.
        tag.m_128405_("samples", Math.min(10000, tag.m_128451_("samples") + 1));
        player.getPersistentData().m_128365_(KEY, tag);
    }

    /**
     * Moves the stored average toward value by the fraction alpha, and a missing key starts at
     * 0.25. Example: the first sprinting sample with alpha 0.05 gives 0.25 + (1 − 0.25) × 0.05 =
     * 0.2875.
     */
    private static void update(CompoundTag tag, String key, double value, double alpha) {
        double previous = tag.m_128441_(key) ? tag.m_128459_(key) : 0.25D;
        tag.m_128347_(key, previous + (value - previous) * alpha);
    }

    @SubscribeEvent
    public static void crafted(PlayerEvent.ItemCraftedEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        CompoundTag tag = player.getPersistentData().m_128469_(KEY);
        // Overwrites the previous string, so only the most recently crafted item's registry key is
        // kept.
        tag.m_128359_("craft", ForgeRegistries.ITEMS.getKey(event.getCrafting().m_41720_()).toString());
        player.getPersistentData().m_128365_(KEY, tag);
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.Clone event) {
        // Copies the old player's behavior tag and clone-ready value onto the new player object so
        // they outlast the clone event.
        event.getEntity().getPersistentData().m_128365_(KEY, event.getOriginal().getPersistentData().m_128469_(KEY).m_6426_());
        event.getEntity().getPersistentData().m_128356_("tosochu_clone_ready", event.getOriginal().getPersistentData().m_128454_("tosochu_clone_ready"));
    }
}
