/*
 * Drives the layout controls through host clicks and drags and checks that the results reach
 * chat.cfg and the rewrapped panels, and that size and opacity are clamped. Each test captures the
 * current layout first and restores it in finally, because one game serves every test.
 */
package com.daltano.chat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class LayoutTest {
    /**
     * Clicking here starts a resize; the drags that follow set the size.
     */
    private static final String SCALE = "click 288 176";

    /** What puts the present layout back (and into chat.cfg). */
    private static Runnable saved() {
        // The values are captured now, while the lambda runs later, so it restores the layout as
        // it was before the test.
        int w = ChatLayout.getWidth(), h = ChatLayout.getHeight();
        float alpha = ChatLayout.getOpacity();
        boolean basic = ChatLayout.isBasicDraw(), back = ChatLayout.isBackMessageDraw();
        return () -> {
            ChatLayout.setWidth(w); ChatLayout.setHeight(h); ChatLayout.setOpacity(alpha);
            ChatLayout.setBasicDraw(basic); ChatLayout.setBackMessageDraw(back);
            // reset writes the restored values to chat.cfg and leaves edit mode.
            ChatLayout.reset();
        };
    }

    @Test
    void buttonsSliderAndScaleAreSavedAndPanelsRewrap() throws Exception {
        HostSession.reset();
        Runnable restore = saved();
        try {
            // Thirty repeats of "word " make a message long enough to wrap over several lines at
            // the current width.
            HostSession.run("player Steve", "chat [G] Alex >> " + new String(new char[30]).replace("\0", "word "), "open");
            BaseMessage panel = (BaseMessage) ChatCore.getInstance().getMessages(HostSession.tab("Global")).get(0);
            int lines = panel.lines.size();
            // backgrounds, basic style, eye; the slider's track at 42 px, dragged to 60 px
            HostSession.run("click 234 170", "click 252 170", "click 270 170", "click 242 154", "drag 260 154",
                    "release 260 154", "click 100 300", "release 100 300", SCALE, "drag 290 176", "drag 500 100", "release 500 100");
            String cfg = new String(Files.readAllBytes(new File(HostSession.CONFIG, "chat.cfg").toPath()), StandardCharsets.UTF_8);
            for (String line : new String[]{"I:width=506", "I:height=374", "B:basicDraw=true", "B:backMessageDraw=false", "D:alpha=0.7"})
                assertTrue(cfg.contains(line), cfg);
            // The drag made the chat wider, so the same text wraps into fewer lines.
            assertTrue(panel.lines.size() < lines);
        } finally {
            restore.run();
        }
    }

    @Test
    void sizeAndOpacityStayInTheirBounds() throws Exception {
        HostSession.reset();
        Runnable restore = saved();
        try {
            HostSession.run("player Steve", "open", SCALE, "drag 290 176", "drag 0 479");
            // A drag far down-left clamps the size at 275 wide and 32 high.
            assertEquals(275, ChatLayout.getWidth());
            assertEquals(32, ChatLayout.getHeight());
            HostSession.run("drag 900 479", "release 900 479");
            // A drag far right clamps the width at 840.
            assertEquals(840, ChatLayout.getWidth());
            // The layout is restored mid-test so the opacity checks start from the saved values.
            restore.run();
            HostSession.run("click 270 170", "click 242 154", "drag 0 154");
            // Dragging the slider past either end clamps the opacity to 0 or 1.
            assertEquals(0f, ChatLayout.getOpacity());
            HostSession.run("drag 400 154");
            assertEquals(1f, ChatLayout.getOpacity());
            HostSession.run("click 200 154");
            assertEquals(0f, ChatLayout.getOpacity(), "a click at the track's start");
        } finally {
            restore.run();
        }
    }
}
