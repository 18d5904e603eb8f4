/*
 * Feeds chat lines through HostSession's "chat" command and checks how they are parsed, logged,
 * styled and routed to tabs. The bracketed header at the start of a line picks the panel class.
 * The sender and rank prefix are cut out of player lines, and inline markers (hex colours,
 * gradients, smileys, buttons, links, avatars) become words and letters. Keys such as {a} tie
 * delay and system panels together. panels() reads ChatCore's list for a tab, and index 0 is
 * always the newest panel.
 */
package com.daltano.chat;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

class ReceiveTest {
    private static List<ChatPanel> panels(String tab) throws Exception {
        // HostSession.tab throws AssertionError when no tab has that label, which the whisper test
        // relies on.
        return ChatCore.getInstance().getMessages(HostSession.tab(tab));
    }

    private static ChatPanel receive(String text) throws Exception {
        HostSession.run("chat " + text);
        return panels("*").get(0);
    }

    @Test
    void globalLineReachesTheGlobalTabThroughTheMixin() throws Exception {
        HostSession.reset();
        String out = HostSession.run("chat [G] [VIP] Alex >> hello");
        assertTrue(out.contains("log: [G] [VIP] Alex >> hello"), out);
        // A [G] line must reach the Global tab, and the log line must be the text unchanged.
        ChatPanel panel = ChatCore.getInstance().getMessages(HostSession.tab("Global")).get(0);
        BaseMessage message = assertInstanceOf(GlobalChannel.class, panel);
        assertEquals("Alex", message.player.getPlayerName());
        assertEquals("VIP", message.prefix);
        assertEquals(0x927308, message.prefixColor);
        assertEquals("hello", message.getText().trim());
    }

    @Test
    void headersPickPanelTypesAndTheLogIsCleaned() throws Exception {
        HostSession.reset();
        HostSession.run("player Steve");
        // Only a header at the very start of a line counts, so "x [G] y" stays a plain
        // ChatMessage, while a § colour code in front of [G] is still passed over.
        Object[][] cases = {{"[L] B >> x", LocalLetter.class}, {"[T] B >> x", TradeMessage.class},
                {"[M] B >> x", ModeratorMessage.class}, {"[P] [B->C] x", WhisperLine.class},
                {"[D] B >> x", DiscordMessageButton.class}, {"[S] x", LinkableChatMessage.class},
                {"[W] x", SystemMessage.class}, {"§a[G] B >> x", GlobalChannel.class},
                {"x [G] y", ChatMessage.class}};
        for (Object[] c : cases) assertSame(c[1], receive((String) c[0]).getClass(), (String) c[0]);
        // A [DELAY] line is neither logged nor listed: it goes to delayMessages, leaving exactly
        // the nine panels from the cases in *.
        assertEquals("", HostSession.run("chat [DELAY] {a} <9> wait"), "a delay is not logged");
        assertEquals(1, ChatCore.getInstance().delayMessages.size());
        assertEquals(9, panels("*").size());

        // In the log, the avatar tag and {k} key are dropped, [CONSOLE] becomes [SAY], and both §
        // and & colour codes are stripped.
        assertEquals("log: [SAY] hi red", HostSession.run("chat <avatar:Bob> {k} [CONSOLE] hi §e&cred").trim());
        // The bracketed code after the header is dropped, and the button is logged by its label
        // alone.
        assertEquals("log: [S] Vote now", HostSession.run("chat [S] [a1B2c3] <button:Vote:go> now").trim());
        // A link is logged by its label, and on a player line the {k} key stays in the text.
        assertEquals("log: [G] A >> Site {k} z", HostSession.run("chat [G] A >> <link:Site:http://x> {k} z").trim());
    }

    @Test
    void coloursGradientsSmilesAndTags() throws Exception {
        HostSession.reset();
        // The words split on spaces: 0 is green text, 1 starts a gradient that runs on through
        // word 3 "cd", 2 is a known smiley drawn as an image, 4 is an unknown smiley left as text,
        // 5 carries §c, 6 is a button and 7 is a link. Colours come back with full alpha.
        BaseMessage m = (BaseMessage) receive("[G] A >> #00ff00ok #ff0000-0000ffab :fire: cd§r :nope: §cr <button:Shop:buy-now> <link:Site:http://x>");
        List<ChatWord> words = m.getLines().get(0).getWords();
        assertEquals(0xff00ff00, words.get(0).getLetters().get(0).getColor());
        List<Letter2> gradient = words.get(1).getLetters();
        assertEquals(0xffff0000, gradient.get(0).getColor());
        assertTrue(words.get(2).getLetters().get(0).isImage());
        assertEquals(0xff0000ff, words.get(3).getLetters().get(1).getColor(), "the gradient ends on its last letter");
        assertEquals(":nope: ", words.get(4).getPlainText());
        assertEquals(net.minecraft.util.text.TextFormatting.RED, words.get(5).getLetters().get(0).getFormats().get(0));
        ButtonWord button = assertInstanceOf(ButtonWord.class, words.get(6));
        assertEquals("Shop", button.text);
        // Hyphens in the button's argument become spaces in its tooltip.
        assertEquals("buy now", button.tooltip);
        assertInstanceOf(LinkComponent.class, words.get(7));
    }

