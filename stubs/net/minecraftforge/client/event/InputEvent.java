// Stand-in for Forge 47's InputEvent: input events posted by the client's key handling.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.*;

public abstract class InputEvent extends Event {
    @Cancelable
    public static class InteractionKeyMappingTriggered extends InputEvent {
        private boolean swing = true;

        public void setSwingHand(boolean swing) { this.swing = swing; }
        public boolean shouldSwingHand() { return swing; }
    }
}
