// Stand-in for Forge 47's LivingExperienceDropEvent.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class LivingExperienceDropEvent extends LivingEvent {
    private int dropped;

    /**
     * The attacking player is discarded, unlike Forge.
     */
    public LivingExperienceDropEvent(LivingEntity entity, Player attackingPlayer, int experience) { super(entity); dropped = experience; }
    public void setDroppedExperience(int experience) { dropped = experience; }
}
