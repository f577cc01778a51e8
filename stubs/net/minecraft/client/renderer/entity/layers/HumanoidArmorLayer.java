// Stand-in for Minecraft 1.20.1's HumanoidArmorLayer: records the armor worn, with the model each piece uses.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.*;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.*;

public class HumanoidArmorLayer<T extends LivingEntity, M extends HumanoidModel<T>, A extends HumanoidModel<T>> extends RenderLayer<T, M> {
    private final A inner, outer;

    public HumanoidArmorLayer(RenderLayerParent<T, M> parent, A inner, A outer, ModelManager models) { super(parent); this.inner = inner; this.outer = outer; }

    public void m_6494_(PoseStack pose, MultiBufferSource buffers, int light, T entity, float a, float b, float c, float d, float e, float f) {
        for (EquipmentSlot slot : new EquipmentSlot[]{EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET, EquipmentSlot.HEAD}) {
            ItemStack stack = entity.m_6844_(slot);
            // Any armor item counts here; the game draws a piece only when the item's own slot
            // matches.
            if (stack.m_41720_() instanceof ArmorItem)
                buffers.m_6299_(new RenderType("armor", null)).record("armor " + slot.name().toLowerCase() + " " + ForgeRegistries.ITEMS.getKey(stack.m_41720_())
                        + " on " + (slot == EquipmentSlot.LEGS ? inner : outer).root.name);
        }
    }
}
