// Stand-in for Minecraft 1.20.1's DamageSource.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final ResourceKey<DamageType> type;
    private final Entity direct, causing;

    public DamageSource(ResourceKey<DamageType> type, Entity direct, Entity causing) { this.type = type; this.direct = direct; this.causing = causing; }
    public Entity m_7639_() { return causing; }
    public Entity m_7640_() { return direct; }
    /**
     * Checks the stub tag's id list, not the registry's tag data as the game does.
     */
    public boolean m_269533_(TagKey<DamageType> tag) { return tag.contains(type.m_135782_()); }
    @Override public String toString() { return "DamageSource (" + type.m_135782_().m_135815_() + ")"; }
}
