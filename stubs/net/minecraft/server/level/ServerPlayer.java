// Stand-in for Minecraft 1.20.1's ServerPlayer: a connected player: its server, connection, game mode, messages, teleports.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.*;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec2;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player {
    public final MinecraftServer server, f_8924_;
    public final ServerPlayerGameMode gameMode;
    public ServerGamePacketListenerImpl connection, f_8906_;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, level.spawn(), 0.0F, profile);
        this.server = f_8924_ = server;
        this.gameMode = new ServerPlayerGameMode(this);
        this.connection = f_8906_ = new ServerGamePacketListenerImpl(this);
    }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }
    public ServerLevel serverLevel() { return m_284548_(); }

    // Messages print as the player's client would show them.
    @Override public void m_213846_(Component message) { m_5661_(message, false); }
    @Override public void m_5661_(Component message, boolean actionBar) {
        Main.print("[" + m_36316_().getName() + (actionBar ? " actionbar] " : " chat] ") + message.getString());
    }

    @Override public boolean m_7500_() { return gameMode.m_9295_(); }
    @Override public boolean m_5833_() { return gameMode.m_9290_() == GameType.SPECTATOR; }

    public CommandSourceStack m_20203_() {
        return new CommandSourceStack(this, m_20182_(), new Vec2(m_146909_(), m_146908_()), m_284548_(), server.m_129944_(m_36316_()),
                m_36316_().getName(), m_5446_(), server, this);
    }

    // The level's tick of a player is light (nothing to do here); the full Player tick runs from the connection.
    @Override public void m_8119_() {}
    /**
     * Only Player's tick runs here; the game's doTick also sends health, food and experience
     * updates to the client.
     */
    public void m_9240_() { super.m_8119_(); }

    @Override public void m_6021_(double x, double y, double z) { connection.m_9774_(x, y, z, m_146908_(), m_146909_()); }

    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        m_8127_();
        ServerLevel old = m_284548_();
        if (level != old) {
            old.detach(this);
            m_284535_(level);
            m_7678_(x, y, z, yRot, xRot);
            level.m_7967_(this);
        }
        connection.m_9774_(x, y, z, yRot, xRot);
    }

    // After death (or leaving the End) the new player takes over what the game carries across; Forge's Clone follows.
    public void m_9015_(ServerPlayer that, boolean keepEverything) {
        // This copies inventory, health and food only when keepEverything is set and ignores the
        // keepInventory rule; the game's restoreFrom also copies experience and always carries the
        // ender chest over.
        if (keepEverything) {
            m_150109_().replaceWith(that.m_150109_());
            m_21153_(that.m_21223_());
            m_36324_().m_38705_(that.m_36324_().m_38702_());
            m_36324_().m_38717_(that.m_36324_().getSaturationLevel());
        }
        gameMode.m_143473_(that.gameMode.m_9290_());
        CompoundTag old = that.getPersistentData();
        if (old.m_128441_("PlayerPersisted")) getPersistentData().m_128365_("PlayerPersisted", old.m_128469_("PlayerPersisted").m_6426_());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(this, that, !keepEverything));
    }
}
