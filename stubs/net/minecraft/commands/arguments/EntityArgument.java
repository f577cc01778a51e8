// Stand-in for Minecraft 1.20.1's EntityArgument: one player.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<EntitySelector> {
    public static EntityArgument m_91466_() { return new EntityArgument(); }
    public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> c, String name) throws CommandSyntaxException { return c.getArgument(name, EntitySelector.class).findSinglePlayer(c.getSource()); }
    @Override public EntitySelector parse(StringReader r) throws CommandSyntaxException {
        EntitySelector s = EntitySelector.parse(r);
        char t = s.type();
        // Judges by the selector's type letter alone; vanilla checks the parsed result limit and
        // whether non-players can match.
        if (t != 'a' && t != 'e' && t != 'u') return s;
        r.setCursor(0);
        throw r.error(t == 'u' ? "Only players may be affected by this command, but the provided selector includes entities" : "Only one player is allowed, but the provided selector allows more than one");
    }
}
