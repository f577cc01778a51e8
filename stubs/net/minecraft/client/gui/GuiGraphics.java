// Stand-in for Minecraft 1.20.1's GuiGraphics: records the text drawn and counts the visible rectangles.
package net.minecraft.client.gui;

import com.mojang.blaze3d.platform.Window;
import java.util.*;
import net.minecraft.network.chat.Component;

public class GuiGraphics {
    private final Window window;
    public final List<String> texts = new ArrayList<>();
    public int fills;

    public GuiGraphics(Window window) { this.window = window; }

    /**
     * Draws nothing and counts only rectangles with nonzero alpha and area; Minecraft's fill draws
     * every rectangle given.
     */
    public void m_280509_(int x1, int y1, int x2, int y2, int argb) { if (argb >>> 24 != 0 && x1 != x2 && y1 != y2) fills++; }

    public int m_280488_(Font font, String text, int x, int y, int color) { return m_280056_(font, text, x, y, color, true); }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        if (text == null) return 0;
        texts.add(text);
        return x + font.m_92895_(text) + (shadow ? 1 : 0);
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) { return m_280056_(font, text.getString(), x, y, color, shadow); }

    public void m_280137_(Font font, String text, int centerX, int y, int color) { m_280488_(font, text, centerX - font.m_92895_(text) / 2, y, color); }

    public int m_280182_() { return window.m_85445_(); }

    public int m_280206_() { return window.m_85446_(); }
}
