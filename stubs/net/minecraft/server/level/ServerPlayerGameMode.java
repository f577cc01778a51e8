// Stand-in for Minecraft 1.20.1's ServerPlayerGameMode: a player's game mode and its use/break actions in the game's order.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.item.*;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;

public class ServerPlayerGameMode {
    protected final ServerPlayer player;
    private GameType gameModeForPlayer = GameType.SURVIVAL;

    public ServerPlayerGameMode(ServerPlayer player) { this.player = player; }

    public GameType m_9290_() { return gameModeForPlayer; }
    public boolean m_9295_() { return gameModeForPlayer == GameType.CREATIVE; }

    /**
     * Unlike the game, which also sends the new abilities and game mode to the client and the
     * other players, this stub only changes the mode and the abilities, with no packets.
     */
    public boolean m_143473_(GameType type) {
        if (type == gameModeForPlayer) return false;
        gameModeForPlayer = type;
        Abilities a = player.m_150110_();
        a.f_35937_ = type == GameType.CREATIVE;
        a.invulnerable = a.mayfly = type == GameType.CREATIVE || type == GameType.SPECTATOR;
        a.flying = type == GameType.SPECTATOR || type == GameType.CREATIVE && a.flying;
        a.mayBuild = type == GameType.SURVIVAL || type == GameType.CREATIVE;
        return true;
    }

    // Right-click in the air: cooldown, Forge's RightClickItem, then Item.use; the returned stack replaces the held one.
    public InteractionResult useItem(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
        if (gameModeForPlayer == GameType.SPECTATOR || player.m_36335_().m_41519_(stack.m_41720_())) return InteractionResult.PASS;
        PlayerInteractEvent.RightClickItem event = new PlayerInteractEvent.RightClickItem(player, hand);
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        int count = stack.m_41613_(), damage = stack.m_41773_();
        InteractionResultHolder<ItemStack> holder = stack.use(level, player, hand);
        ItemStack result = holder.m_19095_();
        if (result == stack && result.m_41613_() == count && result.getUseDuration() <= 0 && result.m_41773_() == damage) return holder.m_19089_();
        if (holder.m_19089_() == InteractionResult.FAIL && result.getUseDuration() > 0 && !player.m_6117_()) return holder.m_19089_();
        if (stack != result) player.m_21008_(hand, result);
        if (m_9295_() && result != ItemStack.f_41583_) {
            result.m_41764_(count);
            if (result.isDamageableItem() && result.m_41773_() != damage) result.m_41721_(damage);
        }
        // Unlike the game, nothing resends the player's inventory to the client after the item is
        // used.
        if (result.m_41619_()) player.m_21008_(hand, ItemStack.f_41583_);
        return holder.m_19089_();
    }

    // Right-click on a block: Forge's RightClickBlock, the block's own use (unless sneaking with an item), then Item.useOn.
    public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
        BlockPos pos = hit.m_82425_();
        BlockState state = level.m_8055_(pos);
        PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(player, hand, pos, hit);
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        if (gameModeForPlayer == GameType.SPECTATOR) return InteractionResult.PASS;
        boolean holding = !player.m_21205_().m_41619_() || !player.m_21206_().m_41619_();
        // The game calls every block's own use, which may open its menu, for example; here only
        // crafting tables and chests are handled, and they return CONSUME without opening
        // anything.
        if (!(player.m_6144_() && holding) && (state.m_60713_(Blocks.CRAFTING_TABLE) || state.m_60713_(Blocks.CHEST)))
            return InteractionResult.CONSUME;
        if (stack.m_41619_() || player.m_36335_().m_41519_(stack.m_41720_())) return InteractionResult.PASS;
        UseOnContext context = new UseOnContext(player, hand, hit);
        if (!m_9295_()) return stack.useOn(context);
        int count = stack.m_41613_();
        InteractionResult result = stack.useOn(context);
        stack.m_41764_(count);
        return result;
    }

    // Breaking a block (the mining time is skipped): Forge's BreakEvent, Item.mineBlock, removal, drops if the tool is right.
    public boolean destroyBlock(BlockPos pos) {
        ServerLevel level = player.m_284548_();
        BlockState state = level.m_8055_(pos);
        ItemStack tool = player.m_21205_();
        BlockEvent.BreakEvent event = new BlockEvent.BreakEvent(level, pos, state, player);
        // Adventure mode is always cancelled here, while the game lets an adventure player break
        // the blocks that the held item's CanDestroy tag names.
        event.setCanceled(gameModeForPlayer == GameType.SPECTATOR || gameModeForPlayer == GameType.ADVENTURE
                || m_9295_() && tool.m_41720_() instanceof SwordItem);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        if (state.m_60795_() || !m_9295_() && state.m_60800_(level, pos) < 0) return false;
        BlockEntity be = level.m_7702_(pos);
        if (m_9295_()) return level.m_7731_(pos, state.m_60819_().m_76188_(), 3);
        ItemStack copy = tool.m_41777_();
        boolean harvest = !state.m_60834_() || tool.isCorrectToolForDrops(state);
        tool.mineBlock(level, state, pos, player);
        boolean removed = level.m_7731_(pos, state.m_60819_().m_76188_(), 3);
        // The game goes through Block.playerDestroy here, which also records the mined-block
        // statistic and adds food exhaustion, and it drops the block's experience; this stub only
        // drops the items.
        if (removed && harvest) Block.m_49950_(state, level, pos, be, player, copy);
        return true;
    }
}
