/*
 * Exercises the chat window screen: opening with preset text, the sleep screen shown while in bed,
 * drawing the current tab with the Trade cooldown, hover tooltips from JSON chat components, and
 * wheel and scroll-bar scrolling. The helpers, which other test classes also use, read and reset
 * ChatWindow's static scroll fields by reflection. They also locate panels on the 854x480 window
 * and end their slide-in so hovers land on them. Scroll state is static, so every test that
 * scrolls clears it in a finally block.
 */
package com.daltano.chat;

import static com.daltano.chat.HostSession.run;
import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;

class WindowTest {
    /**
     * The arguments are the sender, the hover action and its value, and only "word" carries the
     * hover.
     */
    private static final String HOVER = "chatjson {\"text\":\"[G] %s >> \",\"extra\":[{\"text\":\"word\",\"hoverEvent\":{\"action\":\"%s\",\"value\":\"%s\"}}]}";

    @Test
    void openShowsTheChatWindowAndSleepTheSleepScreenUntilOutOfBed() throws Exception {
        HostSession.reset();
        Minecraft mc = Minecraft.func_71410_x();
        try {
            assertTrue(run("player Steve", "open /warp").contains("screen: ChatWindow"));
            // field_71462_r is the current screen, and the text after "open" becomes the input.
            assertEquals("/warp", ((ChatWindow) mc.field_71462_r).getInputField().func_146179_b());
            // Escape (key 1) closes the window, and once in bed the next tick opens the sleep
            // screen.
            assertTrue(run("key 1", "sleep", "tick").contains("screen: SleepChatScreen"));
            assertInstanceOf(SleepChatScreen.class, mc.field_71462_r, "stays while in bed");
            assertTrue(run("wake", "tick").contains("screen: none"));
        } finally {
            // Wakes the player so no later test starts in bed.
            run("wake");
        }
    }

    @Test
    void windowDrawsTheCurrentTabWithTheTradeCooldown() throws Exception {
        HostSession.reset();
        try {
            // A 125-second cooldown shows as 02:05, or 02:04 once a second passes before the draw.
            String frame = run("player Steve", "chat [G] Alex >> hello", "chat [L] Bob >> nearby", "packet 2 long:125", "open", "draw");
            assertTrue(frame.contains("hello") && frame.contains("nearby"), frame);
            assertFalse(frame.matches("(?s).*§c\\d\\d:\\d\\d.*"), "cooldown only in Trade");
            HostSession.tab("Trade").select();
            frame = run("chat [T] Carl >> selling", "draw");
            assertTrue(frame.contains("selling") && !frame.contains("nearby"), frame);
            assertTrue(frame.matches("(?s).*§c02:0[45].*"), frame);
            // A zero-second packet puts the deadline at now, so nothing red is drawn.
            assertFalse(run("packet 2 long:0", "draw").contains("§c"), "gone at the deadline");
        } finally {
            ChatSettings.lastSyncTime = 0;
        }
    }

    @Test
    void hoverShowsTextItemAndEntityTooltips() throws Exception {
        HostSession.reset();
        // The quotes are escaped twice, once for Java and once for the JSON string.
        String entity = "{name:\\\"Zed\\\",type:\\\"zombie\\\"}";
        try {
            run("player Steve", String.format(HOVER, "Al", "show_text", "Line one\\nLine two"),
                    String.format(HOVER, "Bo", "show_item", "{id:\\\"minecraft:diamond_sword\\\",Count:1b,tag:{display:{Name:\\\"Excalibur\\\",Lore:[\\\"Sharp\\\",\\\"Old\\\"]}}}"),
                    String.format(HOVER, "Cy", "show_entity", entity), String.format(HOVER, "Di", "show_entity", entity), "open");
            settle();
            // Index 0 is Di's panel and index 3 is Al's, and the point is 16 px below the panel's
            // top.
            String frame = run("draw 35 " + (panelY(3) + 16));
            assertTrue(frame.contains("Line one") && frame.contains("Line two"), frame);
            assertTrue(run("draw 35 " + (panelY(2) + 16)).contains("Excalibur"));
            // Cy's entity tooltip stays hidden until advanced tooltips are on, and Di's then shows
            // its name and type.
            assertFalse(run("draw 35 " + (panelY(1) + 16)).contains("Zed"), "entity only with advanced tooltips");
            frame = run("option advancedtooltips on", "draw 35 " + (panelY(0) + 16));
            assertTrue(frame.contains("Zed") && frame.contains("Type: zombie"), frame);
        } finally {
            run("option advancedtooltips off");
        }
    }

