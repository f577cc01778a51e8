// Stand-in for Minecraft 1.20.1's CubeListBuilder: the cubes of one part.
package net.minecraft.client.model.geom.builders;

import java.util.*;
import net.minecraft.client.model.geom.ModelPart;

public class CubeListBuilder {
    final List<ModelPart.Cube> cubes = new ArrayList<>();

    public static CubeListBuilder m_171558_() { return new CubeListBuilder(); }

    /**
     * Ignores u and v, which the game uses as texture offsets.
     */
    public CubeListBuilder m_171514_(int u, int v) { return this; }

    public CubeListBuilder m_171481_(float x, float y, float z, float w, float h, float d) { cubes.add(new ModelPart.Cube(x, y, z, w, h, d)); return this; }
}
