/*
 * Registers one creative-mode tab, tosochu:main, through a deferred register whose entries exist
 * only once that register is attached to the mod event bus. The tab's label comes from a
 * translation key, and its icon and contents are built lazily from ModItems registry objects.
 * Those items must therefore be registered before the tab's suppliers run. The contents lambda
 * lists all 23 items declared in ModItems, so a new item shows in the tab only if it is also added
 * here.
 */
package jp.soldemex.tosochu.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class ModCreativeTabs {
    private ModCreativeTabs() {
    }
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS = DeferredRegister.create(Registries.f_279569_, "tosochu");

    /**
     * The registry name "main" joins the "tosochu" namespace to form tosochu:main. The label is
     * looked up from the itemGroup.tosochu.main key in the language files, so that key must exist
     * there or the raw key is shown.
     */
    public static final RegistryObject<CreativeModeTab> TOSOCHU_TAB = CREATIVE_MODE_TABS.register("main", () -> CreativeModeTab.builder()
            .m_257941_(Component.m_237115_("itemGroup.tosochu.main"))
            .m_257737_(() -> new ItemStack(ModItems.EVENT_TOOL.get()))
            .m_257501_((parameters, output) -> {
                // Items appear in the tab in the order of these calls, not in ModItems
                // registration order. Each get() needs its item already registered, which holds
                // because the contents lambda runs only when the tab is filled, after
                // registration.
                output.m_246326_(ModItems.EVENT_TOOL.get());
                output.m_246326_(ModItems.HUNTER_MARKER.get());
                output.m_246326_(ModItems.RUNNER_MARKER.get());
                output.m_246326_(ModItems.TRACKER_COMPASS.get());
                output.m_246326_(ModItems.TELEPORTER.get());
                output.m_246326_(ModItems.BLOCK_STICK.get());
                output.m_246326_(ModItems.HUNTER_TRACKER.get());
                output.m_246326_(ModItems.ONI_WRATH.get());
                output.m_246326_(ModItems.EASY_PICKAXE.get());
                output.m_246326_(ModItems.RUNNER_SHIELD.get());
                output.m_246326_(ModItems.ENERGY_DISPLAY_HELMET.get());
                output.m_246326_(ModItems.CREATIVE_ENERGY_DISPLAY_HELMET.get());
                output.m_246326_(ModItems.ENERGY_BATTERY.get());
                output.m_246326_(ModItems.HUNTER_DRONE_BODY.get());
                output.m_246326_(ModItems.HUNTER_DRONE_CONTROLLER.get());
                output.m_246326_(ModItems.PULSE_BLADE.get());
                output.m_246326_(ModItems.GRAVITY_HAMMER.get());
                output.m_246326_(ModItems.PURIFICATION_PULSE.get());
                output.m_246326_(ModItems.EMERGENCY_BOOSTER.get());
                output.m_246326_(ModItems.DRONE_REPAIR_KIT.get());
                output.m_246326_(ModItems.CLONE_PROJECTOR.get());
                output.m_246326_(ModItems.AUTO_BOAT.get());
                // TIME_WATCH comes after AUTO_BOAT here, although ModItems registers AUTO_BOAT
                // last. A different order in this list changes only the tab layout.
                output.m_246326_(ModItems.TIME_WATCH.get());
            })
            .m_257652_());
}
