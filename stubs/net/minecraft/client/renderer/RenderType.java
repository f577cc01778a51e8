// Stand-in for Minecraft 1.20.1's RenderType: a render type name and its texture.
package net.minecraft.client.renderer;

import java.util.*;
import net.minecraft.resources.ResourceLocation;

public class RenderType {
    private static final Map<ResourceLocation, RenderType> CUTOUT_NO_CULL = new HashMap<>();
    public final String name;
    public final ResourceLocation texture;

    public RenderType(String name, ResourceLocation texture) { this.name = name; this.texture = texture; }

    public static RenderType m_110458_(ResourceLocation texture) { return CUTOUT_NO_CULL.computeIfAbsent(texture, t -> new RenderType("entity_cutout_no_cull", t)); }

    public String toString() { return name + (texture == null ? "" : " " + texture); }
}
