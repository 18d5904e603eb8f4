// Stand-in for Minecraft 1.12.2's GuiChat: the vanilla chat screen, asked for with its starting
// text (the mod replaces it with its own screen as soon as it is opened).
package net.minecraft.client.gui;

public class GuiChat extends GuiScreen {
    /** defaultInputFieldText */
    public String field_146409_v = "";

    public GuiChat() {
    }

    public GuiChat(String defaultText) {
        this.field_146409_v = defaultText;
    }
}
