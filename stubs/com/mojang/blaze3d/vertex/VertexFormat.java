// Stand-in for Blaze3D's VertexFormat: a vertex layout and the primitive modes the mod names.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    public enum Mode { TRIANGLE_STRIP }
}
