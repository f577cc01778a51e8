// Stand-in for Minecraft 1.20.1's EntityRendererProvider: builds a renderer from a context.
package net.minecraft.client.renderer.entity;

import java.util.*;
import net.minecraft.client.model.geom.*;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> m_174009_(Context context);

    class Context {
        private final ModelManager models = new ModelManager();

        /**
         * An empty part named after the layer, not the baked model.
         */
        public ModelPart m_174023_(ModelLayerLocation layer) { return new ModelPart(layer.toString(), List.of(), Map.of()); }

        public ModelManager m_266367_() { return models; }
    }
}
