// Stand-in for Forge 47's RenderGuiEvent: posted around the HUD overlays each frame.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.eventbus.api.*;

/**
 * Only the graphics are held here, while Forge's event also holds the window and partial tick.
 */
public abstract class RenderGuiEvent extends Event {
    private final GuiGraphics graphics;

    protected RenderGuiEvent(GuiGraphics graphics) { this.graphics = graphics; }

    public GuiGraphics getGuiGraphics() { return graphics; }

    @Cancelable
    public static class Pre extends RenderGuiEvent {
        public Pre(GuiGraphics graphics) { super(graphics); }
    }

    public static class Post extends RenderGuiEvent {
        public Post(GuiGraphics graphics) { super(graphics); }
    }
}
