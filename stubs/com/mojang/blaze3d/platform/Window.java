// Stand-in for Blaze3D's Window: a fixed 854x480 window at GUI scale 2, no GLFW.
package com.mojang.blaze3d.platform;

public class Window {
    public long m_85439_() { return 1L; }
    public int m_85445_() { return 427; }
    public int m_85446_() { return 240; }
}
