// Stand-in for Minecraft 1.20.1's PartDefinition: a part of a mesh, baked into a ModelPart.
package net.minecraft.client.model.geom.builders;

import java.util.*;
import net.minecraft.client.model.geom.*;

public class PartDefinition {
    private final List<ModelPart.Cube> cubes;
    private final PartPose pose;
    private final Map<String, PartDefinition> children = new LinkedHashMap<>();

    PartDefinition(List<ModelPart.Cube> cubes, PartPose pose) { this.cubes = cubes; this.pose = pose; }

    public PartDefinition m_171599_(String name, CubeListBuilder cubes, PartPose pose) {
        PartDefinition part = new PartDefinition(List.copyOf(cubes.cubes), pose), old = children.put(name, part);
        if (old != null) part.children.putAll(old.children);
        return part;
    }

    /**
     * Minecraft's bake takes the texture size for the cubes' UVs; this stub takes the part's name
     * instead.
     */
    ModelPart bake(String name) {
        Map<String, ModelPart> baked = new LinkedHashMap<>();
        children.forEach((n, c) -> baked.put(n, c.bake(n)));
        ModelPart part = new ModelPart(name, cubes, baked);
        part.f_104200_ = pose.x(); part.f_104201_ = pose.y(); part.f_104202_ = pose.z();
        part.f_104203_ = pose.xRot(); part.f_104204_ = pose.yRot(); part.f_104205_ = pose.zRot();
        return part;
    }
}
