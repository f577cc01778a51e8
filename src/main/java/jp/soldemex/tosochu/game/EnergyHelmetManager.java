/*
 * Applies the worn energy helmet's effects on the server every player tick and reports them to the
 * client. At the end of each server tick it samples a position trail, drains energy every 20
 * ticks, and adds or removes attack and armor modifiers. Every 10 ticks it sends a sync packet
 * with hostile IDs, a corruption snapshot and tactical points. Trails live in static maps keyed by
 * player UUID and shared across all players; tacticalPoints reads opponents' trails written by
 * sampleTrail, and both maps are cleared on logout and server stop.
 */
package jp.soldemex.tosochu.game;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import jp.soldemex.tosochu.item.EnergyDisplayHelmetItem;
import jp.soldemex.tosochu.network.EnergyHelmetSyncPacket;
import jp.soldemex.tosochu.network.ModNetwork;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "tosochu")
public final class EnergyHelmetManager {
    private EnergyHelmetManager() {}

    /**
     * Fixed IDs let updateModifier find the helmet's own modifiers from earlier ticks and replace
     * them instead of stacking new ones.
     */
    private static final UUID ATTACK_MODIFIER_ID =
            UUID.fromString("a8e67a35-361b-49f1-b302-ff93b28c5d16");
    private static final UUID ARMOR_MODIFIER_ID =
            UUID.fromString("0561f90b-2643-482a-a70c-3064e6be6eb0");
    /**
     * Recent block positions per player, oldest first, at most 40.
     */
    private static final Map<UUID, Deque<BlockPos>> TRAILS = new HashMap<>();
    /**
     * Dimension each trail was recorded in; when it changes, the trail is discarded.
     */
    private static final Map<UUID, ResourceKey<Level>> TRAIL_DIMENSIONS =
            new HashMap<>();

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        TRAILS.remove(event.getEntity().getUUID());
        TRAIL_DIMENSIONS.remove(event.getEntity().getUUID());
    }

    @SubscribeEvent
    public static void onServerStop(ServerStoppedEvent event) {
        TRAILS.clear();
        TRAIL_DIMENSIONS.clear();
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs only for server players and only in the END phase, so once per tick.
        if (event.phase != TickEvent.Phase.END
                || !(event.player instanceof ServerPlayer player)) return;

        ItemStack helmet = player.getItemBySlot(EquipmentSlot.HEAD);
        // Sampled whether or not a helmet is worn, so opponents without helmets still leave trails
        // for viewers.
        sampleTrail(player);
        final boolean wornHelmet = helmet.getItem() instanceof EnergyDisplayHelmetItem;
        boolean infinite = wornHelmet
                && ((EnergyDisplayHelmetItem) helmet.getItem()).hasInfiniteEnergy();
        // An infinite helmet is refilled to MAX_ENERGY. Otherwise ENERGY_PER_SECOND is subtracted
        // while energy is positive, and the inventory is marked changed.
        if (wornHelmet && player.tickCount % 20 == 0) {
            int energy = EnergyDisplayHelmetItem.getEnergy(helmet);
            if (infinite) EnergyDisplayHelmetItem.setEnergy(helmet, EnergyDisplayHelmetItem.MAX_ENERGY);
            else if (energy > 0) {
                EnergyDisplayHelmetItem.setEnergy(helmet, energy - EnergyDisplayHelmetItem.ENERGY_PER_SECOND);
                player.getInventory().setChanged();
            }
        }

        // Reported energy: MAX_ENERGY for an infinite helmet, the stored value for a normal
        // helmet, and 0 with no helmet.
        int energy = infinite ? EnergyDisplayHelmetItem.MAX_ENERGY
                : wornHelmet ? EnergyDisplayHelmetItem.getEnergy(helmet) : 0;
        boolean active = wornHelmet && energy > 0;
        // While active, adds +0.5 attack damage and an armor bonus from armorAssist; when
        // inactive, both are removed.
        updateModifier(player.getAttribute(Attributes.ATTACK_DAMAGE),
                ATTACK_MODIFIER_ID, "tosochu_energy_helmet_attack", active, 0.5);
        updateModifier(player.getAttribute(Attributes.ARMOR), ARMOR_MODIFIER_ID,
                "tosochu_energy_helmet_armor", active, armorAssist(player));
        // The packet is still sent when inactive, with empty ID and point lists but the current
        // role and corruption data.
        if (player.tickCount % 10 == 0) {
            List<Integer> ids = active ? findHostileIds(player) : List.of();
            SculkCorruptionManager.Snapshot corruption = SculkCorruptionManager.snapshot(player);
            List<EnergyHelmetSyncPacket.TacticalPoint> tactics =
                    active ? tacticalPoints(player) : List.of();
            ModNetwork.sendTo(player, new EnergyHelmetSyncPacket(
                    active, energy, ids, dataRole(player).ordinal(),
                    corruption.active(), corruption.x(), corruption.y(), corruption.z(),
                    corruption.level(), corruption.etaSeconds(), tactics));
        }
    }

    private static PlayerRole dataRole(ServerPlayer player) {
        return TosochuSavedData.get(player.server).getRole(player.getUUID());
    }

    private static void sampleTrail(ServerPlayer player) {
        // Sample every 10 ticks and keep up to the last 40 positions.
        if (player.tickCount % 10 != 0) return;
        // Map.put returns the previous dimension, or null on the first sample, so the trail is
        // dropped on the first sample and after any dimension change.
        if (!player.serverLevel().dimension().equals(TRAIL_DIMENSIONS.put(
                player.getUUID(), player.serverLevel().dimension())))
            TRAILS.remove(player.getUUID());
        Deque<BlockPos> trail =
                TRAILS.computeIfAbsent(player.getUUID(), ignored -> new ArrayDeque<>());
        BlockPos pos = player.blockPosition();
        // A jump of more than 64 blocks between samples would draw a false line,
        // so the trail starts over.
        if (!trail.isEmpty() && trail.peekLast().distSqr(pos) > 64 * 64) trail.clear();
        // A point is added only after moving at least 2 blocks (squared 4) from the last one, so
        // standing still does not fill the trail; beyond 40 the oldest is dropped.
        if (trail.isEmpty() || trail.peekLast().distSqr(pos) >= 4) {
            trail.addLast(pos.immutable());
            while (trail.size() > 40) trail.removeFirst();
        }
    }

    /**
     * Returns opponents' trail points first, then up to 16 route points 4 blocks apart. A runner's
     * route leads away from the nearest hunter and any active corruption, with type 3. Any other
     * role's route leads toward the nearest runner, with type 2.
     */
    private static List<EnergyHelmetSyncPacket.TacticalPoint> tacticalPoints(
            ServerPlayer viewer) {
        TosochuSavedData data = TosochuSavedData.get(viewer.server);
        PlayerRole viewerRole = data.getRole(viewer.getUUID());
        PlayerRole opposite = viewerRole == PlayerRole.RUNNER
                ? PlayerRole.HUNTER : PlayerRole.RUNNER;
        byte hostileType = viewerRole == PlayerRole.RUNNER ? (byte) 1 : (byte) 0;
        List<EnergyHelmetSyncPacket.TacticalPoint> out = new ArrayList<>();

        // Trails of the opposing role in the same level, capped at 120 points.
        List<ServerPlayer> opponents = viewer.server.getPlayerList().getPlayers().stream()
                .filter(player -> player != viewer
                        && player.serverLevel() == viewer.serverLevel()
                        && data.getRole(player.getUUID()) == opposite)
                .toList();
        for (ServerPlayer opponent : opponents) {
            Deque<BlockPos> trail = TRAILS.get(opponent.getUUID());
            if (trail == null) continue;
            for (BlockPos pos : trail) {
                // The 120 cap spans all opponents: the break only leaves the current trail, and
                // later trails hit the check on their first point.
                if (out.size() >= 120) break;
                out.add(new EnergyHelmetSyncPacket.TacticalPoint(
                        hostileType, pos.getX() + 0.5, pos.getY() + 0.15, pos.getZ() + 0.5));
            }
        }

        SculkCorruptionManager.Snapshot corruption =
                SculkCorruptionManager.snapshot(viewer);
        // With no opponents, only a runner facing active corruption still gets a route.
        boolean meaningful = !opponents.isEmpty()
                || (viewerRole == PlayerRole.RUNNER && corruption.active());
        if (!meaningful) return out;

        ServerPlayer nearest = opponents.stream()
                .min(Comparator.comparingDouble(viewer::distanceToSqr)).orElse(null);
        double dx; double dz; byte routeType;
        if (viewerRole == PlayerRole.RUNNER) {
            // With no hunter the vector starts at zero, leaving only the corruption term.
            dx = nearest == null ? 0 : viewer.getX() - nearest.getX();
            dz = nearest == null ? 0 : viewer.getZ() - nearest.getZ();
            if (corruption.active()) {
                // Also steer away from the corruption centre.
                dx += (viewer.getX() - corruption.x()) * 0.7;
                dz += (viewer.getZ() - corruption.z()) * 0.7;
            }
            routeType = 3;
        } else {
            if (nearest == null) return out;
            dx = nearest.getX() - viewer.getX();
            dz = nearest.getZ() - viewer.getZ();
            routeType = 2;
        }
        // The 0.01 floor avoids dividing by zero; a zero vector puts every step at the viewer's
        // own column.
        double length = Math.max(0.01, Math.sqrt(dx * dx + dz * dz));
        for (int step = 1; step <= 16; step++) {
            double distance = step * 4.0;
            int x = Mth.floor(viewer.getX() + dx / length * distance);
            int z = Mth.floor(viewer.getZ() + dz / length * distance);
            // Stops at the first point in an unloaded chunk, so the route can be shorter than 16.
            // Height comes from the surface heightmap that ignores leaves.
            if (!viewer.serverLevel().hasChunk(x >> 4, z >> 4)) break;
            int y = viewer.serverLevel().getHeight(
                    Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                    x, z);
            out.add(new EnergyHelmetSyncPacket.TacticalPoint(
                    routeType, x + 0.5, y + 0.15, z + 0.5));
        }
        return out;
    }

    /**
     * Entity IDs of opposite-role players in the viewer's level, at most 128.
     */
    private static List<Integer> findHostileIds(ServerPlayer viewer) {
        TosochuSavedData data = TosochuSavedData.get(viewer.server);
        PlayerRole viewerRole = data.getRole(viewer.getUUID());
        PlayerRole targetRole = viewerRole == PlayerRole.RUNNER
                ? PlayerRole.HUNTER : PlayerRole.RUNNER;
        return viewer.server.getPlayerList().getPlayers().stream()
                .filter(player -> player.serverLevel() == viewer.serverLevel()
                        && player != viewer
                        && data.getRole(player.getUUID()) == targetRole)
                .map(Entity::getId)
                .limit(128)
                .toList();
    }

    /**
     * Sums defense from chest, leg and foot armor items, times 0.12, clamped to 0.5 to 3.0;
     * defense 15 gives 1.8, defense 0 gives 0.5.
     */
    private static double armorAssist(ServerPlayer player) {
        int defense = 0;
        for (EquipmentSlot slot : new EquipmentSlot[] {
                EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET }) {
            if (player.getItemBySlot(slot).getItem() instanceof ArmorItem armor)
                defense += armor.getDefense();
        }
        return Math.max(0.5, Math.min(3.0, defense * 0.12));
    }

    /**
     * A missing attribute is skipped. Because armorAssist changes with the armor worn, the amount
     * check swaps in a new modifier whenever the result moves by more than 0.001.
     */
    private static void updateModifier(AttributeInstance attribute, UUID id,
            String name, boolean active, double amount) {
        if (attribute == null) return;
        // Replace the helmet's modifier when the effect ended or its amount changed.
        AttributeModifier existing = attribute.getModifier(id);
        if (existing != null && (!active || Math.abs(existing.getAmount() - amount) > 0.001)) {
            attribute.removeModifier(existing);
            existing = null;
        }
        if (active && existing == null) {
            attribute.addTransientModifier(new AttributeModifier(id, name, amount,
                    AttributeModifier.Operation.ADDITION));
        }
    }
}
