// Stand-in for Minecraft 1.20.1's HumanoidMobRenderer: a mob renderer whose held-item layer records the hands.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.*;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Mob;

public class HumanoidMobRenderer<T extends Mob, M extends HumanoidModel<T>> extends MobRenderer<T, M> {
    private static final ResourceLocation STEVE = new ResourceLocation("minecraft", "textures/entity/steve.png");

    public HumanoidMobRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context, model, shadowRadius);
        // Adds only this held-item layer; the game's renderer also adds head and elytra layers.
        m_115326_(new RenderLayer<>(this) {
            public void m_6494_(PoseStack pose, MultiBufferSource buffers, int light, T entity, float a, float b, float c, float d, float e, float f) {
                if (!entity.m_21205_().m_41619_() || !entity.m_21206_().m_41619_())
                    buffers.m_6299_(new RenderType("item", null)).record("held main=" + ForgeRegistries.ITEMS.getKey(entity.m_21205_().m_41720_())
                            + " off=" + ForgeRegistries.ITEMS.getKey(entity.m_21206_().m_41720_()));
            }
        });
    }

    public ResourceLocation m_5478_(T entity) { return STEVE; }
}
