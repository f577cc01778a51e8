/*
 * Runs remote-control sessions in which a server player steers their own tracked clone, held in a
 * static map keyed by player UUID. toggle starts a session after checking the roster entry and
 * range. input forwards at most one validated control packet per game tick to the clone. The
 * player tick handler ends sessions that go idle, drift too far or lose a live clone, and it pins
 * the player at their starting spot. Other handlers end sessions on damage or logout, block the
 * controller's own interactions and attacks, and keep the roster to one clone per owner.
 */
package jp.soldemex.tosochu.game;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import jp.soldemex.tosochu.entity.PlayerCloneEntity;
import jp.soldemex.tosochu.network.CloneCameraPacket;
import jp.soldemex.tosochu.network.CloneControlPacket;
import jp.soldemex.tosochu.network.ModNetwork;
import jp.soldemex.tosochu.registry.ModItems;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "tosochu") public final class CloneControlManager {
    /**
     * Held only in memory: entries are removed by stop, and the whole map is cleared when the
     * server stops.
     */
    private static final Map<UUID, Session> SESSIONS = new HashMap<>();
    /**
     * anchor is the player's position when control began and bounds how far the clone may roam.
     * lastInput and acceptedTick hold game times, and acceptedTick starts at -1 so the first
     * packet is not taken for a repeat.
     */
    private static final class Session { final PlayerCloneEntity clone; final Vec3 anchor; long lastInput; long acceptedTick = -1L; Session(ServerPlayer p, PlayerCloneEntity c) { clone = c; anchor = p.m_20182_(); lastInput = p.f_8924_.m_129783_().m_46467_(); } }
    public static boolean active(ServerPlayer p) { return SESSIONS.containsKey(p.m_20148_()); }
    /**
     * Calling this while a session is active ends it instead of starting another.
     */
    public static void toggle(ServerPlayer p) { if (active(p)) { stop(p); return; }
        CloneRoster.Entry entry = CloneRoster.get(p.f_8924_).get(p.m_20148_()); if (entry == null) { message(p, "none"); return; }
        // Fails with the signal message in any of these cases: the recorded dimension differs, the
        // stored position is over 96 blocks away (a squared-distance test), the entity is not a
        // PlayerCloneEntity in the player's level, it is not alive, or another player owns it.
        if (!entry.dimension().equals(p.m_9236_().m_46472_().m_135782_().toString()) || entry.position().m_203193_(p.m_20182_()) > 96.0D * 96.0D || !(p.m_284548_().m_8791_(entry.entity()) instanceof PlayerCloneEntity clone) || !clone.m_6084_() || !p.m_20148_().equals(clone.ownerId())) { message(p, "signal"); return; }
        // A player who is not alive, is a spectator or passes m_20159_ is refused without a
        // message. Any drone control is stopped before the clone switches to manual.
        if (!p.m_6084_() || p.m_5833_() || p.m_20159_()) return; DroneManager.stopForClone(p); SESSIONS.put(p.m_20148_(), new Session(p, clone)); clone.setManual(true);
        // The client is sent the clone's entity id in a camera packet.
        ModNetwork.sendTo(p, new CloneCameraPacket(clone.m_19879_())); message(p, "control_start"); }
    /**
     * Ignores packets with no session, for a different entity id, or when the clone's owner no
     * longer matches.
     */
    public static void input(ServerPlayer p, CloneControlPacket packet) { Session s = SESSIONS.get(p.m_20148_()); if (s == null || s.clone.m_19879_() != packet.entity() || !p.m_20148_().equals(s.clone.ownerId())) return; if (packet.exit()) stop(p);
        else if (Float.isFinite(packet.forward()) && Float.isFinite(packet.strafe()) && Float.isFinite(packet.yaw()) && Float.isFinite(packet.pitch())) { long tick = p.f_8924_.m_129783_().m_46467_(); if (s.acceptedTick == tick) return; s.acceptedTick = tick; s.lastInput = tick; s.clone.manualInput(packet); } }
    /**
     * Does nothing when no session exists, so logout and hurt can call it unconditionally. The
     * camera packet carries -1 instead of a clone id.
     */
    public static void stop(ServerPlayer p) { Session s = SESSIONS.remove(p.m_20148_()); if (s == null) return; s.clone.setManual(false); ModNetwork.sendTo(p, new CloneCameraPacket(-1)); message(p, "control_end"); }
    private static void message(ServerPlayer p, String key) { p.m_5661_(Component.m_237115_("message.tosochu.clone." + key), true); }
    /**
     * Ends the session if either entity is no longer valid, the clone is in another level or over
     * 96 blocks from the anchor, or over 40 game ticks pass without accepted input (last input at
     * 1000 means a stop at 1041). Otherwise the player's motion is zeroed. Once they drift more
     * than about 0.03 blocks (squared distance 0.001), they are teleported back to the anchor with
     * their rotation kept.
     */
    @SubscribeEvent public static void tick(TickEvent.PlayerTickEvent e) { if (!(e.player instanceof ServerPlayer p)) return; Session s = SESSIONS.get(p.m_20148_()); if (s == null) return; if (!p.m_6084_() || p.m_5833_() || p.m_20159_() || !s.clone.m_6084_() || s.clone.m_213877_() || s.clone.m_9236_()!=p.m_9236_()||s.clone.m_20182_().m_82557_(s.anchor) > 96.0D * 96.0D || p.f_8924_.m_129783_().m_46467_() - s.lastInput > 40L) { stop(p); return; } p.m_20256_(Vec3.f_82478_); if (p.m_20182_().m_82557_(s.anchor)>0.001) p.f_8906_.m_9774_(s.anchor.f_82479_,s.anchor.f_82480_,s.anchor.f_82481_,p.m_146908_(),p.m_146909_()); }
    /**
     * Any damage to a controlling player ends control. Damage whose direct source is a manually
     * controlled clone is cut to 80%, so 10 becomes 8.
     */
    @SubscribeEvent public static void hurt(LivingHurtEvent e) { if (e.getEntity() instanceof ServerPlayer p && active(p)) stop(p); if (e.getSource().m_7640_() instanceof PlayerCloneEntity c && c.isManual()) e.setAmount(e.getAmount()*0.8F); }
    /**
     * Only cancelable interaction events are cancelled, because setCanceled is only valid on
     * those.
     */
    @SubscribeEvent public static void interact(PlayerInteractEvent e) { if (e.getEntity() instanceof ServerPlayer p && active(p) && e.isCancelable()) e.setCanceled(true); }
    @SubscribeEvent public static void attack(AttackEntityEvent e) { if (e.getEntity() instanceof ServerPlayer p && active(p)) e.setCanceled(true); }
    @SubscribeEvent public static void logout(PlayerEvent.PlayerLoggedOutEvent e) { if (e.getEntity() instanceof ServerPlayer p) stop(p); }
    @SubscribeEvent public static void stopped(ServerStoppedEvent e) { SESSIONS.clear(); }
    /**
     * A clone with an owner is discarded and kept out of the level when the roster refuses it
     * because a different clone is already recorded for that owner.
     */
    @SubscribeEvent public static void joined(EntityJoinLevelEvent e) { if (e.getLevel() instanceof ServerLevel level && e.getEntity() instanceof PlayerCloneEntity clone && clone.ownerId() != null && !CloneRoster.get(level.m_7654_()).track(clone)) { clone.m_146870_(); e.setCanceled(true); } }
    /**
     * Calls m_41527_ on the player's m_36335_() with the clone projector item, then requests the
     * chunk holding the recorded clone position in its dimension. Block coordinates are shifted
     * right by 4, so x 100 becomes chunk 6 and x −1 stays −1.
     */
    @SubscribeEvent public static void login(PlayerEvent.PlayerLoggedInEvent e) { if (!(e.getEntity() instanceof ServerPlayer p)) return; p.m_36335_().m_41527_(ModItems.CLONE_PROJECTOR.get()); CloneRoster.Entry entry = CloneRoster.get(p.f_8924_).get(p.m_20148_()); if (entry == null) return; for (ServerLevel level : p.f_8924_.m_129785_()) if (level.m_46472_().m_135782_().toString().equals(entry.dimension())) { level.m_6325_(entry.position().m_123341_() >> 4, entry.position().m_123343_() >> 4); break; } }
}
