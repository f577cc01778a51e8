// Stand-in for Blaze3D's BufferBuilder: a batch that collects the shapes written between begin and end.
package com.mojang.blaze3d.vertex;

import java.util.*;

public class BufferBuilder implements VertexConsumer {
    /**
     * Holds only shape names, unlike Blaze3D's, which carries vertex data and draw state.
     */
    public record RenderedBuffer(List<String> shapes) {}

    private boolean building;
    private final List<String> shapes = new ArrayList<>();

    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        if (building) throw new IllegalStateException("Already building!");
        building = true; shapes.clear();
    }

    public RenderedBuffer m_231175_() {
        if (!building) throw new IllegalStateException("Not building!");
        building = false;
        return new RenderedBuffer(List.copyOf(shapes));
    }

    public void record(String shape) {
        if (!building) throw new IllegalStateException("Not building!");
        shapes.add(shape);
    }
}
