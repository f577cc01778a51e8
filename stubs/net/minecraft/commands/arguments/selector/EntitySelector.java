// Stand-in for Minecraft 1.20.1's EntitySelector: name, UUID or @p/@a/@r/@s/@e (EntityArgument takes name, @p/@r/@s).
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.*;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.*;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public record EntitySelector(char type, String name) {
    public static EntitySelector parse(StringReader r) throws CommandSyntaxException {
        int start = r.getCursor();
        if (r.canRead() && r.peek() == '@') {
            r.skip();
            if (!r.canRead()) throw r.error("Missing selector type");
            char c = r.read();
            // Brackets after the letter are not read here, unlike the game, which parses options
            // such as [distance=..].
            if ("parse".indexOf(c) >= 0) return new EntitySelector(c, null);
            r.setCursor(start + 1);
            throw r.error("Unknown selector type '@" + c + "'");
        }
        String s = r.readString();
        try { UUID.fromString(s); return new EntitySelector('u', null); }
        catch (IllegalArgumentException e) {
            if (!s.isEmpty() && s.length() <= 16) return new EntitySelector('n', s);
            r.setCursor(start);
            throw r.error("Invalid name or UUID");
        }
    }

    public ServerPlayer findSinglePlayer(CommandSourceStack source) throws CommandSyntaxException {
        if (name == null && !source.m_6761_(2)) throw new CommandSyntaxException(new LiteralMessage("Selector not allowed"));
        List<ServerPlayer> found = new ArrayList<>();
        for (ServerPlayer p : source.m_81377_().m_6846_().m_11314_())
            if (type == 'n' ? p.m_36316_().getName().equalsIgnoreCase(name) : type == 's' ? p == source.m_81373_() : p.m_6084_()) found.add(p);
        Vec3 pos = source.m_81371_();
        if (type == 'p') found.sort(Comparator.comparingDouble(p -> p.m_20275_(pos.f_82479_, pos.f_82480_, pos.f_82481_)));
        else if (type == 'r') Collections.shuffle(found);
        if (found.isEmpty()) throw new CommandSyntaxException(new LiteralMessage("No player was found"));
        return found.get(0);
    }
}
