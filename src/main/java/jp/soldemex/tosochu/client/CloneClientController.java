/*
 * Lets the local player steer a PlayerCloneEntity from the client. camera(id) switches the view to
 * a clone, or back to the player when id is -1. While a clone is controlled, each END tick sends
 * the player's look, movement keys, held slot and action flags as a CloneControlPacket, and the
 * other handlers block the player's own movement and interactions.
 */
package jp.soldemex.tosochu.client;

import jp.soldemex.tosochu.entity.PlayerCloneEntity;
import jp.soldemex.tosochu.network.CloneControlPacket;
import jp.soldemex.tosochu.network.ModNetwork;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(value = Dist.CLIENT, modid = "tosochu")
public final class CloneClientController {
    private static int cameraId=-1; private static boolean useWasDown; private static int missingTicks;
    /**
     * useWasDown starts true, so a use key that is still held when control begins cannot exit at
     * once. Entering copies the clone's yaw and pitch onto the player, so mouse look continues
     * from where the clone faces.
     */
    public static void camera(int id){Minecraft mc=Minecraft.m_91087_(); cameraId=id; missingTicks=0; useWasDown=true; if(mc.f_91074_!=null){if(id<0)mc.m_91118_(mc.f_91074_); else if(mc.f_91073_!=null&&mc.f_91073_.m_6815_(id)instanceof PlayerCloneEntity c){mc.f_91074_.m_146922_(c.m_146908_()); mc.f_91074_.m_146926_(c.m_146909_());}}}
    /**
     * After more than 30 consecutive END ticks in which the clone cannot be found, this sends an
     * all-zero packet with exit set and returns the camera to the player.
     */
    @SubscribeEvent public static void tick(TickEvent.ClientTickEvent e){if(e.phase!=TickEvent.Phase.END||cameraId<0)return; Minecraft mc=Minecraft.m_91087_(); if(mc.f_91073_==null||mc.f_91074_==null){cameraId=-1;return;}
        // exit needs a fresh press of the use mapping while the f_92090_ mapping is held, which
        // matches the Shift plus right-click hint on the HUD. The exit press is not also sent as
        // use.
        boolean use=mc.f_91066_.f_92095_.m_90857_(), exit=use&&!useWasDown&&mc.f_91066_.f_92090_.m_90857_(); useWasDown=use;
        // When f_91080_ is set, game is false and every axis and flag sent is zero, but exit still
        // goes through. Each axis is one key minus another, so it is -1, 0 or 1.
        if(mc.f_91073_.m_6815_(cameraId) instanceof PlayerCloneEntity c){missingTicks=0; mc.m_91118_(c); c.m_146922_(mc.f_91074_.m_146908_()); c.m_5616_(mc.f_91074_.m_146908_()); c.m_146926_(mc.f_91074_.m_146909_()); boolean game=mc.f_91080_==null; float forward=game?(mc.f_91066_.f_92085_.m_90857_()?1:0)-(mc.f_91066_.f_92087_.m_90857_()?1:0):0, strafe=game?(mc.f_91066_.f_92086_.m_90857_()?1:0)-(mc.f_91066_.f_92088_.m_90857_()?1:0):0; ModNetwork.sendToServer(new CloneControlPacket(cameraId,forward,strafe,mc.f_91074_.m_146908_(),mc.f_91074_.m_146909_(),game&&mc.f_91066_.f_92089_.m_90857_(),game&&mc.f_91066_.f_92091_.m_90857_(),game&&mc.f_91066_.f_92096_.m_90857_(),game&&use&&!exit,mc.f_91074_.m_150109_().f_35977_,exit));}
        else{if(++missingTicks>30){ModNetwork.sendToServer(new CloneControlPacket(cameraId,0,0,0,0,false,false,false,false,0,true)); camera(-1);} }
    }
    @SubscribeEvent public static void movement(MovementInputUpdateEvent e){if(cameraId<0)return; e.getInput().f_108567_=0; e.getInput().f_108566_=0; e.getInput().f_108572_=false; e.getInput().f_108573_=false;}
    /**
     * Cancelling interaction keys keeps clicks from acting for the player. Clicks reach the clone
     * only through the packet's flags.
     */
    @SubscribeEvent public static void interaction(InputEvent.InteractionKeyMappingTriggered e){if(cameraId>=0){e.setCanceled(true); e.setSwingHand(false);}}
    /**
     * At full attackReadiness the bar is 60 pixels wide. For example, 0.5 draws 30 pixels starting
     * 30 pixels left of the screen center.
     */
    @SubscribeEvent public static void hud(RenderGuiEvent.Post e){Minecraft mc=Minecraft.m_91087_(); if(cameraId<0||mc.f_91073_==null||!(mc.f_91073_.m_6815_(cameraId)instanceof PlayerCloneEntity c))return; GuiGraphics g=e.getGuiGraphics(); g.m_280509_(10,10,240,65,0xD0091C2B); g.m_280488_(mc.f_91062_,"分身操作 / 体力 "+Math.round(c.m_21223_())+" / "+Math.round(c.m_21233_()),18,18,0x29D8FF); g.m_280488_(mc.f_91062_,"WASD・マウス / 左:攻撃 右:使用 / 1～9:持替",18,32,0xFFFFFF); g.m_280488_(mc.f_91062_,"Shift＋右クリック:戻る / 速度90%・攻撃80%",18,46,0xBDEEFF); g.m_280509_(g.m_280182_()/2-30,g.m_280206_()/2+12,g.m_280182_()/2-30+(int)(60*c.attackReadiness()),g.m_280206_()/2+15,0xFF29D8FF);
    }
}
