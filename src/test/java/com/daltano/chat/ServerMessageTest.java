/*
 * Feeds server packets on the chat channel and checks the shared settings they change. Message 1
 * carries a moder flag and then an ignore list (a count, then names) that replaces
 * ChatSettings.playerList, and a true flag adds the Moder tab. Message 2 carries seconds and sets
 * lastSyncTime that far past now. The finally block resets the settings and removes the Moder tab.
 */
package com.daltano.chat;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class ServerMessageTest {
    @Test
    void serverMessagesSetTheChatState() throws Exception {
        HostSession.reset();
        try {
            HostSession.run("packet 1 bool:true int:2 utf:griefer utf:spammer");
            assertEquals(ChatTabType.MODER, HostSession.tab("Moder").getPrimaryType());
            assertEquals(Arrays.asList("griefer", "spammer"), ChatSettings.playerList);
            HostSession.run("packet 1 bool:false int:1 utf:troll");
            assertEquals(Arrays.asList("troll"), ChatSettings.playerList, "the ignore list is replaced");
            // A later false flag does not remove the Moder tab.
            HostSession.tab("Moder");

            long before = System.currentTimeMillis();
            HostSession.run("packet 2 long:90");
            // 90 seconds is 90000 ms past the times read before and after the packet.
            assertTrue(ChatSettings.lastSyncTime >= before + 90000 && ChatSettings.lastSyncTime <= System.currentTimeMillis() + 90000);
        } finally {
            ChatSettings.playerList.clear();
            ChatSettings.lastSyncTime = 0;
            ChatSettings.hasModerChat = false;
            ChatCore.getInstance().removeTab(HostSession.tab("Moder"));
        }
    }
}
