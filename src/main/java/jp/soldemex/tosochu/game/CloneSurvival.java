/*
 * Gives a player clone survival behaviour driven from outside once per tick or so: copying its
 * owner's posture and movement, swimming toward a target, boarding or spawning a boat and steering
 * it, and crafting useful items from its own inventory. Each method is static and reads or writes
 * only the clone, its level and the inventory list passed in, so callers choose which behaviours
 * run and in what order. Several steps only fire on tick multiples of the clone's age (10, 40 or
 * 100), which spreads the costlier work such as path requests, boat searches and recipe scans.
 */
package jp.soldemex.tosochu.game;

import java.util.ArrayList;
import java.util.Comparator;

import jp.soldemex.tosochu.entity.AutoBoatEntity;
import jp.soldemex.tosochu.entity.PlayerCloneEntity;
import jp.soldemex.tosochu.registry.ModEntities;
import jp.soldemex.tosochu.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.BoatItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.crafting.ShapelessRecipe;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public final class CloneSurvival {

    private CloneSurvival() {
    }

    public static void imitate(PlayerCloneEntity clone, ServerPlayer owner) {
        // The owner must be in the same level and within 96 blocks; the check compares squared
        // distance against 9216 to avoid a square root.
        if (owner == null || owner.m_9236_() != clone.m_9236_() || clone.m_20280_(owner) > 96.0 * 96.0) return;

        clone.m_20260_(owner.m_6047_());
        clone.m_6858_(owner.m_20142_());
        clone.m_21563_().m_24950_(
                owner.m_146892_().f_82479_,
                owner.m_146892_().f_82480_,
                owner.m_146892_().f_82481_,
                15.0F,
                15.0F
        );

        // Path requests are refreshed every 10 ticks and only when the clone is more than 4 blocks
        // away (squared distance above 16), so a close clone keeps its current path instead of
        // recomputing it each tick.
        if (clone.f_19797_ % 10 == 0 && clone.m_20280_(owner) > 16.0) {
            // Follow to a point a few blocks behind the owner.
            Vec3 behind = owner.m_20182_().m_82546_(owner.m_20252_(1.0F)
                    .m_82542_(1.0, 0.0, 1.0)
                    .m_82490_(3.0));
            clone.m_21573_().m_26519_(
                    behind.f_82479_,
                    behind.f_82480_,
                    behind.f_82481_,
                    owner.m_20142_() ? 1.25D : 1.0D
            );
        }

        // Swinging is mirrored only on the rising edge, when the owner swings and the clone is not
        // already mid-swing, so a held swing does not restart the clone's animation every tick.
        if (owner.f_20911_ && !clone.f_20911_) {
            clone.m_6674_(owner.f_20912_);
        }

        // An upward owner velocity above 0.15 is treated as a jump, and the clone copies it only
        // while on the ground.
        if (owner.m_20184_().f_82480_ > 0.15D && clone.m_20096_()) {
            clone.m_21569_().m_24901_();
        }
    }

    public static void swim(PlayerCloneEntity clone, Vec3 target) {
        // Out of water, without a target or while riding, swimming is switched off so the clone
        // returns to normal movement.
        if (!clone.m_20069_() || target == null || clone.m_20159_()) {
            clone.m_20282_(false);
            return;
        }
        // Navigation is stopped so the path follower does not fight the velocity written below.
        clone.m_21573_().m_26573_();
        clone.m_20282_(true);
        Vec3 direction = target.m_82546_(clone.m_20182_()).m_82541_();
        // Rise to the surface when running out of air.
        double yVelocity = clone.m_20146_() < 80 ? 0.08D : Mth.m_14008_(direction.f_82480_ * 0.05D, -0.04D, 0.06D);
        // Existing velocity decays by 0.82 each call and a small push toward the target is added,
        // so speed settles instead of growing without bound.
        clone.m_20256_(clone.m_20184_().m_82490_(0.82D).m_82520_(direction.f_82479_ * 0.035D, yVelocity, direction.f_82481_ * 0.035D));
        // The yaw formula atan2(-x, z) uses the game's convention; a target straight along +z
        // gives 0 degrees and one along +x gives -90.
        clone.m_146922_((float) Math.toDegrees(Math.atan2(-direction.f_82479_, direction.f_82481_)));
        clone.m_5616_(clone.m_146908_());
    }

    public static void boardBoat(PlayerCloneEntity clone, NonNullList<ItemStack> items) {
        // Runs only in water, when not already riding, and once every 40 ticks.
        if (!clone.m_20069_() || clone.m_20159_() || clone.f_19797_ % 40 != 0) return;
        var nearby = clone.m_9236_().m_6443_(
                Boat.class,
                clone.m_20191_().m_82400_(3.0),
                boat -> !boat.m_20160_() && boat.m_6084_()
        );
        // A free, living boat within 3 blocks is preferred over spending an item; the first one
        // found is taken.
        if (!nearby.isEmpty()) {
            clone.m_20329_(nearby.get(0));
            return;
        }
        // The first stack that is any boat item or the auto boat item is used, but the spawned
        // entity is always an auto boat. The method returns after that one attempt whether or not
        // the spawn worked, so later boat stacks are not tried.
        for (ItemStack stack : items) {
            if (!(stack.m_41720_() instanceof BoatItem) && !stack.m_150930_(ModItems.AUTO_BOAT.get())) {
                continue;
            }
            AutoBoatEntity boat = ModEntities.AUTO_BOAT.get().m_20615_(clone.m_9236_());
            if (boat == null) return;
            boat.getPersistentData().m_128379_("tosochu_clone_boat", true);
            boat.m_7678_(clone.m_20185_(), clone.m_20186_(), clone.m_20189_(), clone.m_146908_(), 0.0F);
            // One item is consumed only when the boat has room at the clone's position and the
            // level accepts it, so a failed spawn costs nothing.
            if (clone.m_9236_().m_45786_(boat) && clone.m_9236_().m_7967_(boat)) {
                stack.m_41774_(1);
                clone.m_20329_(boat);
            }
            return;
        }
    }

    public static void driveBoat(PlayerCloneEntity clone, Vec3 target) {
        // Only ordinary boats are steered here; auto boats, a missing target and manual mode all
        // leave the boat alone.
        if (!(clone.m_20202_() instanceof Boat boat) || boat instanceof AutoBoatEntity || target == null || clone.isManual()) {
            return;
        }
        Vec3 direction = target.m_82546_(boat.m_20182_()).m_82542_(1.0, 0.0, 1.0);
        // Within 2 blocks horizontally (squared distance below 4) the boat coasts, keeping 80% of
        // its velocity per call.
        if (direction.m_82556_() < 4.0) {
            boat.m_20256_(boat.m_20184_().m_82490_(0.8));
            return;
        }
        float desired = (float) Math.toDegrees(Math.atan2(-direction.f_82479_, direction.f_82481_));
        // Turning is limited to 5 degrees per call, and the wrap picks the short way round: at yaw
        // -170 with a desired 170 the raw difference of 340 wraps to -20 and is clamped to -5,
        // giving -175.
        boat.m_146922_(boat.m_146908_() + Mth.m_14036_(Mth.m_14177_(desired - boat.m_146908_()), -5.0F, 5.0F));
        // Water is probed 1.8 blocks ahead along the new heading.
        Vec3 ahead = boat.m_20182_().m_82549_(Vec3.m_82498_(0.0F, boat.m_146908_()).m_82490_(1.8));
        if (!boat.m_9236_().m_6425_(BlockPos.m_274446_(ahead)).m_205070_(FluidTags.f_13131_)) {
            // No water ahead: slow down and get off once stuck.
            boat.m_20256_(boat.m_20184_().m_82542_(0.6, 1.0, 0.6));
            if (boat.m_20184_().m_165924_() < 0.03) {
                clone.m_8127_();
            }
            return;
        }
        // On open water, horizontal velocity is set to a fixed 0.22 along the heading, while
        // vertical velocity is kept so the boat's own buoyancy still applies.
        Vec3 movement = Vec3.m_82498_(0.0F, boat.m_146908_()).m_82490_(0.22);
        boat.m_20334_(movement.f_82479_, boat.m_20184_().f_82480_, movement.f_82481_);
    }

    /**
     * Returns true after at most one successful craft per call, and only on every 100th tick
     * outside manual mode. The inventory list must hold at least 36 slots, because the first 36
     * are copied and written back.
     */
    public static boolean craft(PlayerCloneEntity clone, NonNullList<ItemStack> items, String preferredId) {
        if (clone.f_19797_ % 100 != 0 || clone.isManual()) return false;
        boolean nearTable = !clone.m_9236_().m_45556_(clone.m_20191_().m_82400_(3.0))
                .noneMatch(state -> state.m_60713_(Blocks.f_50091_));
        // Near a crafting table the clone uses a 3x3 grid, otherwise 2x2.
        int gridWidth = nearTable ? 3 : 2;
        int checked = 0;
        var recipes = new ArrayList<CraftingRecipe>(
                clone.m_9236_().m_7465_().m_44013_(RecipeType.f_44107_)
        );
        // Recipes for the imitated item are tried first.
        recipes.sort(Comparator.comparingInt(recipe -> {
            ItemStack output = recipe.m_8043_(clone.m_9236_().m_9598_());
            return ForgeRegistries.ITEMS.getKey(output.m_41720_()).toString().equals(preferredId) ? 0 : 1;
        }));
        for (CraftingRecipe recipe : recipes) {
            if (!(recipe instanceof ShapedRecipe) && !(recipe instanceof ShapelessRecipe)) continue;
            ItemStack output = recipe.m_8043_(clone.m_9236_().m_9598_());
            String outputId = ForgeRegistries.ITEMS.getKey(output.m_41720_()).toString();
            // Besides the preferred item, only boats, swords, edible items and one fixed item or
            // tag are worth crafting; every other recipe is skipped before any work is done.
            if (!outputId.equals(preferredId)
                    && !(output.m_41720_() instanceof BoatItem)
                    && !(output.m_41720_() instanceof SwordItem)
                    && !output.m_41614_()
                    && !output.m_150930_(Items.f_42398_)
                    && !output.m_204117_(ItemTags.f_13168_)) {
                continue;
            }
            // Only candidate recipes count toward the cap, so at most 512 of them are simulated
            // per call.
            if (++checked > 512) break;
            // A recipe is skipped when one stack already matches the output item and its
            // components and holds at least one craft's worth.
            boolean alreadyEnough = items.stream().anyMatch(
                    stack -> ItemStack.m_150942_(stack, output)
                            && stack.m_41613_() >= output.m_41613_()
            );
            if (alreadyEnough) continue;
            // Shapeless recipes are treated as a single row the width of the grid, so they are
            // limited only by their ingredient count.
            int recipeWidth = recipe instanceof ShapedRecipe shaped ? shaped.m_44220_() : gridWidth;
            int recipeHeight = recipe instanceof ShapedRecipe shaped ? shaped.m_44221_() : 1;
            if (recipeWidth > gridWidth || recipeHeight > gridWidth || recipe.m_7527_().size() > gridWidth * gridWidth) {
                continue;
            }
            // This menu exists only to satisfy the crafting container constructor; it is never
            // opened by a player.
            var menu = new AbstractContainerMenu(null, -1) {
                @Override
                public boolean m_6875_(Player player) {
                    return false;
                }

                @Override
                public ItemStack m_7648_(Player player, int index) {
                    return ItemStack.f_41583_;
                }
            };
            var crafting = new TransientCraftingContainer(menu, gridWidth, gridWidth);
            // Craft on a copy of the inventory and only apply it when everything fits.
            NonNullList<ItemStack> simulation = NonNullList.m_122780_(36, ItemStack.f_41583_);
            for (int i = 0; i < 36; i++) {
                simulation.set(i, items.get(i).m_41777_());
            }
            boolean matched = true;
            // Each ingredient takes one item from the first slot that matches it, in slot order.
            // Empty ingredients are blanks in shaped patterns and are left unfilled.
            for (int i = 0; i < recipe.m_7527_().size(); i++) {
                Ingredient ingredient = recipe.m_7527_().get(i);
                if (ingredient.m_43947_()) continue;
                int source = -1;
                for (int j = 0; j < 36; j++) {
                    if (!simulation.get(j).m_41619_() && ingredient.test(simulation.get(j))) {
                        source = j;
                        break;
                    }
                }
                if (source < 0) {
                    matched = false;
                    break;
                }
                ItemStack consumed = simulation.get(source).m_255036_(1);
                simulation.get(source).m_41774_(1);
                // Shaped indices are re-laid onto the wider grid: with a pattern 2 wide on a
                // 3-wide grid, index 3 is row 1, column 1 and lands in slot 1*3+1 = 4.
                int slot = recipe instanceof ShapedRecipe
                        ? (i / recipeWidth) * gridWidth + (i % recipeWidth)
                        : i;
                crafting.m_6836_(slot, consumed);
            }
            // The recipe's own match test runs on the filled grid as a final check, because the
            // first-fit ingredient pick above can place items the recipe rejects.
            if (!matched || !recipe.m_5818_(crafting, clone.m_9236_())) {
                continue;
            }
            ItemStack result = recipe.m_5874_(crafting, clone.m_9236_().m_9598_());
            if (result.m_41619_() || !insert(simulation, result.m_41777_())) {
                continue;
            }
            boolean remainingFits = true;
            // Leftover items such as containers must also fit into the copy, or the whole craft is
            // abandoned.
            for (ItemStack remaining : recipe.m_7457_(crafting)) {
                if (!remaining.m_41619_() && !insert(simulation, remaining.m_41777_())) {
                    remainingFits = false;
                    break;
                }
            }
            if (!remainingFits) continue;
            for (int i = 0; i < 36; i++) {
                items.set(i, simulation.get(i));
            }
            return true;
        }
        return false;
    }

    /**
     * Tops up matching stacks up to their max size first, then puts any rest into the first empty
     * slot. Amounts merged before a failure stay in the list, which is acceptable here because
     * callers only pass the simulation copy.
     */
    private static boolean insert(NonNullList<ItemStack> items, ItemStack stack) {
        for (ItemStack candidate : items) {
            if (ItemStack.m_150942_(candidate, stack)) {
                int moved = Math.min(stack.m_41613_(), candidate.m_41741_() - candidate.m_41613_());
                if (moved > 0) {
                    candidate.m_41769_(moved);
                    stack.m_41774_(moved);
                }
                if (stack.m_41619_()) return true;
            }
        }
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).m_41619_()) {
                items.set(i, stack.m_41777_());
                return true;
            }
        }
        return stack.m_41619_();
    }
}
