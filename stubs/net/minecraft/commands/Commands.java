// Stand-in for Minecraft 1.20.1's Commands: runs commands, reports errors as the game does.
package net.minecraft.commands;

import com.mojang.brigadier.*;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.*;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.*;
import net.minecraft.server.Main;

public class Commands {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public CommandDispatcher<CommandSourceStack> getDispatcher() { return dispatcher; }
    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) { return LiteralArgumentBuilder.literal(name); }
    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) { return RequiredArgumentBuilder.argument(name, type); }

    public int performPrefixedCommand(CommandSourceStack source, String command) {
        command = command.startsWith("/") ? command.substring(1) : command;
        ParseResults<CommandSourceStack> parse = dispatcher.parse(command, source);
        try {
            return dispatcher.execute(parse);
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_(e.getRawMessage().getString()));
            String in = e.getInput();
            if (in != null && e.getCursor() >= 0) {
                int i = Math.min(in.length(), e.getCursor());
                MutableComponent c = Component.m_237119_().m_130940_(ChatFormatting.GRAY);
                if (i > 10) c.m_130946_("...");
                c.m_130946_(in.substring(Math.max(0, i - 10), i));
                if (i < in.length()) c.m_7220_(Component.m_237113_(in.substring(i)).m_130944_(ChatFormatting.RED, ChatFormatting.UNDERLINE));
                c.m_7220_(Component.m_237113_("<--[HERE]").m_130944_(ChatFormatting.RED, ChatFormatting.ITALIC));
                source.m_81352_(c);
            }
        } catch (Exception e) {
            // Prints to this program's output, where the game logs the exception and sends the
            // translatable command.failed message with the exception on hover.
            Main.print("[error] Command exception: /" + command + ": " + e);
            source.m_81352_(Component.m_237113_("An unexpected error occurred trying to execute that command"));
        }
        return 0;
    }
}
