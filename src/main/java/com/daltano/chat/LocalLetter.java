/*
 * Message whose lines go to the LOCAL chat tab and always report themselves as player messages.
 */
package com.daltano.chat;

public class LocalLetter extends BaseMessage {
    public LocalLetter(ChatLine line) {
        super(line);
    }

    @Override
    public ChatTabType getTab() {
        return ChatTabType.LOCAL;
    }

    @Override
    public boolean isPlayerMessage() {
        return true;
    }

    public LocalLetter() {
    }
}
