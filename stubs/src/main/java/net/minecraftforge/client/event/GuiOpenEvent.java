// Stand-in for Forge's GuiOpenEvent: posted by Minecraft.displayGuiScreen before a screen opens;
// a handler may cancel the opening.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiScreen;
import net.minecraftforge.fml.common.eventhandler.Event;

public class GuiOpenEvent extends Event {
    /**
     * The game's event also has setGui to swap the screen.
     */
    private final GuiScreen gui;

    public GuiOpenEvent(GuiScreen gui) {
        this.gui = gui;
    }

    public GuiScreen getGui() {
        return gui;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }
}
