/*
 * Exercises Tab completion in the chat window. Key 15 sends CPacketTabComplete with the text so
 * far, and "tabcomplete" plays the server's answer, which replaces the word before the cursor, and
 * later Tabs cycle through the candidates. Several candidates are listed once in a panel of the
 * current tab. An unasked or late answer changes nothing, and client-command matches come first.
 */
package com.daltano.chat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.client.ClientCommandHandler;

import org.junit.jupiter.api.Test;

class TabCompleteTest {
    static String text() {
        return InputTest.field().func_146179_b();
    }

    /** The newest panel of the current tab (where the candidates are listed). */
    static String listed() {
        // Formatting codes are removed before comparing.
        return TextFormatting.func_110646_a(ChatCore.getInstance().getActiveMessages().get(0).getText()).trim();
    }

    @Test
    void tabAsksTheServerAndItsAnswerCycles() throws Exception {
        HostSession.reset();
        String out = HostSession.run("open", "type hello /we", "key 15");
        assertTrue(out.contains("to server: CPacketTabComplete[hello /we]"), out);
        HostSession.run("tabcomplete /weather /west", "draw");
        assertEquals("hello /weather", text());
        assertEquals("/weather, /west", listed());
        HostSession.run("key 15", "draw");
        assertEquals("hello /west", text());
        HostSession.run("key 15", "draw");
        assertEquals("hello /weather", text());
        // Cycling reuses the list panel rather than adding another.
        assertEquals(1, ChatCore.getInstance().getActiveMessages().size());
    }

    @Test
    void commonPrefixUnaskedAnswersAndClientCommands() throws Exception {
        HostSession.reset();
        // An answer nobody asked for is ignored; a longer common prefix replaces the word, no list.
        HostSession.run("open", "type /w", "tabcomplete /weather", "draw");
        assertEquals("/w", text());
        HostSession.run("key 15", "tabcomplete /weather /west", "draw");
        // "/weather" and "/west" share "/we", which is longer than "/w", so it replaces the word
        // and no list appears.
        assertEquals("/we", text());
        assertTrue(ChatCore.getInstance().getActiveMessages().isEmpty());
        // Another key ends the request: a late answer changes nothing.
        HostSession.run("key 15", "key 205", "tabcomplete /weather /west", "draw");
        assertEquals("/we", text());
        // Client command completions come first, with '/', and merge with the server's.
        try {
            HostSession.run("command wand", "open", "type /w", "key 15", "tabcomplete /weather", "draw");
        } finally {
            ClientCommandHandler.instance.commands.clear();
        }
        assertEquals("/wand", text());
        assertEquals("/wand, /weather", listed());
        HostSession.run("key 15", "draw");
        assertEquals("/weather", text());
    }

    @Test
    void colourMarkersBeforeTheWord() throws Exception {
        HostSession.reset();
        // Puts the text on the clipboard so that Ctrl+V (key 47) pastes it into a fresh window.
        GuiScreen.func_146275_d("#ff0000hi#e0e0e0 Al");
        String out = HostSession.run("open", "hold ctrl on", "key 47", "hold ctrl off", "draw", "key 15");
        // The server receives the whole line with its markers, but only the last word "Al" is
        // replaced.
        assertTrue(out.contains("CPacketTabComplete[#ff0000hi#e0e0e0 Al]"), out);
        HostSession.run("tabcomplete Alex Alice", "draw");
        assertEquals("#ff0000hi#e0e0e0 Alex", text());
        assertEquals("Alex, Alice", listed());
    }
}
