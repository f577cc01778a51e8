/*
 * Declares the mod's 23 items in the "tosochu" namespace through one deferred register, and each
 * RegistryObject resolves only after registration. Item properties are set in three ways: through
 * defaultProperties(), through an Item.Properties built inline, or inside the item class itself.
 * The last way covers FieldUtilityItem kinds and no-argument constructors. ModCreativeTabs reads
 * these fields to fill its tab, so every entry here should also be listed there.
 */
package jp.soldemex.tosochu.registry;

import jp.soldemex.tosochu.item.AutoBoatItem;
import jp.soldemex.tosochu.item.BlockStickItem;
import jp.soldemex.tosochu.item.CloneProjectorItem;
import jp.soldemex.tosochu.item.EasyPickaxeItem;
import jp.soldemex.tosochu.item.EnergyBatteryItem;
import jp.soldemex.tosochu.item.EnergyDisplayHelmetItem;
import jp.soldemex.tosochu.item.EventToolItem;
import jp.soldemex.tosochu.item.FieldUtilityItem;
import jp.soldemex.tosochu.item.GravityHammerItem;
import jp.soldemex.tosochu.item.HunterDroneBodyItem;
import jp.soldemex.tosochu.item.HunterDroneControllerItem;
import jp.soldemex.tosochu.item.HunterMarkerItem;
import jp.soldemex.tosochu.item.HunterTrackerItem;
import jp.soldemex.tosochu.item.OniWrathItem;
import jp.soldemex.tosochu.item.PulseBladeItem;
import jp.soldemex.tosochu.item.RunnerMarkerItem;
import jp.soldemex.tosochu.item.RunnerShieldItem;
import jp.soldemex.tosochu.item.TeleporterItem;
import jp.soldemex.tosochu.item.TimeWatchItem;
import jp.soldemex.tosochu.item.TrackerCompassItem;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModItems {
    private ModItems() {
    }
    /**
     * Names must be unique within this register, because DeferredRegister rejects a second
     * registration under the same name.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "tosochu");
    /**
     * The first five items use defaultProperties(), and each call builds a fresh Properties
     * object, so one item's settings never leak into another's.
     */
    public static final RegistryObject<Item> HUNTER_MARKER = ITEMS.register("hunter_marker", () -> new HunterMarkerItem(defaultProperties()));
    public static final RegistryObject<Item> RUNNER_MARKER = ITEMS.register("runner_marker", () -> new RunnerMarkerItem(defaultProperties()));
    public static final RegistryObject<Item> EVENT_TOOL = ITEMS.register("event_tool", () -> new EventToolItem(defaultProperties()));
    public static final RegistryObject<Item> TRACKER_COMPASS = ITEMS.register("tracker_compass", () -> new TrackerCompassItem(defaultProperties()));
    public static final RegistryObject<Item> TELEPORTER = ITEMS.register("teleporter", () -> new TeleporterItem(defaultProperties()));
    /**
     * BLOCK_STICK, HUNTER_TRACKER, EASY_PICKAXE, RUNNER_SHIELD, PULSE_BLADE and GRAVITY_HAMMER get
     * a bare Item.Properties without the m_41487_(1) call that defaultProperties() applies.
     * ONI_WRATH adds only Rarity.EPIC.
     */
    public static final RegistryObject<Item> BLOCK_STICK = ITEMS.register("block_stick", () -> new BlockStickItem(new Item.Properties()));
    public static final RegistryObject<Item> HUNTER_TRACKER = ITEMS.register("hunter_tracker", () -> new HunterTrackerItem(new Item.Properties()));
    public static final RegistryObject<Item> ONI_WRATH = ITEMS.register("oni_wrath", () -> new OniWrathItem(new Item.Properties().m_41497_(Rarity.EPIC)));
    public static final RegistryObject<Item> EASY_PICKAXE = ITEMS.register("easy_pickaxe", () -> new EasyPickaxeItem(new Item.Properties()));
    public static final RegistryObject<Item> RUNNER_SHIELD = ITEMS.register("runner_shield", () -> new RunnerShieldItem(new Item.Properties()));
    /**
     * Both helmets use EnergyDisplayHelmetItem with m_41487_(1). The creative variant's trailing
     * true argument is the only difference in how the two are built.
     */
    public static final RegistryObject<Item> ENERGY_DISPLAY_HELMET = ITEMS.register("energy_display_helmet", () -> new EnergyDisplayHelmetItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> CREATIVE_ENERGY_DISPLAY_HELMET = ITEMS.register("creative_energy_display_helmet", () -> new EnergyDisplayHelmetItem(new Item.Properties().m_41487_(1), true));
    /**
     * ENERGY_BATTERY is the only item given 16 in m_41487_. Elsewhere the call takes 1.
     */
    public static final RegistryObject<Item> ENERGY_BATTERY = ITEMS.register("energy_battery", () -> new EnergyBatteryItem(new Item.Properties().m_41487_(16)));
    public static final RegistryObject<Item> HUNTER_DRONE_BODY = ITEMS.register("hunter_drone_body", () -> new HunterDroneBodyItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> HUNTER_DRONE_CONTROLLER = ITEMS.register("hunter_drone_controller", () -> new HunterDroneControllerItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> PULSE_BLADE = ITEMS.register("pulse_blade", () -> new PulseBladeItem(new Item.Properties()));
    public static final RegistryObject<Item> GRAVITY_HAMMER = ITEMS.register("gravity_hammer", () -> new GravityHammerItem(new Item.Properties()));
    /**
     * These three entries pass only a Kind and no Properties, so FieldUtilityItem builds its own
     * properties per kind. Three separate registry entries share the one class.
     */
    public static final RegistryObject<Item> PURIFICATION_PULSE = ITEMS.register("purification_pulse", () -> new FieldUtilityItem(FieldUtilityItem.Kind.PURIFIER));
    public static final RegistryObject<Item> EMERGENCY_BOOSTER = ITEMS.register("emergency_booster", () -> new FieldUtilityItem(FieldUtilityItem.Kind.BOOSTER));
    public static final RegistryObject<Item> DRONE_REPAIR_KIT = ITEMS.register("drone_repair_kit", () -> new FieldUtilityItem(FieldUtilityItem.Kind.REPAIR));
    /**
     * Method references need a no-argument constructor in CloneProjectorItem, TimeWatchItem and
     * AutoBoatItem, so each of these classes sets its own properties.
     */
    public static final RegistryObject<Item> CLONE_PROJECTOR = ITEMS.register("clone_projector", CloneProjectorItem::new);
    public static final RegistryObject<Item> TIME_WATCH = ITEMS.register("time_watch", TimeWatchItem::new);

    /**
     * "auto_boat" is also the name of an entity type in ModEntities. The two live in different
     * registries and do not clash.
     */
    public static final RegistryObject<Item> AUTO_BOAT = ITEMS.register("auto_boat", AutoBoatItem::new);

    /**
     * Returns a new object on every call, because Item.Properties is a mutable builder and sharing
     * one instance would let later edits reach other items.
     */
    private static Item.Properties defaultProperties() {
        return new Item.Properties().m_41487_(1);
    }
}
