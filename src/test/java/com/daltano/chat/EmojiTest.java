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
    private static Object get(Class<?> type, Object owner, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    void boardInsertsASmileAndATypedNameBecomesOne() throws Exception {
        HostSession.reset();
        HostSession.run("player Steve", "open", "click 239 470", "click 170 394", "type  :heart: :nope:");
        List<ChatSymbol> symbols = ChatHub.getInstance().getInputField().symbols;
        assertTrue(symbols.get(0).isImage());
        assertTrue(symbols.get(0).getText().matches(":(fire|heart|smile):"), symbols.get(0).getText());
        assertTrue(symbols.get(2).isImage());
        assertEquals(10, symbols.size());
        String sent = symbols.get(0).getText() + " :heart: :nope:";
        assertTrue(HostSession.run("key 28").contains("to server: CPacketChatMessage[" + sent + "]"));
    }

    @Test
    void smileLookupAndPaste() throws Exception {
        HostSession.reset();
        assertTrue(SidePanel.findSmile(":smile:").isPresent());
        assertFalse(SidePanel.findSmile("smile").isPresent());
        assertFalse(SidePanel.findSmile(":nope:").isPresent());
        HostSession.run("player Steve", "open", "type ab:fire:");
        ChatInputField field = ChatHub.getInstance().getInputField();
        assertEquals(8, field.symbols.size());
        field.func_146191_b(" :fire:#ff0000x");
        assertEquals(":fire:", field.symbols.get(9).getText());
        assertTrue(field.symbols.get(9).isImage());
        assertEquals("ab:fire: :fire:#ff0000x#e0e0e0", field.func_146179_b());
    }

    @Test
    void wheelScrollsTheBoardOnlyPastFiveRows() throws Exception {
        HostSession.reset();
        @SuppressWarnings("unchecked")
        Map<String, TabIcon> smiles = (Map<String, TabIcon>) get(SidePanel.class, null, "SMILES");
        HostSession.run("player Steve", "open", "click 239 470", "draw 190 420", "wheel -120");
        Object board = get(ChatWindow.class, null, "sidePanel");
        assertEquals(0, get(SidePanel.class, board, "scrollOffset"));
        try {
            // 3 + 33 smiles make 6 rows: one row to scroll
            for (int i = 0; i < 33; i++) smiles.put("t" + i, new TextureElement("t" + i, new ResourceLocation("daltano", "textures/smiles/fire.png")));
            HostSession.run("wheel -120");
            assertEquals(1, get(SidePanel.class, board, "scrollOffset"));
            HostSession.run("wheel -120");
            assertEquals(1, get(SidePanel.class, board, "scrollOffset"));
            HostSession.run("wheel 120");
            assertEquals(0, get(SidePanel.class, board, "scrollOffset"));
        } finally {
            smiles.keySet().removeIf(key -> key.startsWith("t"));
        }
    }
}
