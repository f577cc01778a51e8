// Stand-in for Minecraft 1.20.1's DefaultAttributes (with Forge's additions): the attribute supplier of each living entity type.
package net.minecraft.world.entity.ai.attributes;

import java.util.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;


/**
 * Maps only four entity types, where the game maps every living type; put has no counterpart in
 * the game's class.
 */
public class DefaultAttributes {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>(Map.of(
            EntityType.PLAYER, Player.m_36340_().m_22265_(),
            EntityType.ZOMBIE, Zombie.m_34328_().m_22265_(),
            EntityType.ENDER_DRAGON, Mob.m_21552_().m_22268_(Attributes.MAX_HEALTH, 200.0D).m_22265_(),
            EntityType.WITHER, WitherBoss.m_31501_().m_22265_()));

    public static AttributeSupplier m_22297_(EntityType<?> type) { return SUPPLIERS.get(type); }
    public static boolean m_22301_(EntityType<?> type) { return SUPPLIERS.containsKey(type); }
    public static void put(EntityType<?> type, AttributeSupplier supplier) { SUPPLIERS.put(type, supplier); }
}
