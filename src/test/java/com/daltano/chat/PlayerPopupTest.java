package com.daltano.chat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PlayerPopupTest {
    // the panel's sender name, then the popup rows: write, ignore/unignore, profile
    private static final String NAME = "click 62 440", WRITE = "click 70 385", IGNORE = "click 70 405";

    @Test
    void writeOpensAPersonalTab() throws Exception {
        HostSession.reset();
        HostSession.run("player Steve", "chat [G] [VIP] Alex >> hello", "open", NAME);
        assertTrue(HostSession.run("draw").contains("Write"));
        HostSession.run(WRITE);
        ChatTab tab = ChatCore.getInstance().getCurrentTab();
        assertEquals("Alex", tab.getText());
        ChatCore.getInstance().removeTab(tab);
    }

    @Test
    void ignoreTogglesAndAnyOtherInputCloses() throws Exception {
        HostSession.reset();
        HostSession.run("player Steve", "chat [G] [VIP] Alex >> hello", "open", NAME);
        assertTrue(HostSession.run(IGNORE).contains("to server: CPacketChatMessage[/ignore Alex]"));
        assertTrue(ChatSettings.playerList.contains("alex"));
        HostSession.run(NAME);
        assertTrue(HostSession.run("draw").contains("Unignore"));
        assertTrue(HostSession.run(IGNORE).contains("to server: CPacketChatMessage[/unignore Alex]"));
        assertFalse(ChatSettings.playerList.contains("alex"));
        // a key closes the popup without typing; so does a click outside its rows
        HostSession.run(NAME, "key 30 a");
        assertFalse(HostSession.run("draw").contains("Write"));
        assertEquals("", ChatHub.getInstance().getInputField().func_146179_b());
        HostSession.run(NAME, "click 300 300");
        assertFalse(HostSession.run("draw").contains("Write"));
        assertEquals("*", ChatCore.getInstance().getCurrentTab().getText());
    }
}
