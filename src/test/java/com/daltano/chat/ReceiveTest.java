package com.daltano.chat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ReceiveTest {
    @Test
    void globalLineReachesTheGlobalTabThroughTheMixin() throws Exception {
        HostSession.reset();
        String out = HostSession.run("chat [G] [VIP] Alex >> hello");
        assertTrue(out.contains("log: [G] [VIP] Alex >> hello"), out);
        ChatPanel panel = ChatCore.getInstance().getMessages(HostSession.tab("Global")).get(0);
        BaseMessage message = assertInstanceOf(GlobalChannel.class, panel);
        assertEquals("Alex", message.player.getPlayerName());
        assertEquals("VIP", message.prefix);
        assertEquals("hello", message.getText().trim());
    }
}
