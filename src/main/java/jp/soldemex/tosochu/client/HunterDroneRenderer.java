/*
 * Builds a drone-shaped model in code and draws it for each drone entity, using the iron block
 * texture with a gray tint. The constructor defines the mesh, bakes it into one root part and
 * keeps handles to the rotor, camera and light children. Each frame can then change their
 * visibility and rotation. Rendering first skips the drone the client is viewing from. It then
 * stacks height, yaw, a speed-based pitch and, with rotors missing, a roll wobble, and draws the
 * body and lights in two passes.
 */
package jp.soldemex.tosochu.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import jp.soldemex.tosochu.entity.HunterDroneEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;

public final class HunterDroneRenderer extends EntityRenderer<HunterDroneEntity> {
    /**
     * Every part uses this texture, and the render calls tint it through vertex color.
     */
    private static final ResourceLocation METAL = new ResourceLocation("minecraft", "textures/block/iron_block.png");
    private final ModelPart chassis;
    /**
     * Filled by name lookup after baking, so rotors[i] is the part named "rotor" + i and pairs
     * with bit i of the rotor mask.
     */
    private final ModelPart[] rotors = new ModelPart[4];
    private final ModelPart camera;
    private final ModelPart lights;

    public HunterDroneRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.f_114477_ = 0.7F;
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        root.m_171599_("chassis", CubeListBuilder.m_171558_()
            .m_171514_(0, 0).m_171481_(-4.0F, -2.0F, -5.0F, 8.0F, 3.0F, 10.0F)
            .m_171481_(-3.0F, -3.0F, -3.0F, 6.0F, 1.0F, 6.0F)
            .m_171481_(-7.0F, 1.0F, -4.0F, 1.0F, 4.0F, 8.0F)
            .m_171481_(6.0F, 1.0F, -4.0F, 1.0F, 4.0F, 8.0F)
            .m_171481_(-7.0F, 5.0F, -6.0F, 1.0F, 1.0F, 12.0F)
            .m_171481_(6.0F, 5.0F, -6.0F, 1.0F, 1.0F, 12.0F)
            .m_171481_(-0.4F, -6.0F, 3.0F, 0.8F, 3.0F, 0.8F), PartPose.f_171404_);
        // Worked example: i=0 gives (-9,-9), i=1 gives (9,-9), i=2 gives (-9,9) and i=3 gives
        // (9,9), so the four motor pods sit at the corners of a square.
        for (int i = 0; i < 4; i++) {
            float x = (i % 2 == 0 ? -1 : 1) * 9;
            float z = (i < 2 ? -1 : 1) * 9;
            // Yawing by atan2(x, z) turns the arm's +z length toward its motor, e.g. i=3 gives
            // atan2(9, 9) = π/4; the 12-long arm nearly spans the 12.7 diagonal to the pod.
            root.m_171599_("arm" + i, CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-0.8F, -1.0F, -1.0F, 1.6F, 1.6F, 12.0F), PartPose.m_171423_(0.0F, -0.5F, 0.0F, 0.0F, (float) Math.atan2(x, z), 0.0F));
            root.m_171599_("motor" + i, CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-1.5F, -2.0F, -1.5F, 3.0F, 3.0F, 3.0F), PartPose.m_171419_(x, -1.0F, z));
            // Two crossed 12-wide blades float above each motor so spinning the part about y reads
            // as a rotor disc.
            root.m_171599_("rotor" + i, CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-6.0F, -0.2F, -0.7F, 12.0F, 0.4F, 1.4F).m_171481_(-0.7F, -0.25F, -6.0F, 1.4F, 0.5F, 12.0F), PartPose.m_171419_(x, -3.3F, z));
        }
        root.m_171599_("camera", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-2.0F, -1.5F, -2.0F, 4.0F, 3.0F, 4.0F).m_171481_(-1.0F, -1.0F, -3.0F, 2.0F, 2.0F, 1.0F), PartPose.m_171419_(0.0F, 2.0F, -5.0F));
        root.m_171599_("lights", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-3.5F, -1.5F, -5.1F, 2.0F, 0.7F, 0.2F).m_171481_(1.5F, -1.5F, -5.1F, 2.0F, 0.7F, 0.2F), PartPose.f_171404_);
        // Children stay reachable by name from the baked root, which the lookups below rely on.
        this.chassis = LayerDefinition.m_171565_(mesh, 64, 64).m_171564_();
        for (int i = 0; i < 4; i++) this.rotors[i] = this.chassis.m_171324_("rotor" + i);
        this.camera = this.chassis.m_171324_("camera");
        this.lights = this.chassis.m_171324_("lights");
    }

    @Override
    public void m_7392_(HunterDroneEntity drone, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        Entity cameraEntity = Minecraft.m_91087_().m_91288_();
        // Matching entity ids hides this drone's model while the client views from that same
        // drone, so its own body does not fill the view.
        if (cameraEntity instanceof HunterDroneEntity && cameraEntity.m_19879_() == drone.m_19879_()) {
            return;
        }
        pose.m_85836_();
        pose.m_85837_(0.0, 0.35, 0.0);
        pose.m_252781_(Axis.f_252436_.m_252977_(180.0F - yaw));
        double yawRadians = Math.toRadians(yaw);
        // Tilt forward/backward by the velocity component along the facing direction
        float pitch = Mth.m_14036_((float) (drone.m_20184_().f_82481_ * Math.cos(yawRadians) - drone.m_20184_().f_82479_ * Math.sin(yawRadians)) * 12.0F, -15.0F, 15.0F);
        pose.m_252781_(Axis.f_252529_.m_252977_(pitch));
        // Only the low four mask bits are ever set by this renderer's logic, so fewer than four
        // set bits means a rotor is gone; the roll swings ±8 degrees with a period near 18 ticks
        // (2π/0.35).
        if (Integer.bitCount(drone.getRotorMask()) < 4 && drone.isPowered()) {
            pose.m_252781_(Axis.f_252403_.m_252977_((float) Math.sin((drone.f_19797_ + partialTick) * 0.35) * 8.0F));
        }
        // The flip of y and z turns the model's y-down coordinates upright, and it acts on the
        // model before the rotations pushed above.
        pose.m_85841_(1.0F, -1.0F, -1.0F);
        for (int i = 0; i < 4; i++) {
            // A cleared mask bit hides that rotor, and even and odd rotors spin in opposite
            // directions at the same angle.
            this.rotors[i].f_104207_ = (drone.getRotorMask() & (1 << i)) != 0;
            this.rotors[i].f_104204_ = (float) Math.toRadians(drone.getRotorAngle(partialTick) * (i % 2 == 0 ? 1 : -1));
        }
        // Pitch in degrees times π/180 counter-rotates the camera against the body tilt.
        this.camera.f_104203_ = -pitch * 0.017453292F;
        // Lights are hidden during the full tree draw so they appear only in the second pass, with
        // a fixed light value and a cyan tint instead of the gray one.
        this.lights.f_104207_ = false;
        this.chassis.m_104306_(pose, buffers.m_6299_(RenderType.m_110458_(METAL)), light, OverlayTexture.f_118083_, 0.28F, 0.32F, 0.36F, 1.0F);
        this.lights.f_104207_ = true;
        this.lights.m_104306_(pose, buffers.m_6299_(RenderType.m_110458_(METAL)), 15728880, OverlayTexture.f_118083_, 0.10F, 0.85F, 1.0F, 1.0F);
        pose.m_85849_();
        // Called after popping, so the base renderer works in the pose as it was passed in.
        super.m_7392_(drone, yaw, partialTick, pose, buffers, light);
    }

    @Override
    public ResourceLocation m_5478_(HunterDroneEntity entity) {
        return METAL;
    }
}
