/*
 * Checks that the first load writes a full config and creates the default tabs. It also checks
 * that an existing partial config is read back, with its missing keys filled in, and that
 * reloading the test directory restores the earlier values.
 */
package com.daltano.chat;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;

import org.junit.jupiter.api.Test;

class LoadTest {
    @Test
    void loadWritesTheConfigAndSetsUpTheChat() throws Exception {
        HostSession.reset();
        // The first host start deleted chat.cfg, so this content is what the load wrote.
        String cfg = new String(Files.readAllBytes(new File(HostSession.CONFIG, "chat.cfg").toPath()), StandardCharsets.UTF_8);
        for (String line : new String[]{"I:width=300", "I:height=300", "I:maxLines=300", "B:basicDraw=false", "B:backMessageDraw=true", "D:alpha=0.8"})
            assertTrue(cfg.contains(line), cfg);
        // tab throws when a label is missing, so the loop asserts that all four exist.
        for (String tab : new String[]{"*", "Global", "Local", "Trade"}) HostSession.tab(tab);
        assertTrue(HostSession.run("open").contains("screen: ChatWindow"), "the overlay takes GuiChat");
    }

    @Test
    void aPresentConfigIsReadBack() throws Exception {
        HostSession.reset();
        File dir = Files.createTempDirectory("chatcfg").toFile();
        File file = new File(dir, "chat.cfg");
        // Height and maxLines are missing from this file.
        Files.write(file.toPath(), "[general]\nI:width=200\nB:basicDraw=true\nD:alpha=0.5\n".getBytes(StandardCharsets.UTF_8));
        try {
            ChatLayout.preInit(new FMLPreInitializationEvent(dir));
            assertEquals(200, ChatLayout.getWidth());
            // The missing height falls back to 300.
            assertEquals(300, ChatLayout.getHeight());
            assertTrue(ChatLayout.isBasicDraw());
            assertEquals(0.5f, ChatLayout.getOpacity());
            String cfg = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            // The load also writes the missing maxLines back into the file.
            assertTrue(cfg.contains("I:width=200") && cfg.contains("I:maxLines=300"), cfg);
        } finally {
            // Reloading the test config in finally puts the shared settings back for the other
            // tests.
            ChatLayout.preInit(new FMLPreInitializationEvent(HostSession.CONFIG));
        }
        assertEquals(300, ChatLayout.getWidth());
        assertFalse(ChatLayout.isBasicDraw());
    }
}
