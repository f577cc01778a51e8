/*
 * Wires the mod into Forge: the constructor attaches four deferred registers to the mod event bus,
 * common setup queues the network registration, and a client-only nested subscriber binds
 * renderers to three entity types whose registry entries come from the entity register attached
 * here.
 */
package jp.soldemex.tosochu;

import jp.soldemex.tosochu.client.HunterDroneRenderer;
import jp.soldemex.tosochu.client.PlayerCloneRenderer;
import jp.soldemex.tosochu.network.ModNetwork;
import jp.soldemex.tosochu.registry.ModCreativeTabs;
import jp.soldemex.tosochu.registry.ModEntities;
import jp.soldemex.tosochu.registry.ModItems;
import jp.soldemex.tosochu.registry.ModRecipeSerializers;

import net.minecraft.client.renderer.entity.BoatRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("tosochu")
@Mod.EventBusSubscriber(modid = "tosochu", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class TosochuMod {
    /**
     * Registers must join the mod bus during construction, before the registry events fire, or
     * their entries are never created.
     */
    public TosochuMod() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModItems.ITEMS.register(modBus);
        ModEntities.ENTITIES.register(modBus);
        ModCreativeTabs.CREATIVE_MODE_TABS.register(modBus);
        ModRecipeSerializers.RECIPE_SERIALIZERS.register(modBus);
    }

    @SubscribeEvent
    public static void setup(FMLCommonSetupEvent event) {
        // Common setup runs in parallel across mods, so the channel registration is queued to run
        // afterwards on the main thread.
        event.enqueueWork(ModNetwork::register);
    }

    @Mod.EventBusSubscriber(modid = "tosochu", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static final class Client {
        private Client() {
        }

        @SubscribeEvent
        public static void renderers(EntityRenderersEvent.RegisterRenderers event) {
            event.registerEntityRenderer(ModEntities.HUNTER_DRONE.get(), HunterDroneRenderer::new);
            event.registerEntityRenderer(ModEntities.PLAYER_CLONE.get(), PlayerCloneRenderer::new);
            // The boat reuses the vanilla boat renderer; false selects the model without a chest.
            event.registerEntityRenderer(ModEntities.AUTO_BOAT.get(), context -> new BoatRenderer(context, false));
        }
    }
}
