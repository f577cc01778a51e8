// Stand-in for Minecraft 1.20.1's KeyMapping: a binding to a key or mouse button held on the host.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    final boolean mouse;
    final int code;
    private int clickCount;

    KeyMapping(boolean mouse, int code) { this.mouse = mouse; this.code = code; }

    // Bindings see no key while a screen is open (the screen takes the keys).
    public boolean m_90857_() { return Minecraft.m_91087_().f_91080_ == null && InputConstants.held(mouse, code); }

    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    void click() { clickCount++; }
}
