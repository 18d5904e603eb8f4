package com.daltano.chat;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Drives the colour picker through host clicks and checks ToolPanel.hsvToRgb directly.
 */
class ColorPickerTest {
    @Test
    void pickedColourGoesIntoTheSentText() throws Exception {
        HostSession.reset();
        // colour button, hue strip at its middle (180), board near its bottom-right corner, swatch
        String out = HostSession.run("player Steve", "open", "type hi", "click 220 470", "click 150 431",
                "click 206 407", "click 214 438", "type X", "key 28");
        // The picked colour is sent as "#" plus six lowercase hex digits, placed between the text
        // typed before and after it.
        assertTrue(out.contains("to server: CPacketChatMessage[hi#04f9f9X]"), out);
    }

    @Test
    void hsvToRgbCoversTheSectors() throws Exception {
        HostSession.reset();
        ToolPanel panel = new ToolPanel();
        assertArrayEquals(new int[]{255, 0, 0}, panel.hsvToRgb(0, 100, 100));
        // The fractional channel is truncated, not rounded: 210° gives 255 * 0.5 = 127.5, so 127.
        assertArrayEquals(new int[]{0, 127, 255}, panel.hsvToRgb(210, 100, 100));
        assertArrayEquals(new int[]{255, 0, 127}, panel.hsvToRgb(330, 100, 100));
        // Value 0 gives black whatever the hue.
        assertArrayEquals(new int[]{0, 0, 0}, panel.hsvToRgb(90, 100, 0));
    }

    @Test
    void markerGoesAtTheCursorOrAroundTheSelection() throws Exception {
        HostSession.reset();
        HostSession.run("player Steve", "open");
        ChatInputField field = ChatHub.getInstance().getInputField();
        HostSession.run("type ab");
        // The top byte is dropped: 0xFF00FF00 is written as #00ff00.
        field.insertColorCode(0xFF00FF00);
        HostSession.run("type cd");
        field.insertColorCode(0x0000FF);
        HostSession.run("type e");
        assertEquals("ab#00ff00cd#0000ffe", field.func_146179_b());
        // select all leftwards from the end: the markers inside go, the default colour follows
        HostSession.run("hold shift on", "key 199", "hold shift off");
        field.insertColorCode(0xFF0000);
        HostSession.run("type Z");
        assertEquals("#ff0000abcdeZ#e0e0e0", field.func_146179_b());
        // a selection made from its end to its start leaves the cursor before the new marker
        field.func_146180_a("xyz");
        HostSession.run("key 203", "hold shift on", "key 203", "hold shift off");
        field.insertColorCode(0x123456);
        HostSession.run("type W");
        assertEquals("xW#123456y#e0e0e0z", field.func_146179_b());
    }
}
