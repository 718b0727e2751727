// Stand-in for Minecraft's net.minecraft.util.text.event.ClickEvent, which cannot be had here.
package net.minecraft.util.text.event;

public class ClickEvent {
    private final ClickEvent.Action action;
    private final String value;

    public ClickEvent(ClickEvent.Action action, String value) {
        this.action = action;
        this.value = value;
    }

    /**
     * A null value makes equals and hashCode throw here; Minecraft's ClickEvent compares a null
     * value without error.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof ClickEvent && ((ClickEvent) o).action == action && ((ClickEvent) o).value.equals(value);
    }

    @Override
    public int hashCode() {
        return 31 * action.hashCode() + value.hashCode();
    }

    @Override
    public String toString() {
        return "ClickEvent{action=" + action + ", value='" + value + "'}";
    }

    public enum Action {
        OPEN_URL,
        OPEN_FILE,
        RUN_COMMAND,
        SUGGEST_COMMAND,
        CHANGE_PAGE,
        COPY_TO_CLIPBOARD;
    }
}
