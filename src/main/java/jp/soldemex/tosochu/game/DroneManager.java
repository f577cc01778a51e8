/*
 * Runs remote control of hunter drones for players, kept in three static maps keyed by player
 * UUID. Using the controller either starts control of the nearest owned drone or, while
 * controlling, toggles autopilot or stops. Starting control records the drone, opens a view stream
 * and sends a camera packet. Client input arrives through handleControls and is accepted only for
 * that recorded drone. Each player tick keeps the view anchored, refreshes it and the camera every
 * 5 ticks, and ends control when the player or drone is gone. A stopped view is moved into
 * RESTORING and stepped each tick until its restore finishes. Logout and server stop clear all
 * three maps, since static state outlives a single world.
 */
package jp.soldemex.tosochu.game;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import jp.soldemex.tosochu.entity.HunterDroneEntity;
import jp.soldemex.tosochu.network.DroneCameraPacket;
import jp.soldemex.tosochu.network.ModNetwork;
import jp.soldemex.tosochu.registry.ModItems;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "tosochu")
public final class DroneManager {

    /**
     * Views that have finished controlling but are still stepping back toward normal; an entry is
     * removed once restoreTick reports done or a new control session starts.
     */
    private static final Map<UUID, DroneViewStream> RESTORING = new HashMap<>();

    /**
     * The active view stream for each controlling player; present exactly while that player is in
     * CONTROLLED_DRONES through the normal start and stop paths.
     */
    private static final Map<UUID, DroneViewStream> VIEWS = new HashMap<>();

    /**
     * Maps the controlling player to the UUID of the drone being flown; the drone entity is looked
     * up again each time, so a removed drone is noticed on the next tick.
     */
    private static final Map<UUID, UUID> CONTROLLED_DRONES = new HashMap<>();

    private DroneManager() {
    }

    public static void useController(ServerPlayer player, boolean toggleAutopilot) {
        // Drone control and clone control are exclusive, so any clone session is ended first.
        if (CloneControlManager.active(player)) {
            CloneControlManager.stop(player);
        }
        if (CONTROLLED_DRONES.containsKey(player.m_20148_())) {
            // While controlling, the secondary use changes the drone and the primary use ends
            // control; nothing happens if the drone can no longer be found.
            if (toggleAutopilot) {
                UUID id = CONTROLLED_DRONES.get(player.m_20148_());
                if (player.m_284548_().m_8791_(id) instanceof HunterDroneEntity drone) {
                    // Sprinting while toggling destroys the drone instead.
                    if (player.m_20142_()) {
                        drone.selfDestruct();
                    } else {
                        drone.setAutopilot(!drone.isAutopilot());
                    }
                }
            } else {
                stopControlling(player);
            }
            return;
        }

        HunterDroneEntity drone = findOwnedDrone(player);
        if (drone == null) {
            player.m_5661_(Component.m_237115_("message.tosochu.drone.none"), true);
            return;
        }
        // Autopilot can also be toggled without taking control; in this branch sprinting does not
        // destroy the drone.
        if (toggleAutopilot) {
            drone.setAutopilot(!drone.isAutopilot());
            player.m_5661_(Component.m_237115_(drone.isAutopilot()
                    ? "message.tosochu.drone.auto_on"
                    : "message.tosochu.drone.auto_off"), true);
            return;
        }
        CONTROLLED_DRONES.put(player.m_20148_(), drone.m_20148_());
        // A pending restore from an earlier session is dropped so it does not run against the new
        // view.
        RESTORING.remove(player.m_20148_());
        VIEWS.put(player.m_20148_(), new DroneViewStream(player));
        // Controls are zeroed so the drone does not keep acting on stale input from a previous
        // session.
        drone.setControls(0.0F, 0.0F, 0.0F, 0.0F);
        VIEWS.get(player.m_20148_()).update(player, drone.m_20182_());
        ModNetwork.sendTo(player, cameraPacket(player, drone));
        player.m_5661_(Component.m_237115_("message.tosochu.drone.control_start"), true);
    }

    public static void handleControls(ServerPlayer player, int droneId, float forward, float strafe, float vertical, float yawDelta, int action) {
        // Non-finite input, meaning NaN or infinity, is rejected before it can reach the drone's
        // movement.
        if (!Float.isFinite(forward) || !Float.isFinite(strafe) || !Float.isFinite(vertical) || !Float.isFinite(yawDelta)) {
            return;
        }
        UUID expected = CONTROLLED_DRONES.get(player.m_20148_());
        // The packet's entity id must resolve to the exact drone this player controls and that the
        // player owns, so input for any other entity is ignored.
        if (expected == null || !(player.m_284548_().m_6815_(droneId) instanceof HunterDroneEntity drone)
                || !expected.equals(drone.m_20148_())
                || !player.m_20148_().equals(drone.getOwnerUUID())) {
            return;
        }
        // Action codes: 1 toggles autopilot, 2 self-destructs, 0 applies the movement values, and
        // any other value is ignored.
        if (action == 1) {
            drone.setAutopilot(!drone.isAutopilot());
        } else if (action == 2) {
            drone.selfDestruct();
        } else if (action == 0) {
            drone.setControls(forward, strafe, vertical, yawDelta);
        }
    }

    public static void stopControlling(ServerPlayer player) {
        CONTROLLED_DRONES.remove(player.m_20148_());
        DroneViewStream view = VIEWS.remove(player.m_20148_());
        if (view != null) {
            view.restore(player);
            RESTORING.put(player.m_20148_(), view);
        }
        // An id of -1 with an empty runner list is what tells the client to leave the drone
        // camera.
        ModNetwork.sendTo(player, new DroneCameraPacket(-1, List.of()));
        player.m_5661_(Component.m_237115_("message.tosochu.drone.control_end"), true);
    }

