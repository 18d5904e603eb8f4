/*
 * Wraps a chat line so its message is filed under the Discord tab and always counts as a player
 * message.
 */
package com.daltano.chat;

public class DiscordMessageButton extends BaseMessage
{
    public DiscordMessageButton( ChatLine line )
    {
        super( line );
    }

    @Override
    public ChatTabType getTab()
    {
        return ChatTabType.DISCORD;
    }

    @Override
    public boolean isPlayerMessage()
    {
        return true;
    }

    public DiscordMessageButton()
    {
    }
}
