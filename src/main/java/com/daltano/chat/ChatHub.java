/*
 * Gives static access to one shared ChatHub and looks up the open chat window from Minecraft's
 * field_71462_r on every call, so nothing about the window is cached. getChatWindow feeds
 * getInputField, which in turn feeds performAction and getOptionalInputField. Each of these
 * returns empty or null, or does nothing, when no ChatWindow is open or when its text field is not
 * a ChatInputField. init must run before getInstance returns anything but null.
 */
package com.daltano.chat;

import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiTextField;

public class ChatHub {
    /**
     * Assigned only by init, so it stays null until init is called.
     */
    private static ChatHub instance;
    private int counter = 0;

    /**
     * Repeated calls keep the first instance.
     */
    public static void init() {
        if (instance == null) {
            instance = new ChatHub();
        }
    }

    public FontRenderer getFontRenderer() {
        return Minecraft.func_71410_x().field_71466_p;
    }

    /**
     * Runs func_146178_a on the window's text field every tick, and runs key repeat only when that
     * field is a ChatInputField.
     */
    public void tickChatField() {
        if (Minecraft.func_71410_x().field_71462_r instanceof ChatWindow) {
            ((ChatWindow) Minecraft.func_71410_x().field_71462_r).getTextField().func_146178_a();
            if (((ChatWindow) Minecraft.func_71410_x().field_71462_r).getTextField() instanceof ChatInputField) {
                ((ChatInputField) ((ChatWindow) Minecraft.func_71410_x().field_71462_r).getTextField()).tickKeyRepeat();
            }
        }
    }

    public boolean isChatOpen() {
        return Minecraft.func_71410_x().field_71462_r instanceof ChatWindow;
    }

    public Optional<ChatWindow> getChatWindow() {
        if (!(Minecraft.func_71410_x().field_71462_r instanceof ChatWindow)) {
            return Optional.empty();
        }
        return Optional.of((ChatWindow) Minecraft.func_71410_x().field_71462_r);
    }

    public ChatInputField getInputField() {
        ChatWindow chat = getChatWindow().orElse(null);
        if (chat == null) {
            return null;
        }
        GuiTextField field = chat.getTextField();
        if (!(field instanceof ChatInputField)) {
            return null;
        }
        return (ChatInputField) field;
    }

    public void performAction(InputAction type) {
        ChatInputField field = getInputField();
        if (field == null) {
            return;
        }
        field.performClipboardAction(type);
    }

    public Optional<ChatInputField> getOptionalInputField() {
        return Optional.ofNullable(getInputField());
    }

    public static ChatHub getInstance() {
        return instance;
    }
}
