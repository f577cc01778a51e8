// Stand-in for Minecraft 1.20.1's EntitySelector: a parsed player name, UUID or @p/@a/@r/@s/@e, resolved against the online players.
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.*;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public record EntitySelector(char type, String name, UUID uuid) {
    public static EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            if (!reader.canRead()) throw reader.error("Missing selector type");
            char c = reader.read();
            if ("parse".indexOf(c) >= 0) return new EntitySelector(c, null, null);
            reader.setCursor(start + 1);
            throw reader.error("Unknown selector type '@" + c + "'");
        }
        String s = reader.readString();
        try { return new EntitySelector('u', null, UUID.fromString(s)); }
        catch (IllegalArgumentException e) {
            if (!s.isEmpty() && s.length() <= 16) return new EntitySelector('n', s, null);
            reader.setCursor(start);
            throw reader.error("Invalid name or UUID");
        }
    }

    public List<ServerPlayer> findPlayers(CommandSourceStack source) throws CommandSyntaxException {
        if (name == null && uuid == null && !source.m_6761_(2)) throw new CommandSyntaxException(new LiteralMessage("Selector not allowed"));
        List<ServerPlayer> found = new ArrayList<>();
        for (ServerPlayer p : source.m_81377_().m_6846_().m_11314_()) {
            if (switch (type) {
                case 'n' -> p.m_36316_().getName().equalsIgnoreCase(name);
                case 'u' -> p.m_20148_().equals(uuid);
                case 's' -> p == source.m_81373_();
                case 'a' -> true;
                default -> p.m_6084_();
            }) found.add(p);
        }
        Vec3 pos = source.m_81371_();
        if (type == 'p') found.sort(Comparator.comparingDouble(p -> p.m_20275_(pos.f_82479_, pos.f_82480_, pos.f_82481_)));
        else if (type == 'r') Collections.shuffle(found);
        return type == 'a' || type == 'e' || found.isEmpty() ? found : found.subList(0, 1);
    }

    public ServerPlayer findSinglePlayer(CommandSourceStack source) throws CommandSyntaxException {
        List<ServerPlayer> players = findPlayers(source);
        if (players.size() != 1) throw new CommandSyntaxException(new LiteralMessage("No player was found"));
        return players.get(0);
    }
}