    @Test
    void senderAndPrefixAreParsedOut() throws Exception {
        HostSession.reset();
        BaseMessage m = (BaseMessage) receive("[T] §c[Custom]§f Alex >> Alex said");
        assertEquals("Alex", m.player.getPlayerName());
        assertEquals("Custom", m.prefix);
        // "Custom" is not a known rank, so getColor gives grey, and the prefix instead takes the
        // first § colour found in it.
        assertEquals(0xFF5555, m.prefixColor, "a grey rank takes its first colour");
        assertEquals("Alex said", m.getText().trim());
        m = (BaseMessage) receive("[G] [admin] Bo >> hi");
        // A known rank is uppercased and coloured from RankColors.
        assertEquals("ADMIN", m.prefix);
        assertEquals(0xD70202, m.prefixColor);
    }

    @Test
    void longTextWrapsToTheChatWidth() throws Exception {
        HostSession.reset();
        StringBuilder word = new StringBuilder();
        for (int i = 0; i < 100; i++) word.append('w');
        BaseMessage m = (BaseMessage) receive("[G] A >> " + word + " and some more words to wrap along the line");
        // The 100-letter word alone is wider than a row, so it takes its own line.
        assertTrue(m.getLines().size() >= 3, m.getLines().toString());
        // getLineOffset(0) is used as the width limit for every line.
        for (ChatLine line : m.getLines()) assertTrue(line.getWidth() <= m.getLineOffset(0), line.toString());
        // After wrapping, the text reads back with its original spaces.
        assertEquals(word + " and some more words to wrap along the line", m.getText());
        // An avatar moves every row 16 px right (text at 27 + 16); each row still ends inside the background.
        ChatMessage a = (ChatMessage) receive("<avatar:A> " + new String(new char[40]).replace("\0", "ab "));
        assertTrue(a.getLines().size() >= 3, a.getLines().toString());
        for (ChatLine line : a.getLines()) assertTrue(43 + line.getWidth() <= ChatLayout.getWidth() - 6, line.toString());
    }

    @Test
    void panelsReachTheirTabsAndCountUnread() throws Exception {
        HostSession.reset();
        HostSession.tab("Global").select();
        // With Global selected, G and D go to Global, and all four panels go to *.
        HostSession.run("chat [G] A >> g", "chat [D] A >> d", "chat [L] A >> l", "chat [T] A >> t");
        assertEquals(2, panels("Global").size());
        assertEquals(4, panels("*").size());
        assertEquals(0, HostSession.tab("Global").getUnreadCount());
        assertEquals(1, HostSession.tab("Local").getUnreadCount());
        // The G and D panels are already visible in the active Global tab, so * counts only L and
        // T as unread.
        assertEquals(2, HostSession.tab("*").getUnreadCount(), "the active tab shows G and D");
    }

    @Test
    void whispersOpenAndFillPersonalTabs() throws Exception {
        HostSession.reset();
        // Both directions of the Steve–Alex whisper fill Alex's tab, but Bob->Carl involves
        // neither Steve nor Alex, so it opens no tab.
        HostSession.run("player Steve", "chat [P] [Alex->Steve] hi", "chat [P] [Steve->Alex] hey", "chat [P] [Bob->Carl] psst");
        ChatTab alex = HostSession.tab("Alex");
        try {
            assertEquals(2, panels("Alex").size());
            WhisperLine w = (WhisperLine) panels("Alex").get(0);
            // The newest panel is the Steve->Alex whisper, so fromName is Steve and its prefix
            // reads "to".
            assertEquals("Steve", w.fromName);
            assertEquals("to", w.prefix);
            assertEquals("hey", w.getText().trim());
            assertThrows(AssertionError.class, () -> HostSession.tab("Bob"), "not our whisper");
        } finally {
            ChatCore.getInstance().removeTab(alex);
        }
    }

    @Test
    void welcomeAndDelayPanelsAreReplaced() throws Exception {
        HostSession.reset();
        HostSession.run("chat [W] one", "chat [W] two");
        // A second [W] line replaces the first rather than adding a panel.
        assertEquals(1, panels("*").size());
        assertEquals("two", panels("*").get(0).getText().trim());

        List<DelayMessage> delays = ChatCore.getInstance().delayMessages;
        HostSession.run("chat [DELAY] {a} <30> A %s", "chat [DELAY] {b} <30> B %s", "chat [DELAY] {a} <30> A2 %s");
        assertEquals(2, delays.size());
        // Resending key {a} replaces its delay in place, so it stays at index 0 ahead of {b}.
        assertEquals("A2 %s", delays.get(0).getText().trim());
        // A system line carrying {a} removes delay a, leaving b.
        HostSession.run("chat [S] done {a}");
        assertEquals("b", delays.get(0).getLabel());
        // A player line with {b} leaves the delay alone, and a plain line with {b} then removes
        // it.
        HostSession.run("chat [G] A >> {b}");
        assertEquals(1, delays.size(), "player panels take no key");
        HostSession.run("chat done {b}");
        assertTrue(delays.isEmpty());
    }
}
