// Stand-in for Blaze3D's InputConstants: physical key state from the host's held keys (GLFW codes).
package com.mojang.blaze3d.platform;

import java.util.*;

public class InputConstants {
    private static final Set<Integer> KEYS = new HashSet<>(), MOUSE = new HashSet<>();

    public static boolean m_84830_(long window, int key) { return held(false, key); }

    public static boolean held(boolean mouse, int code) { return (mouse ? MOUSE : KEYS).contains(code); }

    public static void set(boolean mouse, int code, boolean down) {
        if (down) (mouse ? MOUSE : KEYS).add(code); else (mouse ? MOUSE : KEYS).remove(code);
    }
}
