// Stand-in for Minecraft 1.20.1's ParticleTypes (they draw nothing).
package net.minecraft.core.particles;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public class ParticleTypes {
    public static final SimpleParticleType f_123745_ = register("soul_fire_flame"), f_123760_ = register("portal"), f_123783_ = register("ash"),
            f_123789_ = register("reverse_portal"), f_123809_ = register("enchant"), f_123810_ = register("end_rod"), f_123813_ = register("explosion"),
            f_175830_ = register("electric_spark"), f_235898_ = register("sculk_soul"), f_235902_ = register("sonic_boom");

    private static SimpleParticleType register(String name) { return Registry.register(BuiltInRegistries.PARTICLE_TYPE, name, new SimpleParticleType()); }
}
