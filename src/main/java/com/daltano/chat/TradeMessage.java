package com.daltano.chat;

/**
 * Panel for trade-channel lines, built by ChatTabType.TRADE's factory; it reports the TRADE tab
 * and counts as a player message.
 */
public class TradeMessage extends BaseMessage {

    public TradeMessage(ChatLine line) {
        super(line);
    }

    @Override
    public ChatTabType getTab() {
        return ChatTabType.TRADE;
    }

    @Override
    public boolean isPlayerMessage() {
        return true;
    }

    public TradeMessage() {}
}
