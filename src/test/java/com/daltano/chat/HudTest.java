/*
 * Checks what the chat draws while it is closed: recent panels of the selected tab, panels aged
 * out, and delay messages with their countdown. It also checks that hidden chat visibility draws
 * nothing and that a tick drops expired delays.
 */
package com.daltano.chat;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

class HudTest {
    @Test
    void hudShowsTheActiveTabsRecentPanelsAndDelays() throws Exception {
        HostSession.reset();
        HostSession.run("chat [G] A >> old", "chat [L] A >> local", "chat [G] A >> fading", "chat [G] A >> new",
                "chat [DELAY] {r} <60> 100% restart in %s");
        long now = System.currentTimeMillis();
        List<ChatPanel> all = ChatCore.getInstance().getMessages(HostSession.tab("*"));
        // getMessages lists the newest first, so the ages go to new, local, fading and old. New (1
        // s) and fading (9.5 s) show, while old (10.5 s) has aged out.
        long[] ages = {1000, 9500, 1000, 10500};
        for (int i = 0; i < ages.length; i++) all.get(i).setTimeCreated(now - ages[i]);
        // The delay is 60 s long and was created 20.5 s ago, so 39.5 s remain, drawn as "39s".
        ChatCore.getInstance().delayMessages.get(0).setTimeCreated(now - 20500);
        // Selecting Global hides the [L] panel even though it is recent.
        HostSession.tab("Global").select();

        String frame = HostSession.run("draw");
        assertTrue(frame.contains(" new") && frame.contains(" fading") && frame.contains("100% restart in 39s"), frame);
        assertFalse(frame.contains(" old") || frame.contains("local") || frame.contains("%s"), frame);

        HostSession.reset();
        HostSession.run("chat [G] A >> hi");
        try {
            // With visibility hidden, the frame holds only the host's header.
            assertEquals("frame:", HostSession.run("option chatvisibility hidden", "draw").trim());
        } finally {
            // Restored in finally because the option persists across tests.
            HostSession.run("option chatvisibility full");
        }
    }

    @Test
    void aTickRemovesExpiredDelays() throws Exception {
        HostSession.reset();
        HostSession.run("chat [DELAY] {a} <60> A %s", "chat [DELAY] {b} <60> B %s");
        List<DelayMessage> delays = ChatCore.getInstance().delayMessages;
        // Delays are listed newest first, so index 1 is "a". Aging it a full 60 s lets the tick
        // remove it and leaves "b".
        delays.get(1).setTimeCreated(System.currentTimeMillis() - 60000);
        HostSession.run("tick");
        assertEquals(1, delays.size());
        assertEquals("b", delays.get(0).getLabel());
    }
}