    public static void stopForClone(ServerPlayer player) {
        if (CONTROLLED_DRONES.containsKey(player.m_20148_())) {
            stopControlling(player);
        }
    }

    public static void onDroneDestroyed(HunterDroneEntity drone) {
        UUID ownerId = drone.getOwnerUUID();
        if (ownerId == null || !(drone.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        // An online owner gets the drone body back in the inventory, or dropped at their feet when
        // full. If the owner is offline, the body drops at the drone instead.
        ServerPlayer owner = level.m_7654_().m_6846_().m_11259_(ownerId);
        if (owner != null) {
            ItemStack body = new ItemStack(ModItems.HUNTER_DRONE_BODY.get());
            if (!owner.m_150109_().m_36054_(body)) {
                owner.m_36176_(body, false);
            }
            // Both the body and the controller share a 1200-tick cooldown, 60 seconds at 20 ticks
            // per second.
            owner.m_36335_().m_41524_(ModItems.HUNTER_DRONE_BODY.get(), 1200);
            owner.m_36335_().m_41524_(ModItems.HUNTER_DRONE_CONTROLLER.get(), 1200);
            if (drone.m_20148_().equals(CONTROLLED_DRONES.get(ownerId))) {
                stopControlling(owner);
            }
            owner.m_5661_(Component.m_237115_("message.tosochu.drone.destroyed"), false);
        } else {
            drone.m_19983_(new ItemStack(ModItems.HUNTER_DRONE_BODY.get()));
        }
    }

    /**
     * Picks the closest living drone owned by this player in the player's level, or null when
     * there is none.
     */
    private static HunterDroneEntity findOwnedDrone(ServerPlayer player) {
        HunterDroneEntity best = null;
        for (var entity : player.m_284548_().m_8583_()) {
            if (entity instanceof HunterDroneEntity drone && drone.m_6084_()
                    && player.m_20148_().equals(drone.getOwnerUUID())
                    && (best == null || player.m_20280_(drone) < player.m_20280_(best))) {
                best = drone;
            }
        }
        return best;
    }

    private static DroneCameraPacket cameraPacket(ServerPlayer player, HunterDroneEntity drone) {
        TosochuSavedData data = TosochuSavedData.get(player.f_8924_);
        // Runner ids cover runners in the player's level, while the target below is the nearest
        // living runner in the drone's level.
        List<Integer> runnerIds = player.f_8924_.m_6846_().m_11314_().stream()
                .filter(candidate -> candidate.m_284548_() == player.m_284548_()
                        && data.getRole(candidate.m_20148_()) == PlayerRole.RUNNER)
                .map(Entity::m_19879_)
                .toList();
        CompoundTag state = new CompoundTag();
        state.m_128362_("uuid", drone.m_20148_());
        state.m_128347_("x", drone.m_20185_());
        state.m_128347_("y", drone.m_20186_());
        state.m_128347_("z", drone.m_20189_());
        state.m_128350_("yaw", drone.m_146908_());
        state.m_128350_("pitch", drone.m_146909_());
        state.m_128350_("health", drone.getHealth());
        state.m_128405_("rotors", drone.getRotorMask());
        state.m_128379_("auto", drone.isAutopilot());
        state.m_128379_("powered", drone.isPowered());
        state.m_128347_("vx", drone.m_20184_().f_82479_);
        state.m_128347_("vy", drone.m_20184_().f_82480_);
        state.m_128347_("vz", drone.m_20184_().f_82481_);
        ServerPlayer nearest = player.f_8924_.m_6846_().m_11314_().stream()
                .filter(candidate -> candidate.m_284548_() == drone.m_9236_()
                        && data.getRole(candidate.m_20148_()) == PlayerRole.RUNNER
                        && candidate.m_6084_())
                .min(Comparator.comparingDouble(drone::m_20280_))
                .orElse(null);
        if (nearest != null) {
            state.m_128359_("target", nearest.m_6302_());
            state.m_128347_("tx", nearest.m_20185_());
            state.m_128347_("ty", nearest.m_20186_());
            state.m_128347_("tz", nearest.m_20189_());
        }
        return new DroneCameraPacket(drone.m_19879_(), runnerIds, state);
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) {
            return;
        }

        // Restore stepping runs before the control checks, so it continues after control has
        // ended.
        DroneViewStream restore = RESTORING.get(player.m_20148_());
        if (restore != null && restore.restoreTick(player)) {
            RESTORING.remove(player.m_20148_());
        }

        UUID droneId = CONTROLLED_DRONES.get(player.m_20148_());
        if (droneId == null) {
            return;
        }

        // Death or switching to spectator ends control.
        if (!player.m_6084_() || player.m_5833_()) {
            stopControlling(player);
            return;
        }
        if (!(player.m_284548_().m_8791_(droneId) instanceof HunterDroneEntity drone)) {
            stopControlling(player);
            return;
        }

        DroneViewStream view = VIEWS.get(player.m_20148_());
        if (view != null) {
            // Anchoring runs every tick, but the costlier view update and camera packet go out
            // only every 5 ticks.
            view.anchor(player);
            if (player.f_19797_ % 5 == 0) {
                view.update(player, drone.m_20182_());
            }
        }
        if (player.f_19797_ % 5 == 0) {
            ModNetwork.sendTo(player, cameraPacket(player, drone));
        }
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            CONTROLLED_DRONES.remove(player.m_20148_());
            VIEWS.remove(player.m_20148_());
            RESTORING.remove(player.m_20148_());
        }
    }

    @SubscribeEvent
    public static void stopped(ServerStoppedEvent event) {
        CONTROLLED_DRONES.clear();
        VIEWS.clear();
        RESTORING.clear();
    }
}
