// Stand-in for Forge 47's ExplosionEvent.
package net.minecraftforge.event.level;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.*;
import net.minecraftforge.eventbus.api.*;

public class ExplosionEvent extends Event {
    private final Level level;

    /**
     * Drops the explosion, unlike Forge.
     */
    public ExplosionEvent(Level level, Explosion explosion) { this.level = level; }
    public Level getLevel() { return level; }

    @Cancelable
    public static class Start extends ExplosionEvent {
        public Start(Level level, Explosion explosion) { super(level, explosion); }
    }
    public static class Detonate extends ExplosionEvent {
        private final List<BlockPos> affectedBlocks;
        /**
         * Drops the entity list, unlike Forge.
         */
        public Detonate(Level level, Explosion explosion, List<Entity> entities, List<BlockPos> affectedBlocks) { super(level, explosion); this.affectedBlocks = affectedBlocks; }
        public List<BlockPos> getAffectedBlocks() { return affectedBlocks; }
    }
}
