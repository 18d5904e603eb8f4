/*
 * Holds chat state in static fields shared client-wide. setModerChat records the flag and adds the
 * moderator tab only when the flag is true; passing false removes no tab.
 */
package com.daltano.chat;

import java.util.ArrayList;
import java.util.List;

public class ChatSettings {
    public static short chatDelay;
    public static short moderChatDelay;

    public static boolean hasModerChat;

    public static long lastSyncTime = 0;

    public static final List<String> playerList = new ArrayList<>();

    public static void setModerChat(boolean hasModerChat){
        ChatSettings.hasModerChat = hasModerChat;
        if (hasModerChat) {
            ChatEvents.getInstance().addModerTab();
        }
    }
}
