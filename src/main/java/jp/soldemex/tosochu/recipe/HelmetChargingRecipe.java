/*
 * A special crafting recipe that recharges an energy display helmet. It matches a grid holding
 * exactly one helmet and one battery and nothing else. The result is a copy of the helmet whose
 * stored energy is raised by EnergyDisplayHelmetItem.CHARGE_AMOUNT. The serializer comes from
 * ModRecipeSerializers.
 */
package jp.soldemex.tosochu.recipe;

import jp.soldemex.tosochu.item.EnergyDisplayHelmetItem;
import jp.soldemex.tosochu.registry.ModItems;
import jp.soldemex.tosochu.registry.ModRecipeSerializers;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

public final class HelmetChargingRecipe extends CustomRecipe {
    public HelmetChargingRecipe(ResourceLocation id, CraftingBookCategory category) {
        super(id, category);
    }

    /**
     * Counts helmets and batteries across all slots and skips slots for which m_41619_ holds.
     */
    @Override
    public boolean matches(CraftingContainer container, Level level) {
        int helmets = 0;
        int batteries = 0;
        for (int i = 0; i < container.m_6643_(); i++) {
            ItemStack stack = container.m_8020_(i);
            if (stack.m_41619_()) {
                continue;
            } else if (stack.m_150930_(ModItems.ENERGY_DISPLAY_HELMET.get())) {
                helmets++;
            } else if (stack.m_150930_(ModItems.ENERGY_BATTERY.get())) {
                batteries++;
            } else {
                // Any other item in the grid rules out the recipe immediately.
                return false;
            }
        }
        // Two helmets, two batteries, or a battery alone all fail. Only the pair of one each
        // matches.
        return helmets == 1 && batteries == 1;
    }

    /**
     * Uses the first helmet found and ignores the battery. The original helmet stack is left
     * untouched because the result is built from its m_41777_ copy.
     */
    @Override
    public ItemStack assemble(CraftingContainer container, RegistryAccess access) {
        for (int i = 0; i < container.m_6643_(); i++) {
            ItemStack stack = container.m_8020_(i);
            if (stack.m_150930_(ModItems.ENERGY_DISPLAY_HELMET.get())) {
                ItemStack charged = stack.m_41777_();
                charged.m_41764_(1);
                // Energy is read from the original stack and raised by the charge. For example,
                // stored energy E becomes E + CHARGE_AMOUNT.
                EnergyDisplayHelmetItem.setEnergy(charged, EnergyDisplayHelmetItem.getEnergy(stack) + EnergyDisplayHelmetItem.CHARGE_AMOUNT);
                return charged;
            }
        }
        // Reached only when no helmet is present in the grid.
        return ItemStack.f_41583_;
    }

    /**
     * A grid needs at least two slots: a 2x1 grid passes, a 1x1 grid does not.
     */
    @Override
    public boolean m_8004_(int width, int height) {
        return width * height >= 2;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return ModRecipeSerializers.HELMET_CHARGING.get();
    }
}
