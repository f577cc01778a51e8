// Stand-in for Minecraft 1.20.1's EntityRenderers: providers per entity type and the renderers built from them.
package net.minecraft.client.renderer.entity;

import java.util.*;
import net.minecraft.world.entity.*;

public class EntityRenderers {
    private static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new LinkedHashMap<>();
    private static final Map<EntityType<?>, EntityRenderer<?>> BUILT = new HashMap<>();

    public static <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider) { PROVIDERS.put(type, provider); BUILT.remove(type); }

    @SuppressWarnings("unchecked")
    public static <T extends Entity> EntityRenderer<T> get(T entity) {
        EntityRendererProvider<?> p = PROVIDERS.get(entity.m_6095_());
        // Built on first request, unlike Minecraft's reload-time build.
        return p == null ? null : (EntityRenderer<T>) BUILT.computeIfAbsent(entity.m_6095_(), t -> p.m_174009_(new EntityRendererProvider.Context()));
    }
}
