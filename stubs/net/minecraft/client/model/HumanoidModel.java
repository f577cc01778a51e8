// Stand-in for Minecraft 1.20.1's HumanoidModel: a baked humanoid root and the two arm poses.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class HumanoidModel<T extends LivingEntity> extends EntityModel<T> {
    public enum ArmPose { EMPTY, ITEM, BLOCK, BOW_AND_ARROW, CROSSBOW_HOLD }

    public final ModelPart root;
    public ArmPose f_102815_ = ArmPose.EMPTY, f_102816_ = ArmPose.EMPTY;

    public HumanoidModel(ModelPart root) { this.root = root; }

    public String toString() { return root.name + " arms right=" + f_102816_ + " left=" + f_102815_; }
}
