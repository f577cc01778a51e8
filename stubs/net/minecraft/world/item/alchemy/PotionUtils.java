// Stand-in for Minecraft 1.20.1's PotionUtils: effects of a potion stack (tag "Potion" plus "CustomPotionEffects").
package net.minecraft.world.item.alchemy;

import java.util.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;


public class PotionUtils {
    public static Potion getPotion(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        ResourceLocation id = tag == null ? null : ResourceLocation.m_135820_(tag.m_128461_("Potion"));
        Potion potion = id == null ? null : BuiltInRegistries.POTION.m_7745_(id);
        return potion == null ? Potions.EMPTY : potion;
    }

    public static List<MobEffectInstance> m_43547_(ItemStack stack) {
        List<MobEffectInstance> effects = new ArrayList<>(getPotion(stack).getEffects());
        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128441_("CustomPotionEffects")) {
            ListTag list = tag.m_128437_("CustomPotionEffects", 10);
            for (int i = 0; i < list.size(); i++) {
                MobEffectInstance effect = MobEffectInstance.load(list.m_128728_(i));
                if (effect != null) effects.add(effect);
            }
        }
        return effects;
    }
}
