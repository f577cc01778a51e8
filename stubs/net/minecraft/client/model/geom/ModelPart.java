// Stand-in for Minecraft 1.20.1's ModelPart: a named node of cubes and children; render records what it draws.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.*;
import java.util.*;
import org.joml.*;

public final class ModelPart {
    public record Cube(float x, float y, float z, float w, float h, float d) {}

    public float f_104200_, f_104201_, f_104202_, f_104203_, f_104204_, f_104205_;
    public boolean f_104207_ = true;
    public final String name;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;

    public ModelPart(String name, List<Cube> cubes, Map<String, ModelPart> children) { this.name = name; this.cubes = cubes; this.children = children; }

    public ModelPart m_171324_(String name) {
        ModelPart part = children.get(name);
        if (part == null) throw new NoSuchElementException("Can't find part " + name);
        return part;
    }

    /**
     * Writes one line of text naming the drawn parts into out, where the game writes the cubes'
     * vertices.
     */
    public void m_104306_(PoseStack pose, VertexConsumer out, int light, int overlay, float r, float g, float b, float a) {
        if (!f_104207_) return;
        List<String> drawn = new ArrayList<>();
        draw(pose, drawn);
        Vector3f at = pose.apply(0, 0, 0);
        out.record(String.format("model %s at %.2f %.2f %.2f: %s rgba %.2f %.2f %.2f %.2f light %d", name, at.x, at.y, at.z,
                drawn.isEmpty() ? "nothing" : String.join(" ", drawn), r, g, b, a, light));
    }

    private void draw(PoseStack pose, List<String> drawn) {
        if (!f_104207_) return;
        pose.m_85836_();
        pose.m_85837_(f_104200_ / 16F, f_104201_ / 16F, f_104202_ / 16F);
        if (f_104203_ != 0 || f_104204_ != 0 || f_104205_ != 0) pose.m_252781_(new Quaternionf().rotationZYX(f_104205_, f_104204_, f_104203_));
        if (!cubes.isEmpty()) drawn.add(name + "(" + cubes.size() + ")");
        for (ModelPart child : children.values()) child.draw(pose, drawn);
        pose.m_85849_();
    }
}
