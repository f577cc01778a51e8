// Stand-in for Minecraft 1.20.1's CommandSourceStack: who runs a command, where, with what permission; feedback output.
package net.minecraft.commands;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Supplier;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    private final CommandSource source;
    private final Vec3 worldPosition;
    private final int permissionLevel;
    private final Component displayName;
    private final MinecraftServer server;
    private final Entity entity;

    public CommandSourceStack(CommandSource source, Vec3 pos, Vec2 rot, ServerLevel level, int permission, String name, Component displayName,
                              MinecraftServer server, Entity entity) {
        this.source = source; this.worldPosition = pos; this.permissionLevel = permission;
        this.displayName = displayName; this.server = server; this.entity = entity;
    }

    public boolean m_6761_(int level) { return permissionLevel >= level; }
    public MinecraftServer m_81377_() { return server; }
    public Entity m_81373_() { return entity; }
    public Vec3 m_81371_() { return worldPosition; }
    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer p) return p;
        throw new CommandSyntaxException(new LiteralMessage("A player is required to run this command here"));
    }

    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) {
        boolean self = source.m_6999_(), ops = broadcastToOps && source.m_6102_();
        if (!self && !ops) return;
        Component text = message.get();
        if (self) source.m_213846_(text);
        if (!ops) return;
        Component admin = Component.m_237113_("[" + displayName.getString() + ": " + text.getString() + "]").m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC);
        for (ServerPlayer p : server.m_6846_().m_11314_()) if (p != source && p.m_20203_().m_6761_(1)) p.m_213846_(admin);
    }
    public void m_81352_(Component message) { if (source.m_7028_()) source.m_213846_(Component.m_237119_().m_7220_(message).m_130940_(ChatFormatting.RED)); }
}
