// Stand-in for FML's InputEvent: MouseInputEvent is posted for each mouse event the game handles
// outside a screen (button or wheel), after the event was read from the Mouse queue.
package net.minecraftforge.fml.common.gameevent;

import net.minecraftforge.fml.common.eventhandler.Event;

public class InputEvent extends Event {
    public static class MouseInputEvent extends InputEvent {
    }
}
