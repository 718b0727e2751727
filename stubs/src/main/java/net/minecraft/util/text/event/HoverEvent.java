// Stand-in for Minecraft's net.minecraft.util.text.event.HoverEvent, which cannot be had here.
package net.minecraft.util.text.event;

import net.minecraft.util.text.ITextComponent;

public class HoverEvent {
    private final HoverEvent.Action<?> action;
    private final Object value;

    public <T> HoverEvent(HoverEvent.Action<T> action, T value) {
        this.action = action;
        this.value = value;
    }

    /**
     * A null value makes equals and hashCode throw here; Minecraft's HoverEvent compares values
     * null-safely.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof HoverEvent && ((HoverEvent) o).action == action && ((HoverEvent) o).value.equals(value);
    }

    @Override
    public int hashCode() {
        return 31 * action.hashCode() + value.hashCode();
    }

    @Override
    public String toString() {
        return "HoverEvent{action=" + action + ", value='" + value + "'}";
    }

    public static class Action<T> {
        public static final HoverEvent.Action<ITextComponent> field_230550_a_ =
                new HoverEvent.Action<ITextComponent>("show_text");
        private final String name;

        public Action(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return "<action " + name + ">";
        }
    }
}
