// Stand-in for Minecraft 1.20.1's CommandSourceStack: who runs a command.
package net.minecraft.commands;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Supplier;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.*;

public class CommandSourceStack {
    private final CommandSource source;
    private final Vec3 pos;
    private final int permission;
    private final Component displayName;
    private final MinecraftServer server;
    private final Entity entity;

    public CommandSourceStack(CommandSource source, Vec3 pos, Vec2 rot, ServerLevel level, int permission, String name, Component displayName, MinecraftServer server, Entity entity) {
        this.source = source; this.pos = pos; this.permission = permission; this.displayName = displayName; this.server = server; this.entity = entity;
    }
    public boolean m_6761_(int level) { return permission >= level; }
    public MinecraftServer m_81377_() { return server; }
    public Entity m_81373_() { return entity; }
    public Vec3 m_81371_() { return pos; }
    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer p) return p;
        throw new CommandSyntaxException(new LiteralMessage("A player is required to run this command here"));
    }
    public void m_288197_(Supplier<Component> message, boolean toOps) {
        Component text = message.get();
        source.m_213846_(text);
        if (!toOps) return;
        Component admin = Component.m_237113_("[" + displayName.getString() + ": " + text.getString() + "]").m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC);
        // Sends to every other player with permission level 1 or more; the game sends only to
        // operators, and only when the sendCommandFeedback rule is on.
        for (ServerPlayer p : server.m_6846_().m_11314_()) if (p != source && p.m_20203_().m_6761_(1)) p.m_213846_(admin);
    }
    public void m_81352_(Component message) { source.m_213846_(Component.m_237119_().m_7220_(message).m_130940_(ChatFormatting.RED)); }
}
