// Stand-in for Minecraft 1.20.1's WaterAvoidingRandomStrollGoal: random strolls that prefer spots not over water.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class WaterAvoidingRandomStrollGoal extends RandomStrollGoal {
    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speed) { super(mob, speed); }

    /**
     * Retries the plain stroll up to ten times, skipping spots above water; the game picks land
     * positions differently.
     */
    @Override protected Vec3 m_7037_() {
        for (int i = 0; i < 10; i++) {
            Vec3 pos = super.m_7037_();
            if (!f_25725_.m_9236_().m_6425_(BlockPos.m_274446_(pos).m_7495_()).m_205070_(FluidTags.f_13131_)) return pos;
        }
        return null;
    }
}
