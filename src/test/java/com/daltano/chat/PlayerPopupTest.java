/*
 * Exercises the popup that opens when the sender name on a chat panel is clicked. Its ignore row
 * sends /ignore or /unignore for that sender and keeps ChatSettings.playerList in step under the
 * lowercased name. A key press or a click away from the rows closes it without typing into the
 * input or changing the tab. Its write row opens a personal tab named after the sender, which the
 * test removes before it ends.
 */
package com.daltano.chat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PlayerPopupTest {
    @Test
    void nameOpensPopupToIgnoreAndWrite() throws Exception {
        HostSession.reset();
        // the panel's sender name, then the popup rows: write, ignore/unignore (profile below them)
        String name = "click 62 440", write = "click 70 385", ignore = "click 70 405";
        HostSession.run("player Steve", "chat [G] [VIP] Alex >> hello", "open", name);
        assertTrue(HostSession.run(ignore).contains("to server: CPacketChatMessage[/ignore Alex]"));
        assertTrue(ChatSettings.playerList.contains("alex"));
        HostSession.run(name);
        assertTrue(HostSession.run("draw").contains("Unignore"));
        assertTrue(HostSession.run(ignore).contains("to server: CPacketChatMessage[/unignore Alex]"));
        assertFalse(ChatSettings.playerList.contains("alex"));
        // a key closes it without typing; so does a click off its rows
        HostSession.run(name, "key 30 a");
        assertFalse(HostSession.run("draw").contains("Write"));
        HostSession.run(name, "click 300 300");
        assertFalse(HostSession.run("draw").contains("Write"));
        assertEquals("", ChatHub.getInstance().getInputField().func_146179_b());
        assertEquals("*", ChatCore.getInstance().getCurrentTab().getText());
        HostSession.run(name, write);
        ChatTab tab = ChatCore.getInstance().getCurrentTab();
        assertEquals("Alex", tab.getText());
        // Removes the new personal tab so it does not leak into later tests.
        ChatCore.getInstance().removeTab(tab);
    }
}
