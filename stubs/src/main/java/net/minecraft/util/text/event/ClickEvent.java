// Stand-in for Minecraft 1.12.2's ClickEvent: what clicking a chat component does.
package net.minecraft.util.text.event;

public class ClickEvent {
    private final ClickEvent.Action action;
    private final String value;

    public ClickEvent(ClickEvent.Action action, String value) {
        this.action = action;
        this.value = value;
    }

    /** getAction */
    public ClickEvent.Action func_150669_a() {
        return action;
    }

    /** getValue */
    public String func_150668_b() {
        return value;
    }

    /** The actions; each one's JSON name is its constant name in lower case ("open_url"). */
    public enum Action {
        /**
         * The game also has OPEN_FILE and CHANGE_PAGE.
         */
        OPEN_URL, RUN_COMMAND, SUGGEST_COMMAND
    }
}
