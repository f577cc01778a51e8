/*
 * Lets the client fly a hunter drone through a local HunterDroneEntity proxy. setCamera builds or
 * updates the proxy from a state tag and makes it the camera. Each END tick then ticks the proxy,
 * reads keys and sends DroneControlPacket axes, plus one-shot action packets. The player's own
 * movement input is zeroed the whole time, and the HUD shows the drone's status and an arrow
 * toward the target or the nearest runner.
 */
package jp.soldemex.tosochu.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import jp.soldemex.tosochu.entity.HunterDroneEntity;
import jp.soldemex.tosochu.network.DroneControlPacket;
import jp.soldemex.tosochu.network.ModNetwork;
import jp.soldemex.tosochu.registry.ModEntities;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(value = Dist.CLIENT, modid = "tosochu") public final class DroneClientController {
    private static final Set<Integer> RUNNER_IDS = new HashSet<>(); private static int cameraEntityId = -1; private static boolean autoKeyDown, destructKeyDown;
    /**
     * cameraProxy is a client-side copy of the drone built from the state tag. cameraState is the
     * last tag received, and the HUD reads it for target data.
     */
    private static HunterDroneEntity cameraProxy; private static CompoundTag cameraState;
    private DroneClientController(){}

    public static void setCamera(int entityId, List<Integer> runnerIds, CompoundTag state) {
        Minecraft mc = Minecraft.m_91087_(); if (entityId >= 0 && mc.f_91073_ != null && state != null && state.m_128403_("uuid")) {
            // A new proxy is built only when none exists, the level has changed, or the tag's uuid
            // differs. Repeated updates for the same drone therefore move one entity instead of
            // replacing it.
            if (cameraProxy==null||cameraProxy.m_9236_()!=mc.f_91073_||!cameraProxy.m_20148_().equals(state.m_128342_("uuid"))) { cameraProxy=new HunterDroneEntity(ModEntities.HUNTER_DRONE.get(),mc.f_91073_); cameraProxy.m_20084_(state.m_128342_("uuid")); cameraProxy.m_20234_(entityId); cameraProxy.m_6034_(state.m_128459_("x"),state.m_128459_("y"),state.m_128459_("z")); cameraProxy.m_146922_(state.m_128457_("yaw")); }
            // Every accepted tag feeds position and rotation (through m_6453_ with a step count of
            // 5), health, rotor mask, autopilot and powered flags, and velocity into the proxy.
            cameraProxy.m_6453_(state.m_128459_("x"),state.m_128459_("y"),state.m_128459_("z"),state.m_128457_("yaw"),state.m_128457_("pitch"),5,false); cameraProxy.applyRemoteState(state.m_128457_("health"),state.m_128451_("rotors"),state.m_128471_("auto"),state.m_128471_("powered")); cameraProxy.m_20334_(state.m_128459_("vx"),state.m_128459_("vy"),state.m_128459_("vz")); cameraState=state;
        }
        // Leaving clears the proxy, the stored tag and both key latches, so no press carries into
        // the next session. The runner list is replaced on every call.
        if (entityId < 0) { cameraProxy=null; cameraState=null; destructKeyDown=false; autoKeyDown=false; } cameraEntityId = entityId; RUNNER_IDS.clear(); RUNNER_IDS.addAll(runnerIds);
        Minecraft minecraft = Minecraft.m_91087_(); if (entityId < 0 && minecraft.f_91074_ != null) minecraft.m_91118_(minecraft.f_91074_);
    }

    @SubscribeEvent public static void onClientTick(TickEvent.ClientTickEvent event) {
        // If setCamera never built a proxy, the tick stops after the level and player check.
        if (event.phase != TickEvent.Phase.END || cameraEntityId < 0) return; Minecraft minecraft = Minecraft.m_91087_(); if(minecraft.f_91073_==null||minecraft.f_91074_==null){cameraEntityId=-1;cameraProxy=null;cameraState=null;RUNNER_IDS.clear();return;} HunterDroneEntity drone = cameraProxy; if (drone == null) return;
        // The camera proxy is not added to the level, so it is ticked here.
        drone.m_8119_(); minecraft.f_91073_.m_7726_().m_104459_(drone.m_146902_().f_45578_,drone.m_146902_().f_45579_);
        if (minecraft.m_91288_() != drone) minecraft.m_91118_(drone);
        // forward and strafe are each -1, 0 or 1. The raw window handle is needed for the arrow
        // and letter key checks below.
        long window = minecraft.m_91268_().m_85439_(); float forward = (minecraft.f_91066_.f_92085_.m_90857_()?1:0) - (minecraft.f_91066_.f_92087_.m_90857_()?1:0), strafe = (minecraft.f_91066_.f_92088_.m_90857_()?1:0) - (minecraft.f_91066_.f_92086_.m_90857_()?1:0);
        // GLFW key codes: 265/264 up/down arrows, 262/263 right/left arrows, 71 G, 88 X.
        float lift = (InputConstants.m_84830_(window,265)?1:0)-(InputConstants.m_84830_(window,264)?1:0), yaw=(InputConstants.m_84830_(window,262)?1:0)-(InputConstants.m_84830_(window,263)?1:0);
        boolean auto = minecraft.f_91080_ == null && InputConstants.m_84830_(window, 71), destruct = minecraft.f_91080_ == null && minecraft.f_91066_.f_92090_.m_90857_() && InputConstants.m_84830_(window, 88);
        // Action packets carry zero axes and the value 1 or 2. Each is sent only on the tick its
        // key goes down, so holding G or X sends a single packet.
        if (auto && !autoKeyDown) ModNetwork.sendToServer(new DroneControlPacket(drone.m_19879_(),0,0,0,0,1));
        if (destruct && !destructKeyDown) ModNetwork.sendToServer(new DroneControlPacket(drone.m_19879_(),0,0,0,0,2));
        // The axis packet goes out every tick and is zeroed while f_91080_ is set. The player's
        // input fields are cleared here as well as in onMovement.
        autoKeyDown = auto; destructKeyDown = destruct; if (minecraft.f_91080_ != null) { forward = strafe = lift = yaw = 0; } ModNetwork.sendToServer(new DroneControlPacket(drone.m_19879_(),forward,strafe,lift,yaw)); minecraft.f_91074_.f_108618_.f_108567_ = 0; minecraft.f_91074_.f_108618_.f_108566_ = 0; minecraft.f_91074_.f_108618_.f_108572_ = false;
    }

    @SubscribeEvent public static void onMovement(MovementInputUpdateEvent event) { if (cameraEntityId < 0) return; event.getInput().f_108567_=0; event.getInput().f_108566_=0; event.getInput().f_108572_=false; event.getInput().f_108573_=false; }

    @SubscribeEvent public static void onHud(RenderGuiEvent.Post event) {
        // The HUD is drawn only when the current camera entity is a HunterDroneEntity.
        Minecraft minecraft = Minecraft.m_91087_(); if (!(minecraft.m_91288_() instanceof HunterDroneEntity drone)) return; GuiGraphics graphics = event.getGuiGraphics(); Font font = minecraft.f_91062_;
        int x=14,y=14,panel=0xB2091C2B,cyan=0xFF29D8FF,red=0xFFFF4B56; graphics.m_280509_(x,y,x+178,y+86,panel); graphics.m_280509_(x,y,x+4,y+86,cyan);
        graphics.m_280056_(font,"ハンタードローン // 映像",x+11,y+8,cyan,false);
        graphics.m_280614_(font,Component.m_237110_("hud.tosochu.drone.health",drone.getHealth(),HunterDroneEntity.MAX_HEALTH),x+11,y+23,0xFFFFFFFF,false);
        graphics.m_280614_(font,Component.m_237110_("hud.tosochu.drone.rotors",Integer.bitCount(drone.getRotorMask())),x+11,y+36,rotorColor(drone),false);
        // Speed is the velocity length per tick times 20, which gives blocks per second. Altitude
        // below is measured from the level's m_141937_ value and is clamped at 0.
        graphics.m_280614_(font,Component.m_237110_("hud.tosochu.drone.speed",drone.m_20184_().m_82553_()*20.0),x+11,y+49,0xFFBDEEFF,false);
        graphics.m_280614_(font,Component.m_237110_("hud.tosochu.drone.altitude",Math.max(0,drone.m_146904_()-drone.m_9236_().m_141937_())),x+11,y+62,0xFFBDEEFF,false);
        graphics.m_280056_(font,drone.isAutopilot()?"AI自動追跡":"手動操縦",x+11,y+75,drone.isAutopilot()?0xFFFFC83D:cyan,false);
        // A target in the tag takes priority. The runner search runs only when no tag has been
        // received, so a tag without a target shows no runner line.
        if (cameraState!=null&&cameraState.m_128441_("target")) {
            Vec3 relative=new Vec3(cameraState.m_128459_("tx"),cameraState.m_128459_("ty"),cameraState.m_128459_("tz")).m_82546_(drone.m_20182_());
            graphics.m_280614_(font,Component.m_237110_("hud.tosochu.drone.runner",cameraState.m_128461_("target"),direction(relative,drone.m_146908_()),(int)relative.m_82553_()),graphics.m_280182_()/2-70,18,red,false);
        } else if (cameraState == null) {
            // Runner ids that are missing from the level are dropped, and the smallest m_20280_
            // wins. The distance shown is its square root, truncated.
            Entity runner = RUNNER_IDS.stream().map(id -> drone.m_9236_().m_6815_(id)).filter(Objects::nonNull).min(Comparator.comparingDouble(drone::m_20280_)).orElse(null);
            if (runner != null) { Vec3 relative=runner.m_20182_().m_82546_(drone.m_20182_()); int distance=(int)Math.sqrt(drone.m_20280_(runner)); graphics.m_280614_(font,Component.m_237110_("hud.tosochu.drone.runner",runner.m_7755_(),direction(relative,drone.m_146908_()),distance),graphics.m_280182_()/2-70,18,red,false); }
        }
        graphics.m_280137_(font,"WASD:移動  ↑↓:高度  ←→:旋回",graphics.m_280182_()/2,graphics.m_280206_()-28,0xFFBDEEFF); graphics.m_280137_(font,"G:自動追尾切替  Shift+X:自爆",graphics.m_280182_()/2,graphics.m_280206_()-14,0xFFBDEEFF);
        // The rotors are drawn as a 2 by 2 grid: bit 0 top left, 1 top right, 2 bottom left, 3
        // bottom right. Each is green when its bit is set.
        int rotorX=graphics.m_280182_()-75; for(int i=0;i<4;i++){int rx=rotorX+i%2*25, ry=22+i/2*25; int color=(drone.getRotorMask()&(1<<i))!=0?0xFF5CFF9D:red; graphics.m_280509_(rx,ry,rx+18,ry+18,0xC0091C2B); graphics.m_280056_(font,"R"+(i+1),rx+2,ry+5,color,false);}
        graphics.m_280137_(font,Integer.bitCount(drone.getRotorMask())<4?"ローター損傷 / 姿勢不安定 / 鉄インゴットで修理":"姿勢補助: 有効",graphics.m_280182_()/2,graphics.m_280206_()-42,rotorColor(drone));
    }

    private static int rotorColor(HunterDroneEntity drone) { return Integer.bitCount(drone.getRotorMask())==4 ? 0xFF5CFF9D : 0xFFFF4B56; }
    /**
     * targetYaw is atan2(-x, z) in degrees, and its difference from the drone's yaw is wrapped by
     * Mth.m_14177_ and divided by 45. For relative (-10, 0, 0) at yaw 0 this gives 90/45 = 2, so
     * "→". A difference of -100 rounds to -2, which floorMod maps to 6, so "←".
     */
    private static String direction(Vec3 relative, float yaw) {
        float targetYaw=(float)Math.toDegrees(Math.atan2(-relative.f_82479_,relative.f_82481_)); float difference=Mth.m_14177_(targetYaw-yaw); String[] arrows={"↑","↗","→","↘","↓","↙","←","↖"};
        return arrows[Math.floorMod(Math.round(difference/45.0f),arrows.length)];
    }
}
