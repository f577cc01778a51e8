// Stand-in for Minecraft 1.20.1's ParticleTypes: registered particle constants (they draw nothing here).
package net.minecraft.core.particles;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public class ParticleTypes {
    public static final SimpleParticleType f_123745_ = register("soul_fire_flame");
    public static final SimpleParticleType f_123760_ = register("portal");
    public static final SimpleParticleType f_123783_ = register("ash");
    public static final SimpleParticleType f_123789_ = register("reverse_portal");
    public static final SimpleParticleType f_123809_ = register("enchant");
    public static final SimpleParticleType f_123810_ = register("end_rod");
    public static final SimpleParticleType f_123813_ = register("explosion");
    public static final SimpleParticleType f_175830_ = register("electric_spark");
    public static final SimpleParticleType f_235898_ = register("sculk_soul");
    public static final SimpleParticleType f_235902_ = register("sonic_boom");

    private static SimpleParticleType register(String name) { return Registry.register(BuiltInRegistries.PARTICLE_TYPE, name, new SimpleParticleType()); }
}
