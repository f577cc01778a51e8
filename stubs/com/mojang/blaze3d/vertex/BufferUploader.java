// Stand-in for Blaze3D's BufferUploader: "draws" a finished batch by keeping its shapes for the host.
package com.mojang.blaze3d.vertex;

import java.util.*;

public class BufferUploader {
    public static final List<String> DRAWN = new ArrayList<>();

    public static void m_231202_(BufferBuilder.RenderedBuffer buffer) { DRAWN.addAll(buffer.shapes()); }
}
