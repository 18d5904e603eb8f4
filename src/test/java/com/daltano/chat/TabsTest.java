/*
 * Exercises the tab strip above the chat window by clicking it. click() presses and releases at a
 * strip point whose y comes from the chat height, and select() clicks 5 px into a tab and checks
 * that it became current. The tests cover unread counts, per-tab scroll memory, closing personal
 * tabs, where the Moder tab goes and the strip's arrow scrolling. Their finally blocks remove
 * added tabs and shift the fixed tabs back.
 */
package com.daltano.chat;

import static com.daltano.chat.HostSession.run;
import static com.daltano.chat.HostSession.tab;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class TabsTest {
    /** Clicks the point on the tab strip. */
    private static void click(int x) throws Exception {
        // For a chat height of 200, the strip is clicked at y 269.
        String at = " " + x + " " + (469 - ChatLayout.getHeight());
        run("click" + at, "release" + at);
    }

    private static void select(String label) throws Exception {
        click(tab(label).getX() + 5);
        assertSame(tab(label), ChatCore.getInstance().getCurrentTab());
    }

    private static void remove(String label) {
        try {
            ChatCore.getInstance().removeTab(tab(label));
        } catch (AssertionError | ReflectiveOperationException absent) {
        }
    }

    @Test
    void clickSelectsATabClearsItsUnreadAndKeepsItsScroll() throws Exception {
        HostSession.reset();
        try {
            run("player Steve", "open");
            select("Local");
            for (int i = 0; i < 15; i++) run("chat [G] Alex >> line " + i);
            // Global lines count as unread while Local is selected.
            assertEquals(15, tab("Global").getUnreadCount());
            select("Global");
            assertEquals(0, tab("Global").getUnreadCount());
            // One notch scrolls Global up by 36, which must be restored when Global is selected
            // again.
            run("wheel 120");
            select("Local");
            assertEquals(0f, WindowTest.scroll("scrollTarget"), "a tab never scrolled starts at the bottom");
            select("Global");
            assertEquals(36f, WindowTest.scroll("scrollTarget"), "the tab's own scroll comes back");
        } finally {
            WindowTest.clearScroll();
        }
    }

    @Test
    void personalTabClosesWithItsXAndASelectedOneFallsBackToStar() throws Exception {
        HostSession.reset();
        try {
            run("player Steve", "chat [P] [Al->Steve] hi", "open");
            select("Al");
            // A point 4 px inside a tab's right edge hits its close x.
            click(tab("Al").getX() + tab("Al").getWidth() - 4);
            assertThrows(AssertionError.class, () -> tab("Al"));
            assertSame(tab("*"), ChatCore.getInstance().getCurrentTab());
            // Closing a personal tab leaves its whisper in *.
            assertEquals(1, ChatCore.getInstance().getActiveMessages().size(), "the whisper stays in *");
            run("chat [P] [Steve->Al] back");
            select("Global");
            click(tab("Al").getX() + tab("Al").getWidth() - 4);
            assertThrows(AssertionError.class, () -> tab("Al"));
            assertSame(tab("Global"), ChatCore.getInstance().getCurrentTab(), "closing another tab keeps the selection");
        } finally {
            remove("Al");
        }
    }

    @Test
    void moderTabComesWithMessageOneAndArrowsScrollTheStrip() throws Exception {
        HostSession.reset();
        ChatTab star = tab("*");
        // A point near the right end of the strip, used as the right arrow.
        int right = ChatLayout.getWidth() - 85;
        try {
            run("player Steve", "open");
            click(right);
            run("tick 10");
            // The fixed tabs fit, so the * tab stays at x 22.
            assertEquals(22, star.getX(), "the fixed tabs fit: nothing to scroll");
            run("chat [P] [Al->Steve] hi", "packet 1 bool:false int:0");
            assertThrows(AssertionError.class, () -> tab("Moder"));
            int alX = tab("Al").getX();
            run("packet 1 bool:true int:0");
            assertEquals(ChatTabType.MODER, tab("Moder").getPrimaryType());
            // Moder is inserted before Al, pushing Al right by Moder's width plus a 2 px gap.
            assertEquals(alX + tab("Moder").getWidth() + 2, tab("Al").getX(), "Moder goes before the personal tab");
            click(right);
            run("tick");
            // One tick moves the strip 5 px (22 to 17), and ten more stop at -8, so one click
            // moves it 30 px.
            assertEquals(17, star.getX(), "5 px a tick");
            run("tick 10");
            assertEquals(-8, star.getX(), "at most 30 px a click");
            click(7);
            run("tick 10");
            assertEquals(22, star.getX());
        } finally {
            ChatSettings.hasModerChat = false;
            remove("Al");
            remove("Moder");
            // Moves the four fixed tabs by the same amount so that * is back at 22 for later
            // tests.
            int shift = 22 - star.getX();
            for (String label : new String[]{"*", "Global", "Local", "Trade"}) tab(label).setX(tab(label).getX() + shift);
        }
    }
}
