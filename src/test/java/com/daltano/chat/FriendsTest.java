/*
 * Drives the friends menu through host input and reads the listed names from a drawn frame. It
 * checks ordering, filtering by typed text, and that a player with a personal tab drops out of the
 * list.
 */
package com.daltano.chat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class FriendsTest {
    /** The player names listed in one frame of the open menu, in order. */
    private static List<String> listed() throws Exception {
        // Keeps the printed draw lines that contain the colour text #857593 and takes the last
        // space-separated word of each.
        return Arrays.stream(HostSession.run("draw").split("\n")).filter(l -> l.contains("#857593"))
                .map(l -> l.substring(l.lastIndexOf(' ') + 1)).collect(Collectors.toList());
    }

    @Test
    void plusListsSearchesAndOpensAPersonalTab() throws Exception {
        HostSession.reset();
        // Steve is the local player and is not listed. Alex's entry carries a prefix after the
        // colon, yet only the name shows.
        HostSession.run("player Steve", "players Steve Zed Alex:&c[ADMIN]&f Bob bobby", "open", "click 198 170", "tick");
        // Capitalised names come before "bobby", as in case-sensitive string order.
        assertEquals(Arrays.asList("Alex", "Bob", "Zed", "bobby"), listed());
        HostSession.run("type bo");
        // "bo" matches both "Bob" and "bobby", so the filter ignores case.
        assertEquals(Arrays.asList("Bob", "bobby"), listed());
        HostSession.run("click 30 210");
        ChatTab tab = HostSession.tab("Bob");
        try {
            // The lookup is given "bob" in lower case.
            assertTrue(ChatEvents.hasPersonalTab("bob"));
            assertFalse(HostSession.run("draw").contains("Search..."));
            HostSession.run("key 1", "open", "click 198 170", "tick");
            // After the menu is reopened, Bob is gone because his personal tab now exists.
            assertEquals(Arrays.asList("Alex", "Zed", "bobby"), listed());
        } finally {
            // Removed in finally so the tab does not leak into other tests.
            ChatCore.getInstance().removeTab(tab);
        }
    }
}
