// Stand-in for Minecraft 1.20.1's EntityType: factory, size and tracking settings of an entity kind; the vanilla types.
package net.minecraft.world.entity;

import java.util.Optional;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.*;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.*;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;


public class EntityType<T extends Entity> {
    /**
     * Only the twelve types below are registered, so byString returns empty here for any other
     * vanilla id, while Minecraft registers every vanilla type.
     */
    public static final EntityType<Arrow> ARROW = reg("arrow", Arrow::new, 0.5F, 0.5F, 4);
    public static final EntityType<Boat> BOAT = reg("boat", Boat::new, 1.375F, 0.5625F, 10);
    public static final EntityType<ThrownEgg> EGG = reg("egg", ThrownEgg::new, 0.25F, 0.25F, 4);
    public static final EntityType<EnderDragon> ENDER_DRAGON = reg("ender_dragon", EnderDragon::new, 16.0F, 8.0F, 10);
    public static final EntityType<ThrownEnderpearl> ENDER_PEARL = reg("ender_pearl", ThrownEnderpearl::new, 0.25F, 0.25F, 4);
    public static final EntityType<FallingBlockEntity> FALLING_BLOCK = reg("falling_block", FallingBlockEntity::new, 0.98F, 0.98F, 10);
    public static final EntityType<ItemEntity> ITEM = reg("item", ItemEntity::new, 0.25F, 0.25F, 6);
    public static final EntityType<ThrownPotion> POTION = reg("potion", ThrownPotion::new, 0.25F, 0.25F, 4);
    public static final EntityType<Snowball> SNOWBALL = reg("snowball", Snowball::new, 0.25F, 0.25F, 4);
    public static final EntityType<WitherBoss> WITHER = reg("wither", WitherBoss::new, 0.9F, 3.5F, 10);
    public static final EntityType<Zombie> ZOMBIE = reg("zombie", Zombie::new, 0.6F, 1.95F, 8);
    public static final EntityType<Player> PLAYER = reg("player", (t, l) -> null, 0.6F, 1.8F, 32);

    private final EntityFactory<T> factory;
    private final float width, height;
    private final int clientTrackingRange;

    public EntityType(EntityFactory<T> factory, float width, float height, int range) {
        this.factory = factory;
        this.width = width;
        this.height = height;
        this.clientTrackingRange = range;
    }

    private static <T extends Entity> EntityType<T> reg(String id, EntityFactory<T> factory, float w, float h, int range) {
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, id, new EntityType<>(factory, w, h, range));
    }

    public static ResourceLocation m_20613_(EntityType<?> type) { return BuiltInRegistries.ENTITY_TYPE.m_7981_(type); }

    public static Optional<EntityType<?>> byString(String id) {
        ResourceLocation rl = ResourceLocation.m_135820_(id);
        return rl == null ? Optional.empty() : BuiltInRegistries.ENTITY_TYPE.m_6612_(rl);
    }

    public T m_20615_(Level level) { return factory.create(this, level); }
    public float width() { return width; }
    public float height() { return height; }
    /**
     * Minecraft's EntityType has no such method; there each entity kind and pose sets its own eye
     * height.
     */
    public float eyeHeight() { return height * 0.85F; }
    public int clientTrackingRange() { return clientTrackingRange; }

    public Component m_20676_() { return Component.m_237115_(Item.descriptionId("entity", m_20613_(this))); }
    @Override public String toString() { ResourceLocation key = m_20613_(this); return key == null ? "unregistered" : key.toString(); }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    // Spawn category, update interval and velocity updates are accepted but play no part here.
    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private float width = 0.6F, height = 1.8F;
        private int clientTrackingRange = 5;

        private Builder(EntityFactory<T> factory) { this.factory = factory; }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory); }

        public Builder<T> m_20699_(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder<T> m_20702_(int range) {
            clientTrackingRange = range;
            return this;
        }

        public Builder<T> m_20717_(int interval) { return this; }
        public Builder<T> setShouldReceiveVelocityUpdates(boolean value) { return this; }
        public EntityType<T> m_20712_(String id) { return new EntityType<>(factory, width, height, clientTrackingRange); }
    }
}
