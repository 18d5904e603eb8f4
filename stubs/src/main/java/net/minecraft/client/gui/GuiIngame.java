// Stand-in for Minecraft 1.12.2's GuiIngame: the in-game HUD, here only holding the chat.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public class GuiIngame {
    private final GuiNewChat chat;

    public GuiIngame(Minecraft mc) {
        this.chat = new GuiNewChat(mc);
    }

    /** getChatGUI */
    public GuiNewChat func_146158_b() {
        return chat;
    }
}
