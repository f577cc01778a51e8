// Stand-in for Minecraft 1.20.1's Screen: a titled screen that can describe its text.
package net.minecraft.client.gui.screens;

import java.util.List;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component f_96539_;

    protected Screen(Component title) { f_96539_ = title; }

    public Component m_96636_() { return f_96539_; }

    public List<String> lines() { return List.of(); }
}
