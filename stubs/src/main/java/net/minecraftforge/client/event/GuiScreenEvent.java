// Stand-in for Forge's GuiScreenEvent: events about an open screen; InitGuiEvent.Post is posted
// after the screen's initGui has run.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiScreen;
import net.minecraftforge.fml.common.eventhandler.Event;

public class GuiScreenEvent extends Event {
    /**
     * The screen is dropped; the game's event keeps it for getGui.
     */
    public GuiScreenEvent(GuiScreen gui) {
    }

    public static class InitGuiEvent extends GuiScreenEvent {
        public InitGuiEvent(GuiScreen gui) {
            super(gui);
        }

        public static class Post extends InitGuiEvent {
            public Post(GuiScreen gui) {
                super(gui);
            }
        }
    }
}
