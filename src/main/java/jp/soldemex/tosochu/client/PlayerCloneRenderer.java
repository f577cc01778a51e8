/*
 * Draws a clone entity as a player, taking the skin and arm shape from the owner's entry in the
 * client's player list when one exists. Each frame it picks the slim or wide model from that
 * entry's model name and sets both arm poses from held and used items. For a left-handed clone it
 * swaps the two poses, then hands off to the humanoid renderer, which draws whichever model the
 * field now holds. Texture lookup repeats the owner search and falls back to a default skin chosen
 * by UUID.
 */
package jp.soldemex.tosochu.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.UUID;

import jp.soldemex.tosochu.entity.PlayerCloneEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ShieldItem;

public final class PlayerCloneRenderer extends HumanoidMobRenderer<PlayerCloneEntity, PlayerModel<PlayerCloneEntity>> {
    /**
     * Keeps the model given to the superclass so the field can be set back to it after a frame
     * that used the slim one.
     */
    private final PlayerModel<PlayerCloneEntity> wide;
    private final PlayerModel<PlayerCloneEntity> slim;

    public PlayerCloneRenderer(EntityRendererProvider.Context context) {
        super(context, new PlayerModel<>(context.m_174023_(ModelLayers.f_171162_), false), 0.5F);
        this.wide = this.f_115290_;
        this.slim = new PlayerModel<>(context.m_174023_(ModelLayers.f_171166_), true);
        // Armor is drawn by a layer with its own two humanoid models, separate from the chosen
        // body model.
        this.m_115326_(new HumanoidArmorLayer<PlayerCloneEntity, PlayerModel<PlayerCloneEntity>, HumanoidModel<PlayerCloneEntity>>(this, new HumanoidModel<>(context.m_174023_(ModelLayers.f_171164_)), new HumanoidModel<>(context.m_174023_(ModelLayers.f_171165_)), context.m_266367_()));
    }

    @Override
    public void m_7392_(PlayerCloneEntity clone, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        ClientPacketListener connection = Minecraft.m_91087_().m_91403_();
        PlayerInfo info = clone.ownerId() == null || connection == null ? null : connection.m_104949_(clone.ownerId());
        // The shared model field is reassigned on every call, so one clone's choice never leaks
        // into the next; with no owner, no connection or no list entry, the wide model is used.
        this.f_115290_ = info != null && "slim".equals(info.m_105336_()) ? this.slim : this.wide;
        // Later checks overwrite earlier ones, so a crossbow beats a bow or plain item; e.g.
        // drawing a bow sets ITEM, then BOW_AND_ARROW.
        this.f_115290_.f_102816_ = HumanoidModel.ArmPose.EMPTY;
        this.f_115290_.f_102815_ = clone.m_21206_().m_41619_() ? HumanoidModel.ArmPose.EMPTY : HumanoidModel.ArmPose.ITEM;
        if (!clone.m_21205_().m_41619_()) this.f_115290_.f_102816_ = HumanoidModel.ArmPose.ITEM;
        if (clone.m_6117_() && clone.m_21205_().m_41720_() instanceof BowItem) this.f_115290_.f_102816_ = HumanoidModel.ArmPose.BOW_AND_ARROW;
        if (clone.m_21205_().m_41720_() instanceof CrossbowItem) this.f_115290_.f_102816_ = HumanoidModel.ArmPose.CROSSBOW_HOLD;
        // Only a shield actually being used raises the off-hand pose to BLOCK; merely holding one
        // leaves ITEM.
        if (clone.m_6117_() && clone.m_21211_().m_41720_() instanceof ShieldItem) this.f_115290_.f_102815_ = HumanoidModel.ArmPose.BLOCK;
        // The poses above assume a right main hand, so a left-handed clone swaps them to put each
        // pose on the correct arm.
        if (clone.m_5737_() == HumanoidArm.LEFT) {
            HumanoidModel.ArmPose rightPose = this.f_115290_.f_102816_;
            this.f_115290_.f_102816_ = this.f_115290_.f_102815_;
            this.f_115290_.f_102815_ = rightPose;
        }
        super.m_7392_(clone, yaw, partialTick, pose, buffers, light);
    }

    @Override
    public ResourceLocation m_5478_(PlayerCloneEntity clone) {
        ClientPacketListener connection = Minecraft.m_91087_().m_91403_();
        UUID owner = clone.ownerId();
        PlayerInfo info = owner == null || connection == null ? null : connection.m_104949_(owner);
        // The fallback uses the owner's UUID when set, so a clone whose owner is not listed still
        // gets that owner's default skin; only ownerless clones use their own UUID.
        return info != null ? info.m_105337_() : DefaultPlayerSkin.m_118627_(owner == null ? clone.m_20148_() : owner);
    }
}
