// Stand-in for Minecraft 1.20.1's Style: kept, not rendered.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/**
 * Insertion text and font are not kept here, unlike Minecraft's Style, so they are lost in both
 * directions of the JSON form.
 */
public record Style(ChatFormatting color, Boolean bold, Boolean italic, Boolean underlined, Boolean strikethrough, Boolean obfuscated, ClickEvent clickEvent, HoverEvent hoverEvent) {
    public static final Style EMPTY = new Style(null, null, null, null, null, null, null, null);

    public Style m_131140_(ChatFormatting c) { return new Style(c, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent); }
    public Style m_131136_(Boolean b) { return new Style(color, b, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent); }
    public Style m_131142_(ClickEvent e) { return new Style(color, bold, italic, underlined, strikethrough, obfuscated, e, hoverEvent); }
    public Style m_131144_(HoverEvent e) { return new Style(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, e); }
    public Style m_131152_(ChatFormatting... formats) {
        Style s = this;
        for (ChatFormatting f : formats) s = switch (f) {
            case OBFUSCATED -> new Style(s.color, s.bold, s.italic, s.underlined, s.strikethrough, true, s.clickEvent, s.hoverEvent);
            case BOLD -> s.m_131136_(true);
            case STRIKETHROUGH -> new Style(s.color, s.bold, s.italic, s.underlined, true, s.obfuscated, s.clickEvent, s.hoverEvent);
            case UNDERLINE -> new Style(s.color, s.bold, s.italic, true, s.strikethrough, s.obfuscated, s.clickEvent, s.hoverEvent);
            case ITALIC -> new Style(s.color, s.bold, true, s.underlined, s.strikethrough, s.obfuscated, s.clickEvent, s.hoverEvent);
            case RESET -> EMPTY;
            default -> s.m_131140_(f);
        };
        return s;
    }
}
