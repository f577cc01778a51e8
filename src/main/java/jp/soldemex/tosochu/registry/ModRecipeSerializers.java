/*
 * Registers the single recipe serializer tosochu:helmet_charging, which builds
 * HelmetChargingRecipe through SimpleCraftingRecipeSerializer. Recipe JSON therefore carries no
 * ingredient list, and HelmetChargingRecipe decides matching and output in its own code.
 */
package jp.soldemex.tosochu.registry;

import jp.soldemex.tosochu.recipe.HelmetChargingRecipe;

import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SimpleCraftingRecipeSerializer;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModRecipeSerializers {
    private ModRecipeSerializers() {
    }
    public static final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS = DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, "tosochu");
    /**
     * HelmetChargingRecipe::new must fit the serializer's factory signature, since the serializer
     * supplies every constructor argument itself.
     */
    public static final RegistryObject<RecipeSerializer<HelmetChargingRecipe>> HELMET_CHARGING = RECIPE_SERIALIZERS.register("helmet_charging", () -> new SimpleCraftingRecipeSerializer<>(HelmetChargingRecipe::new));
}
