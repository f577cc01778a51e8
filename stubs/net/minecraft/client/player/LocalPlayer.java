// Stand-in for Minecraft 1.20.1's LocalPlayer: follows its ServerPlayer, reads the keys into its input and sends them back.
package net.minecraft.client.player;

import java.util.Collection;
import net.minecraft.client.*;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.item.*;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.common.MinecraftForge;

public class LocalPlayer extends AbstractClientPlayer {
    public final ServerPlayer serverPlayer;
    public Input f_108618_ = new Input();
    private Entity vehicleCopy, vehicleServer;
    private Vec3 vehicleSent;
    private boolean wasShift, sprintByKey;

    public LocalPlayer(ClientLevel level, ServerPlayer player) {
        super(level, player.m_36316_());
        serverPlayer = player;
        m_20234_(player.m_19879_());
        follow();
        setOldPosAndRot();
        wasShift = player.m_6144_();
    }

    // What the server says about this player, and its items, effects and cooldowns themselves.
    public boolean m_7578_() { return true; }
    public boolean m_7500_() { return serverPlayer.m_7500_(); }
    public boolean m_5833_() { return serverPlayer.m_5833_(); }
    public float m_21223_() { return serverPlayer.m_21223_(); }
    public int m_21230_() { return serverPlayer.m_21230_(); }
    public Inventory m_150109_() { return serverPlayer.m_150109_(); }
    public ItemStack m_6844_(EquipmentSlot slot) { return serverPlayer.m_6844_(slot); }
    public ItemCooldowns m_36335_() { return serverPlayer.m_36335_(); }
    public boolean m_6117_() { return serverPlayer.m_6117_(); }
    public ItemStack m_21211_() { return serverPlayer.m_21211_(); }
    public int m_21252_() { return serverPlayer.m_21252_(); }
    public boolean m_21023_(MobEffect effect) { return serverPlayer.m_21023_(effect); }
    public MobEffectInstance m_21124_(MobEffect effect) { return serverPlayer.m_21124_(effect); }
    public Collection<MobEffectInstance> m_21220_() { return serverPlayer.m_21220_(); }
    public Entity m_20202_() { Entity v = super.m_20202_(); return v != null ? v : serverPlayer.m_20202_(); }
    public boolean m_20159_() { return m_20202_() != null; }

    public void follow() {
        ServerPlayer p = serverPlayer;
        Entity v = p.m_20202_();
        if (v != vehicleServer) {
            leaveVehicle();
            if (v != null && v.m_6688_() == p && (vehicleCopy = v.m_6095_().m_20615_(m_9236_())) != null) {
                vehicleServer = v;
                vehicleCopy.m_20234_(v.m_19879_());
                vehicleCopy.m_7678_(v.m_20185_(), v.m_20186_(), v.m_20189_(), v.m_146908_(), v.m_146909_());
                vehicleSent = v.m_20182_();
                m_7998_(vehicleCopy, true);
            }
        }
        if (vehicleCopy != null && !v.m_20182_().equals(vehicleSent)) vehicleCopy.m_6034_(v.m_20185_(), v.m_20186_(), v.m_20189_());
        f_19854_ = p.f_19854_; f_19855_ = p.f_19855_; f_19856_ = p.f_19856_; f_19859_ = p.f_19859_; f_19860_ = p.f_19860_;
        if (vehicleCopy == null) m_6034_(p.m_20185_(), p.m_20186_(), p.m_20189_());
        m_146922_(p.m_146908_()); m_146926_(p.m_146909_()); m_5616_(p.m_6080_()); f_20883_ = p.f_20883_;
        m_20256_(p.m_20184_()); m_6853_(p.m_20096_()); f_19862_ = p.f_19862_;
        m_20260_(p.m_6144_()); m_20124_(p.m_20089_());
        if (m_20142_() != p.m_20142_()) m_6858_(p.m_20142_());
        f_20919_ = p.f_20919_; f_20916_ = p.f_20916_;
    }

    // The client half of a tick: keys into the input, MovementInputUpdateEvent, then the input goes to the server (or steers the vehicle).
    public void m_8119_() {
        Options o = Minecraft.m_91087_().f_91066_;
        ServerPlayer p = serverPlayer;
        f_108618_.tick(o, m_6047_(), 0.3F);
        MinecraftForge.EVENT_BUS.post(new MovementInputUpdateEvent(this, f_108618_));
        Input in = f_108618_;
        if (in.f_108573_ != wasShift) { p.m_20260_(wasShift = in.f_108573_); m_20260_(wasShift); }
        if (wasShift && p.m_20159_()) { p.m_8127_(); leaveVehicle(); return; }
        // Starts a sprint on the sprint key with forward input and no sneak, with no food check,
        // while the game also needs food above 6 or the ability to fly.
        if (!p.m_20142_() && o.f_92091_.m_90857_() && in.f_108567_ > 0 && !in.f_108573_) { p.m_6858_(true); sprintByKey = true; }
        else if (sprintByKey && (in.f_108567_ <= 0 || p.f_19862_)) { p.m_6858_(false); sprintByKey = false; }
        if (vehicleCopy != null) {
            if (vehicleCopy instanceof Boat boat) boat.m_38342_(in.f_108570_, in.f_108571_, in.f_108568_, in.f_108569_);
            vehicleCopy.f_19797_++;
            vehicleCopy.m_8119_();
            vehicleCopy.m_7332_(this);
        } else if (!p.m_20159_()) {
            p.f_20900_ = in.f_108566_ * 0.98F;
            p.f_20902_ = in.f_108567_ * 0.98F;
            p.m_6862_(in.f_108572_);
        }
    }

    // After the client tick the server takes the driven vehicle's place from the client's copy.
    public void sendVehicle() {
        if (vehicleCopy == null || vehicleServer.m_213877_()) return;
        vehicleServer.m_6034_(vehicleCopy.m_20185_(), vehicleCopy.m_20186_(), vehicleCopy.m_20189_());
        vehicleServer.m_146922_(vehicleCopy.m_146908_());
        vehicleServer.m_146926_(vehicleCopy.m_146909_());
        vehicleServer.m_20256_(vehicleCopy.m_20184_());
        vehicleServer.m_7332_(serverPlayer);
        vehicleSent = vehicleServer.m_20182_();
    }

    public void leaveVehicle() {
        if (vehicleCopy != null) m_8127_();
        vehicleCopy = vehicleServer = null;
    }
}
