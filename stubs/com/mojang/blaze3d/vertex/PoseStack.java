// Stand-in for Blaze3D's PoseStack: a real stack of JOML pose matrices.
package com.mojang.blaze3d.vertex;

import java.util.*;
import org.joml.*;

public class PoseStack {
    /**
     * Holds only position matrices; Minecraft's PoseStack also keeps a normal matrix per entry.
     */
    private final Deque<Matrix4f> stack = new ArrayDeque<>(List.of(new Matrix4f()));

    public void m_85836_() { stack.addLast(new Matrix4f(stack.getLast())); }

    public void m_85849_() { stack.removeLast(); }

    public void m_85837_(double x, double y, double z) { stack.getLast().translate((float) x, (float) y, (float) z); }

    public void m_85841_(float x, float y, float z) { stack.getLast().scale(x, y, z); }

    public void m_252781_(Quaternionf q) { stack.getLast().rotate(q); }

    public Vector3f apply(double x, double y, double z) { return stack.getLast().transformPosition(new Vector3f((float) x, (float) y, (float) z)); }
}
