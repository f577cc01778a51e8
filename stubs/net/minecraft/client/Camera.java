// Stand-in for Minecraft 1.20.1's Camera: placed at the camera entity's eyes.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 position = new Vec3(0, 0, 0);

    /**
     * No partial-tick interpolation, unlike Minecraft.
     */
    public void setup(Entity entity) { position = entity.m_146892_(); }

    public Vec3 m_90583_() { return position; }
}
