/*
 * Declares three entity types in the "tosochu" namespace through a deferred register and, as a
 * mod-bus subscriber, supplies the attribute set for the player clone. Each builder lambda runs
 * only when the register fires, and the string passed at the end of each chain matches the
 * registry name. The attribute event must see PLAYER_CLONE already registered, because
 * attributes() calls its get().
 */
package jp.soldemex.tosochu.registry;

import jp.soldemex.tosochu.entity.AutoBoatEntity;
import jp.soldemex.tosochu.entity.HunterDroneEntity;
import jp.soldemex.tosochu.entity.PlayerCloneEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "tosochu", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ModEntities {
    private ModEntities() {
    }
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "tosochu");
    /**
     * The hunter drone is the only type here that calls setShouldReceiveVelocityUpdates(true). It
     * also passes 128 to m_20702_, where the other two types pass 10.
     */
    public static final RegistryObject<EntityType<HunterDroneEntity>> HUNTER_DRONE = ENTITIES.register("hunter_drone", () -> EntityType.Builder.<HunterDroneEntity>m_20704_(HunterDroneEntity::new, MobCategory.MISC)
            .m_20699_(1.25F, 0.42F)
            .m_20702_(128)
            .m_20717_(1)
            .setShouldReceiveVelocityUpdates(true)
            .m_20712_("hunter_drone"));

    public static final RegistryObject<EntityType<AutoBoatEntity>> AUTO_BOAT = ENTITIES.register("auto_boat", () -> EntityType.Builder.<AutoBoatEntity>m_20704_(AutoBoatEntity::new, MobCategory.MISC)
            .m_20699_(1.375F, 0.5625F)
            .m_20702_(10)
            .m_20717_(1)
            .m_20712_("auto_boat"));

    /**
     * PLAYER_CLONE is the only one of the three placed in MobCategory.CREATURE. The other two use
     * MISC.
     */
    public static final RegistryObject<EntityType<PlayerCloneEntity>> PLAYER_CLONE = ENTITIES.register("player_clone", () -> EntityType.Builder.<PlayerCloneEntity>m_20704_(PlayerCloneEntity::new, MobCategory.CREATURE)
            .m_20699_(0.6F, 1.8F)
            .m_20702_(10)
            .m_20717_(2)
            .m_20712_("player_clone"));

    /**
     * EntityAttributeCreationEvent.put takes a living-entity type, so PlayerCloneEntity must be
     * one. The drone and the boat get no attribute set here.
     */
    @SubscribeEvent
    public static void attributes(EntityAttributeCreationEvent event) {
        event.put(PLAYER_CLONE.get(), PlayerCloneEntity.attributes().m_22265_());
    }
}
