// Stand-in for Blaze3D's VertexConsumer: takes a description of each shape written to it.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
    void record(String shape);
}
