/*
 * Exercises the smile board and :name: lookup through host input and reflective reads of private
 * fields. The first test checks which typed, picked and pasted text becomes image symbols and what
 * is sent. The second grows the smile map to check wheel scrolling.
 */
package com.daltano.chat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import net.minecraft.util.ResourceLocation;
import org.junit.jupiter.api.Test;

class EmojiTest {
    /**
     * Reads a declared field even when it is private; with a null owner it reads a static field.
     */
    private static Object get(Class<?> type, Object owner, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    void boardInsertsASmileAndATypedOrPastedNameBecomesOne() throws Exception {
        HostSession.reset();
        // Two clicks open the board and pick a smile. The typed text then begins with a space and
        // holds :heart: and the unknown :nope:.
        HostSession.run("player Steve", "open", "click 239 470", "click 170 394", "type  :heart: :nope:");
        List<ChatSymbol> symbols = ChatHub.getInstance().getInputField().symbols;
        assertTrue(symbols.get(0).isImage() && symbols.get(2).isImage());
        // Smile, space, heart image and space make 4 symbols, and :nope: stays 6 text symbols,
        // which gives 10.
        assertEquals(10, symbols.size());
        // The picked smile is sent as its text form, and the rest goes out as typed.
        String sent = symbols.get(0).getText() + " :heart: :nope:";
        assertTrue(HostSession.run("key 28").contains("to server: CPacketChatMessage[" + sent + "]"));
        // lookup takes only the :name: form; a pasted :name: becomes the smile, a word ending in one stays text
        assertTrue(SidePanel.findSmile(":smile:").isPresent());
        assertFalse(SidePanel.findSmile("smile").isPresent());
        HostSession.run("open", "type ab:fire:");
        ChatInputField field = ChatHub.getInstance().getInputField();
        field.func_146191_b(" :fire:x");
        // "ab:fire:" typed as one word stays 8 text symbols. The paste adds a space (index 8), the
        // fire image (9) and x (10), which gives 11.
        assertEquals(11, field.symbols.size());
        assertTrue(field.symbols.get(9).isImage());
    }

    @Test
    void wheelScrollsTheBoardOnlyPastFiveRows() throws Exception {
        HostSession.reset();
        @SuppressWarnings("unchecked")
        Map<String, TabIcon> smiles = (Map<String, TabIcon>) get(SidePanel.class, null, "SMILES");
        // With only the built-in smiles, the first wheel step leaves the board unscrolled.
        HostSession.run("player Steve", "open", "click 239 470", "draw 190 420", "wheel -120");
        Object board = get(ChatWindow.class, null, "sidePanel");
        assertEquals(0, get(SidePanel.class, board, "scrollOffset"));
        // finally removes the added entries so later tests in the same JVM see the original map.
        try {
            // 3 + 33 smiles make 6 rows: one row to scroll
            for (int i = 0; i < 33; i++) smiles.put("t" + i, new TextureElement("t" + i, new ResourceLocation("daltano", "textures/smiles/fire.png")));
            // Two steps down give offset 1, not 2, because six rows allow only one row of
            // scrolling.
            HostSession.run("wheel -120", "wheel -120");
            assertEquals(1, get(SidePanel.class, board, "scrollOffset"));
            HostSession.run("wheel 120");
            assertEquals(0, get(SidePanel.class, board, "scrollOffset"));
        } finally {
            smiles.keySet().removeIf(key -> key.startsWith("t"));
        }
    }
}
