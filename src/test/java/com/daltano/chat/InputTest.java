package com.daltano.chat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ForkJoinPool;

import net.minecraft.client.gui.GuiScreen;

import org.junit.jupiter.api.Test;

class InputTest {
    static ChatInputField field() {
        return ChatHub.getInstance().getInputField();
    }

    @Test
    void keysEditTheInput() throws Exception {
        HostSession.reset();
        GuiScreen.func_146275_d("");
        // Ctrl+Backspace leaves "foo bar " with its space. Left then Shift+Home select "foo bar",
        // and the ctrl+46 press copies it.
        HostSession.run("open", "type foo bar baz", "hold ctrl on", "key 14", "hold ctrl off",
                "key 203", "hold shift on", "key 199", "hold shift off", "hold ctrl on", "key 46", "hold ctrl off");
        assertEquals("foo bar", GuiScreen.func_146277_j());
        assertEquals("", field().func_146207_c());
        // X goes in right after "foo bar", at 7. Ctrl+47 at the end then pastes the copied "foo
        // bar".
        HostSession.run("type X", "key 207", "hold ctrl on", "key 47", "hold ctrl off", "type !");
        assertEquals("foo barX foo bar!", field().func_146179_b());
    }

    @Test
    void selectionAndWordRules() throws Exception {
        HostSession.reset();
        // An empty selection (shift there and back, ctrl+A on nothing) does not select what is typed next.
        HostSession.run("open", "type abc", "hold shift on", "key 203", "key 205", "hold shift off", "type XY");
        assertEquals("abcXY", field().func_146179_b());
        HostSession.run("open", "hold ctrl on", "key 30", "hold ctrl off", "type hi");
        assertEquals("hi", field().func_146179_b());
        // Backspace at the start and Delete at the end change nothing; Delete removes the next symbol.
        HostSession.run("key 211", "key 199", "key 14", "key 211");
        assertEquals("i", field().func_146179_b());
        // Ctrl+Left stops at a colour marker; ctrl+Backspace walks over markers as part of the word.
        GuiScreen.func_146275_d("#ff0000red#e0e0e0 x");
        HostSession.run("open", "type a", "hold ctrl on", "key 47", "hold ctrl off");
        assertEquals("a#ff0000red#e0e0e0 x", field().func_146179_b());
        HostSession.run("key 203", "key 203", "key 203", "hold ctrl on", "key 203", "hold ctrl off", "type Z");
        // Each marker is one symbol for Left. Three steps pass "x", the space and #e0e0e0;
        // Ctrl+Left then stops just after #ff0000.
        assertEquals("a#ff0000Zred#e0e0e0 x", field().func_146179_b());
        HostSession.run("key 207", "hold ctrl on", "key 14", "key 14", "hold ctrl off");
        // Markers do not end a word, so two presses empty the whole field.
        assertEquals("", field().func_146179_b());
        // A word jump passes the spaces next to the cursor, then the word.
        HostSession.run("type one two three", "hold ctrl on", "key 203", "key 203", "hold ctrl off", "type X",
                "hold ctrl on", "key 205", "key 205", "hold ctrl off", "type Y");
        assertEquals("one Xtwo threeY", field().func_146179_b());
        HostSession.run("open", "type hello, world", "hold ctrl on", "key 203", "key 203", "key 203", "hold ctrl off", "type X",
                "hold ctrl on", "key 205", "key 205", "hold ctrl off", "type Y");
        assertEquals("Xhello, worldY", field().func_146179_b(), "punctuation is passed like spaces");
        // Shift+End from the start selects to the end; a typed char replaces it.
        HostSession.run("type one two", "key 199", "hold shift on", "key 207", "hold shift off", "type Q");
        assertEquals("Q", field().func_146179_b());
        // Home and End without shift clear the selection, as Left and Right do.
        HostSession.run("type abc", "hold shift on", "key 203", "key 203", "hold shift off", "key 199", "type H",
                "hold shift on", "key 205", "hold shift off", "key 207", "type E");
        assertEquals("HQabcE", field().func_146179_b());
        // A click on the right edge of "a" (text drawn from x 6) puts the cursor after it, not at the end.
        HostSession.run("open", "type abcdef", "click 18 470", "release 18 470", "type X");
        assertEquals("aXbcdef", field().func_146179_b());
    }

    @Test
    void inputButtonsCopyCutPaste() throws Exception {
        HostSession.reset();
        HostSession.run("open", "type one two", "hold shift on", "key 203", "key 203", "key 203", "hold shift off",
                "click 256 470", "release 256 470");
        assertEquals("two", GuiScreen.func_146277_j());
        HostSession.run("key 207", "click 273 470", "release 273 470");
        assertEquals("one twotwo", field().func_146179_b());
        HostSession.run("hold shift on", "key 199", "hold shift off", "click 290 470", "release 290 470");
        assertEquals("", field().func_146179_b());
        assertEquals("one twotwo", GuiScreen.func_146277_j());
        GuiScreen.func_146275_d("#00ff00go");
        HostSession.run("click 273 470", "release 273 470");
        // A pasted colour code becomes a ColorSymbol, and the default colour marker is closed
        // after the pasted text.
        assertEquals("#00ff00go#e0e0e0", field().func_146179_b());
        assertInstanceOf(ColorSymbol.class, field().symbols.get(0));
        // Cut edits the field on the game thread, which draws it: done at once, even with the common pool busy.
        CountDownLatch busy = new CountDownLatch(1);
        // Every common-pool worker is parked on the latch. A cut routed through that pool could
        // then not finish before the assert.
        for (int i = 0; i < ForkJoinPool.getCommonPoolParallelism(); i++)
            CompletableFuture.runAsync(() -> {
                try {
                    busy.await();
                } catch (InterruptedException ignored) {
                }
            });
        try {
            // Chars 1 and 24 are the ASCII control codes of Ctrl+A and Ctrl+X.
            field().func_146201_a((char) 1, 30);
            field().func_146201_a((char) 24, 45);
            assertEquals("", field().func_146179_b());
        } finally {
            // Released in finally so the parked pool tasks end even when the assert fails.
            busy.countDown();
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    void historyUpDownBounds() throws Exception {
        HostSession.reset();
        Field f = ChatCore.class.getDeclaredField("history");
        f.setAccessible(true);
        List<?> history = (List<?>) f.get(ChatCore.getInstance());
        history.clear();
        // Up and Down with an empty history change nothing. Each Enter sends the text and records
        // it.
        HostSession.run("open", "key 200", "key 208", "type first", "key 28", "open", "type second", "key 28", "open", "key 200");
        assertEquals("second", field().func_146179_b());
        HostSession.run("key 200", "key 200");
        // Up at the oldest entry stays on it.
        assertEquals("first", field().func_146179_b());
        HostSession.run("key 208", "key 208", "key 208");
        // Down past the newest entry returns to an empty field.
        assertEquals("", field().func_146179_b());
        HostSession.run("key 200");
        assertEquals("second", field().func_146179_b());
        for (int i = 0; i < 105; i++) ChatCore.getInstance().addToHistory(new java.util.ArrayList<>());
        // History keeps at most 100 entries: 105 adds leave 100.
        assertEquals(100, history.size());
        // The history list belongs to the shared ChatCore, so later tests would otherwise see
        // these entries.
        history.clear();
    }
}
