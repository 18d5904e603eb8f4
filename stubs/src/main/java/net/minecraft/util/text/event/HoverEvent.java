// Stand-in for Minecraft 1.12.2's HoverEvent: what hovering a chat component shows.
package net.minecraft.util.text.event;

import net.minecraft.util.text.ITextComponent;

public class HoverEvent {
    private final HoverEvent.Action action;
    private final ITextComponent value;

    public HoverEvent(HoverEvent.Action action, ITextComponent value) {
        this.action = action;
        this.value = value;
    }

    /** getAction */
    public HoverEvent.Action func_150701_a() {
        return action;
    }

    /** getValue */
    public ITextComponent func_150702_b() {
        return value;
    }

    /** The actions; each one's JSON name is its constant name in lower case ("show_text"). */
    public enum Action {
        SHOW_TEXT, SHOW_ITEM, SHOW_ENTITY
    }
}
