/*
 * Leather helmet whose energy, 0 to MAX_ENERGY, is kept in the stack tag under tosochu_energy and
 * shown as a bar and a tooltip percentage. A stack with no stored value reads as full. damageItem
 * returns 0, so the helmet takes no durability damage.
 */
package jp.soldemex.tosochu.item;

import java.util.List;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public final class EnergyDisplayHelmetItem extends ArmorItem {
    public static final int MAX_ENERGY = 1000;
    public static final int ENERGY_PER_SECOND = 5;
    public static final int CHARGE_AMOUNT = 300;
    private static final String ENERGY_TAG = "tosochu_energy";
    /**
     * Read only by hasInfiniteEnergy and the tooltip; getEnergy and setEnergy behave the same
     * either way.
     */
    private final boolean infiniteEnergy;

    public EnergyDisplayHelmetItem(Properties properties) { this(properties, false); }
    public EnergyDisplayHelmetItem(Properties properties, boolean infiniteEnergy) { super(ArmorMaterials.LEATHER, ArmorItem.Type.HELMET, properties); this.infiniteEnergy=infiniteEnergy; }
    public boolean hasInfiniteEnergy() { return infiniteEnergy; }
    /**
     * A missing tag or key reads as MAX_ENERGY, so a fresh helmet starts full; stored values are
     * clamped to 0..1000 when read.
     */
    public static int getEnergy(ItemStack stack) { return stack.m_41783_()!=null && stack.m_41783_().m_128441_(ENERGY_TAG) ? Math.max(0, Math.min(MAX_ENERGY, stack.m_41783_().m_128451_(ENERGY_TAG))) : MAX_ENERGY; }
    /**
     * Clamps before writing: setEnergy(stack, 1300) stores 1000, and -5 stores 0.
     */
    public static void setEnergy(ItemStack stack, int energy){ stack.m_41784_().m_128405_(ENERGY_TAG, Math.max(0, Math.min(MAX_ENERGY, energy))); }
    public static boolean hasEnergy(ItemStack stack){ return getEnergy(stack)>0; }
    @Override public boolean m_142522_(ItemStack stack){ return true; }
    /**
     * Scales energy to 13 bar steps: 500 gives round(6.5) = 7, and 0 gives 0.
     */
    @Override public int m_142158_(ItemStack stack){ return Math.round(13.0F * getEnergy(stack) / MAX_ENERGY); }
    @Override public int m_142159_(ItemStack stack){ return 0x26B8FF; }
    @Override public <T extends LivingEntity> int damageItem(ItemStack stack,int amount,T entity,Consumer<T> onBroken){ return 0; }
    /**
     * The percentage uses integer division, so 5 energy shows 0 percent and adds the empty line
     * even though hasEnergy still returns true.
     */
    @Override public void m_7373_(ItemStack stack,@Nullable Level level,List<Component> tooltip,TooltipFlag flag){ if(infiniteEnergy) tooltip.add(Component.m_237115_("tooltip.tosochu.energy.infinite").m_130940_(ChatFormatting.LIGHT_PURPLE)); int percent=getEnergy(stack)*100/MAX_ENERGY; tooltip.add(Component.m_237110_("tooltip.tosochu.energy", percent).m_130940_(ChatFormatting.AQUA)); tooltip.add(Component.m_237115_("tooltip.tosochu.energy_helmet.scan").m_130940_(ChatFormatting.GRAY)); tooltip.add(Component.m_237115_("tooltip.tosochu.energy_helmet.stats").m_130940_(ChatFormatting.GRAY)); if(percent==0) tooltip.add(Component.m_237115_("tooltip.tosochu.energy_helmet.empty").m_130940_(ChatFormatting.RED)); }
}
