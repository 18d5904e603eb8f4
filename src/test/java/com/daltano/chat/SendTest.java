/*
 * Exercises sending from the chat window. send() selects a tab, opens the window, types, presses
 * Enter (key 28) and returns the host output, in which the CPacketChatMessage text is checked.
 * Each tab type adds its own prefix unless the text already begins with it or with '/'. Empty
 * input and client-side commands send nothing to the server.
 */
package com.daltano.chat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraftforge.client.ClientCommandHandler;

import org.junit.jupiter.api.Test;

class SendTest {
    /** Types the text in a fresh window over the given tab, presses Enter, returns what the host printed. */
    static String send(ChatTab tab, String text) throws Exception {
        tab.select();
        return HostSession.run("open", "type " + text, "key 28");
    }

    static ChatTab tab(String name, ChatTabType type) {
        // Builds a tab of a type that has no fixed tab here, using the type as both member and
        // primary type.
        return new ChatTab(90, name, 30, 0).addType(type).setPrimaryType(type);
    }

    @Test
    void enterSendsWithTheTabPrefixAndCloses() throws Exception {
        HostSession.reset();
        String out = send(HostSession.tab("Global"), "hi all");
        assertTrue(out.contains("to server: CPacketChatMessage[!hi all]\nscreen: none"), out);
        // The up arrow (LWJGL key 200) recalls the sent text into a fresh window.
        HostSession.run("open", "key 200");
        assertEquals("hi all", InputTest.field().func_146179_b());
    }

    @Test
    void prefixRules() throws Exception {
        HostSession.reset();
        assertTrue(send(HostSession.tab("Global"), "!hi").contains("[!hi]"));
        assertTrue(send(HostSession.tab("Trade"), "sell").contains("[@sell]"));
        assertTrue(send(HostSession.tab("Trade"), "@sell").contains("[@sell]"));
        // Moder adds '*' and a personal tab wraps the text as "/m <tab name> <text>", while Local
        // and * add nothing.
        assertTrue(send(tab("Moder", ChatTabType.MODER), "ban").contains("[*ban]"));
        assertTrue(send(tab("Alex", ChatTabType.PERSONAL), "psst").contains("[/m Alex psst]"));
        assertTrue(send(HostSession.tab("Local"), "near").contains("[near]"));
        assertTrue(send(HostSession.tab("*"), "plain").contains("[plain]"));
        assertTrue(send(HostSession.tab("Global"), "/spawn now").contains("[/spawn now]"));
        // A colour marker goes out as #rrggbb; the input is trimmed.
        HostSession.tab("Trade").select();
        HostSession.run("open");
        // The field is set directly so that the leading space reaches the send path, where it is
        // trimmed, and the coloured run is expected to be followed by #e0e0e0.
        InputTest.field().func_146191_b(" #ff0000red");
        assertTrue(HostSession.run("key 28").contains("[@#ff0000red#e0e0e0]"));
    }

    @Test
    void emptyInputAndClientCommandsSendNothing() throws Exception {
        HostSession.reset();
        assertFalse(HostSession.run("open", "key 28").contains("to server"));
        HostSession.run("open");
        InputTest.field().func_146180_a("   ");
        // Input of spaces alone counts as empty once trimmed.
        assertFalse(HostSession.run("key 28").contains("to server"));
        String out;
        try {
            // With "ping" registered as a client command, "/ping me" runs locally and closes the
            // window with no server packet, and the finally block unregisters it.
            out = HostSession.run("command ping") + send(HostSession.tab("Global"), "/ping me");
        } finally {
            ClientCommandHandler.instance.commands.clear();
        }
        assertEquals("screen: ChatWindow\ncommand: /ping me\nscreen: none\n", out);
    }
}