    @Test
    void wheelAndScrollBarScrollOnlyWhenPanelsOverflow() throws Exception {
        HostSession.reset();
        try {
            run("player Steve", "chat [G] Alex >> one", "open", "wheel 120");
            assertEquals(0f, scroll("scrollTarget"), "all panels fit");
            for (int i = 0; i < 14; i++) run("chat [G] Alex >> line " + i);
            // With 15 panels the list overflows, and one notch of 120 moves it 36.
            assertEquals(36f, scroll("scrollTarget", "wheel 120"), "a notch: 4 font lines");
            // A large wheel stops at the total height minus the chat height plus 25.
            assertEquals(ChatCore.getInstance().getTotalHeight() - ChatLayout.getHeight() + 25, scroll("scrollTarget", "wheel 1200"));
            assertEquals(0f, scroll("scrollTarget", "wheel -2400", "draw"));
            clearScroll();
            run("draw");
            // x lies just right of the chat, on the bar, and y is 10 px below the bar's top.
            int x = ChatLayout.getWidth() + 5, y = (int) ((ChatWindow) Minecraft.func_71410_x().field_71462_r).scrollBarTop + 10;
            assertEquals(0f, scroll("scrollOffset", "click " + x + " " + y, "drag " + x + " " + y, "drag " + x + " " + y, "release " + x + " " + y),
                    "a grab without a move (the first move only starts the drag)");
            // Dragging 100 px up scrolls back more than 20, with offset and target kept equal
            // while dragging.
            run("click " + x + " " + y, "drag " + x + " " + (y + 1), "drag " + x + " " + (y - 100), "release " + x + " " + (y - 100));
            assertTrue(scroll("scrollOffset") > 20, "dragging the bar up scrolls back");
            assertEquals(scroll("scrollOffset"), scroll("scrollTarget"));
            ChatCore.getInstance().clearAll();
            clearScroll();
            for (int i = 0; i < 12; i++) run("chat [G] Alex >> line " + i);
            y = (int) ((ChatWindow) Minecraft.func_71410_x().field_71462_r).scrollBarTop + 10;
            assertTrue(scroll("scrollOffset", "click " + x + " " + y, "drag " + x + " " + (y + 1), "drag " + x + " " + (y - 100)) > 0,
                    "12 panels overflow a little: the bar drags too");
        } finally {
            clearScroll();
        }
    }

    /** The top of the index-th newest panel of the current tab in the window (854x480). */
    static int panelY(int index) {
        int y = 460;
        // Walks up from y 460, taking each panel's height plus a 3 px gap. With panels of height
        // 30, panelY(0) is 427 and panelY(1) is 394.
        for (int i = 0; i <= index; i++) y -= ChatCore.getInstance().getActiveMessages().get(i).getHeight() + 3;
        return y;
    }

    /** Ends the panels' slide-in, so they are drawn where clicks find them. */
    static void settle() throws Exception {
        for (ChatPanel panel : ChatCore.getInstance().getMessages(HostSession.tab("*")))
            panel.setTimeCreated(panel.getTimeCreated() - 1000);
    }

    /** A scroll value of the chat window after the host events. */
    static float scroll(String name, String... events) throws Exception {
        run(events);
        Field field = ChatWindow.class.getDeclaredField(name);
        field.setAccessible(true);
        // The field is static, so it is read with a null instance.
        return field.getFloat(null);
    }

    static void clearScroll() throws Exception {
        Field positions = ChatWindow.class.getDeclaredField("scrollPositions");
        positions.setAccessible(true);
        ((gnu.trove.map.TObjectFloatMap<?>) positions.get(null)).clear();
        for (String name : new String[]{"scrollOffset", "scrollTarget"}) {
            Field field = ChatWindow.class.getDeclaredField(name);
            field.setAccessible(true);
            field.setFloat(null, 0);
        }
    }
}
