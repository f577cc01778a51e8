// Stand-in for Blaze3D's PoseStack: a real stack of JOML pose and normal matrices.
package com.mojang.blaze3d.vertex;

import java.util.*;
import org.joml.*;

public class PoseStack {
    public record Pose(Matrix4f pose, Matrix3f normal) {}

    private final Deque<Pose> stack = new ArrayDeque<>();

    public PoseStack() { stack.add(new Pose(new Matrix4f(), new Matrix3f())); }


    public void m_85836_() { Pose p = stack.getLast(); stack.addLast(new Pose(new Matrix4f(p.pose()), new Matrix3f(p.normal()))); }

    public void m_85849_() { stack.removeLast(); }

    public void m_85837_(double x, double y, double z) { stack.getLast().pose().translate((float) x, (float) y, (float) z); }

    public void m_85841_(float x, float y, float z) {
        Pose p = stack.getLast();
        p.pose().scale(x, y, z);
        if (x == y && y == z) { if (x < 0) p.normal().scale(-1); }
        else p.normal().scale(1 / x, 1 / y, 1 / z);
    }

    public void m_252781_(Quaternionf q) { Pose p = stack.getLast(); p.pose().rotate(q); p.normal().rotate(q); }

    public Vector3f apply(double x, double y, double z) { return stack.getLast().pose().transformPosition(new Vector3f((float) x, (float) y, (float) z)); }
}
