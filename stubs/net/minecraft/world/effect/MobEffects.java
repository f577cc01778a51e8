// Stand-in for Minecraft 1.20.1's MobEffects: the vanilla effects, registered in BuiltInRegistries.MOB_EFFECT with their numeric ids.
package net.minecraft.world.effect;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Registers fourteen vanilla effects under the game's numeric ids; the game has more, so a lookup
 * of any other id or name finds nothing here.
 */
public class MobEffects {
    private static final MobEffectCategory B = MobEffectCategory.BENEFICIAL, H = MobEffectCategory.HARMFUL;
    public static final MobEffect f_19596_ = register(1, "speed", new MobEffect(B, 3402751).addAttributeModifier(Attributes.f_22279_, "91AEAA56-376B-4498-935B-2F7F68070635", 0.2F, Operation.MULTIPLY_TOTAL));
    public static final MobEffect f_19597_ = register(2, "slowness", new MobEffect(H, 9154528).addAttributeModifier(Attributes.f_22279_, "7107DE5E-7CE8-4030-940E-514C1F160890", -0.15F, Operation.MULTIPLY_TOTAL));
    public static final MobEffect f_19600_ = register(5, "strength", new MobEffect(B, 16762624).addAttributeModifier(Attributes.f_22281_, "648D7064-6A60-4F59-8ABE-C2C23A6DD7A9", 3.0, Operation.ADDITION));
    public static final MobEffect HEAL = register(6, "instant_health", new MobEffect(B, true));
    public static final MobEffect HARM = register(7, "instant_damage", new MobEffect(H, true));
    public static final MobEffect f_19603_ = register(8, "jump_boost", new MobEffect(B, 16646020));
    public static final MobEffect f_19605_ = register(10, "regeneration", new MobEffect(B, 13458603));
    public static final MobEffect f_19606_ = register(11, "resistance", new MobEffect(B, 9520880));
    public static final MobEffect f_19607_ = register(12, "fire_resistance", new MobEffect(B, 16750848));
    public static final MobEffect f_19611_ = register(16, "night_vision", new MobEffect(B, 12779366));
    public static final MobEffect WEAKNESS = register(18, "weakness", new MobEffect(H, 4738376).addAttributeModifier(Attributes.f_22281_, "22653B89-116E-49DC-9B6B-9971489B5BE5", -4.0, Operation.ADDITION));
    public static final MobEffect POISON = register(19, "poison", new MobEffect(H, 8889187));
    public static final MobEffect GLOWING = register(24, "glowing", new MobEffect(MobEffectCategory.NEUTRAL, 9740385));
    public static final MobEffect f_19591_ = register(28, "slow_falling", new MobEffect(B, 15978425));

    private static MobEffect register(int id, String name, MobEffect effect) {
        effect.id = id;
        MobEffect.BY_ID.put(id, effect);
        return Registry.register(BuiltInRegistries.MOB_EFFECT, name, effect);
    }
}
