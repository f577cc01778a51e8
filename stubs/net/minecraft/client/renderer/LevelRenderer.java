// Stand-in for Minecraft 1.20.1's LevelRenderer: the static box helper, recording each box in pose space.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.*;
import org.joml.Vector3f;

public class LevelRenderer {
    public static void m_269208_(PoseStack pose, VertexConsumer out, double minX, double minY, double minZ, double maxX, double maxY, double maxZ, float r, float g, float b, float a) {
        Vector3f lo = pose.apply(minX, minY, minZ), hi = pose.apply(maxX, maxY, maxZ);
        out.record(String.format("box %.2f %.2f %.2f to %.2f %.2f %.2f rgba %.2f %.2f %.2f %.2f", lo.x, lo.y, lo.z, hi.x, hi.y, hi.z, r, g, b, a));
    }
}
