// Stand-in for Minecraft 1.20.1's Font: 6 pixels per character, 9 per line.
package net.minecraft.client.gui;

public class Font {
    public int m_92895_(String text) { return text == null ? 0 : text.codePointCount(0, text.length()) * 6; }
}
