// Stand-in for Forge 47's EntityLeaveLevelEvent.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class EntityLeaveLevelEvent extends EntityEvent {
    /**
     * The level is discarded, unlike Forge, which keeps it.
     */
    public EntityLeaveLevelEvent(Entity entity, Level level) { super(entity); }
}
