package com.daltano.chat;

/**
 * Panel for moderator-channel lines, built by ChatTabType.MODER's factory; it reports the MODER
 * tab and counts as a player message.
 */
public class ModeratorMessage extends BaseMessage {

    public ModeratorMessage(ChatLine line){
        super(line);
    }

    @Override
    public ChatTabType getTab() {
        return ChatTabType.MODER;
    }

    @Override
    public boolean isPlayerMessage() {
        return true;
    }

    public ModeratorMessage() {}

}
