package com.daltano.chat;

/**
 * Chat window shown while the player sleeps; ChatOverlay closes it once the player is out of bed.
 */
public class SleepChatScreen extends ChatWindow {
    /**
     * Adds no behaviour; the text goes straight to ChatWindow.
     */
    public SleepChatScreen(String text) {
        super(text);
    }
}
