// Stand-in for Minecraft 1.20.1's CommandSource: who receives command feedback (entities, the server).
package net.minecraft.commands;

import net.minecraft.network.chat.Component;

public interface CommandSource {
    void m_213846_(Component message);
    default boolean m_6999_() { return true; }
    default boolean m_7028_() { return true; }
    default boolean m_6102_() { return true; }
}
