// Stand-in for Minecraft 1.20.1's HoverEvent.
package net.minecraft.network.chat;

import java.util.Objects;

public class HoverEvent {
    private final Action<?> action;
    private final Object value;

    public <T> HoverEvent(Action<T> action, T value) { this.action = action; this.value = value; }
    @SuppressWarnings("unchecked") public <T> T getValue(Action<T> action) { return this.action == action ? (T) value : null; }
    @Override public boolean equals(Object o) { return o instanceof HoverEvent h && h.action == action && Objects.equals(h.value, value); }
    @Override public int hashCode() { return Objects.hashCode(value); }

    public static final class Action<T> {
        /**
         * Only the show-text action exists here; Minecraft also has item and entity actions.
         */
        public static final Action<Component> f_130831_ = new Action<>();
    }
}
