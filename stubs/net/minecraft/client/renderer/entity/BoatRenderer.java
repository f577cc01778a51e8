// Stand-in for Minecraft 1.20.1's BoatRenderer: records a boat (or chest boat) model.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.vehicle.Boat;

public class BoatRenderer extends EntityRenderer<Boat> {
    private final boolean chest;

    public BoatRenderer(EntityRendererProvider.Context context, boolean chest) { super(context); this.chest = chest; f_114477_ = 0.8F; }

    public void m_7392_(Boat boat, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        buffers.m_6299_(RenderType.m_110458_(m_5478_(boat))).record((chest ? "chest boat" : "boat") + " model, paddles");
        super.m_7392_(boat, yaw, partialTick, pose, buffers, light);
    }

    /**
     * Always the oak texture; the game picks the texture by the boat's wood type.
     */
    public ResourceLocation m_5478_(Boat boat) { return new ResourceLocation("minecraft", "textures/entity/" + (chest ? "chest_boat" : "boat") + "/oak.png"); }
}
