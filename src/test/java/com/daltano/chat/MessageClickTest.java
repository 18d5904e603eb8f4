/*
 * Checks what clicks on chat panels do: click events carried in JSON, button and link words, and
 * buttons on system panels. Clicks go in as press and release pairs at panel-relative coordinates,
 * and the test compares what the host printed. It also checks that only http and https link URIs
 * are accepted, that one click sends at most once, and that system buttons fit inside their frame
 * and panel.
 */
package com.daltano.chat;

import static com.daltano.chat.HostSession.run;
import static com.daltano.chat.WindowTest.panelY;
import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.List;

import net.minecraft.util.text.event.ClickEvent;

import org.junit.jupiter.api.Test;

class MessageClickTest {
    /**
     * Builds a host command with one clickable, hoverable word after the head text. Values are
     * inserted unescaped, so they must not contain quotes.
     */
    private static String json(String head, String word, String action, String value) {
        return "chatjson {\"text\":\"" + head + "\",\"extra\":[{\"text\":\"" + word
                + "\",\"clickEvent\":{\"action\":\"" + action + "\",\"value\":\"" + value
                + "\"},\"hoverEvent\":{\"action\":\"show_text\",\"value\":\"go\"}}]}";
    }

    private static String click(int x, int y) throws Exception {
        // The output covers both press and release, so a test sees everything a single click
        // caused.
        return run("click " + x + " " + y, "release " + x + " " + y);
    }

    /** Clicks the text row of the index-th newest [G] panel (avatar layout). */
    private static String clickText(int panel) throws Exception {
        return click(35, panelY(panel) + 16);
    }

    @Test
    void clickEventsSendFillTheInputOrAskToConfirm() throws Exception {
        HostSession.reset();
        // Newest first, Cy's panel is index 0, Bo's is 1 and Al's is 2. run_command sends,
        // suggest_command fills the input and open_url asks to confirm.
        run("player Steve", json("[G] Al >> ", "site", "open_url", "https://example.com"),
                json("[G] Bo >> ", "spawn", "run_command", "/spawn"), json("[G] Cy >> ", "msg", "suggest_command", "/msg Cy "), "open");
        assertEquals("to server: CPacketChatMessage[/spawn]\n", clickText(1));
        clickText(0);
        assertEquals("/msg Cy ", ChatHub.getInstance().getInputField().func_146179_b());
        assertTrue(clickText(2).contains("screen: GuiConfirmOpenLink"));
        assertTrue(click(530, 186).contains("screen: ChatWindow"), "Cancel");
        clickText(2);
        assertTrue(click(320, 186).contains("screen: ChatWindow"), "Open: no browser here, back to the chat");
    }

    @Test
    void onlyHttpAndHttpsLinksAreOpened() {
        ChatWindow window = new ChatWindow("");
        // The scheme check ignores case, since HTTPS in capitals is accepted.
        for (String url : new String[]{"http://example.com", "HTTPS://example.com/a?b=c"})
            assertEquals(URI.create(url), window.parseLinkUri(new ClickEvent(ClickEvent.Action.OPEN_URL, url)));
        // Rejected are another scheme, a missing scheme, a space that makes the URI invalid, and a
        // file URI.
        for (String url : new String[]{"ftp://example.com", "example.com", "http://exa mple.com", "file:///etc/passwd"})
            assertNull(window.parseLinkUri(new ClickEvent(ClickEvent.Action.OPEN_URL, url)), url);
    }

    @Test
    void linkWordsConfirmAndButtonWordsAskTheMenuMod() throws Exception {
        HostSession.reset();
        run("player Steve", "open");
        // Each pair holds a button key and the single line its click should print.
        String[][] buttons = {{"F4", "menu: main"}, {"L", "menu: warp"}, {"J", "menu: shop"}, {"K", "to server: PacketGuiKit"}};
        for (String[] button : buttons) {
            run("chat [G] A >> <button:" + button[0] + ":tip>");
            assertEquals(button[1] + "\n", clickText(0));
        }
        // Only a click on a button's own box runs it: not the panel's empty space, nor a plain word.
        run("chat [G] A >> open <button:L:Warps> or <button:J:Shop> please");
        // Both outputs are joined, so one assertion checks that neither click did anything.
        assertEquals("", click(200, panelY(0) + 16) + clickText(0));
        assertEquals("menu: warp\n", click(64, panelY(0) + 16));
        // An avatar shifts a default panel's words 16 px right and 1 down; clicks follow them.
        run("chat <avatar:A> press <button:K:kit> now");
        // x 88 targets where the button ends up once the avatar shift is applied.
        assertEquals("to server: PacketGuiKit\n", click(88, panelY(0) + 16));
        run("chat [G] A >> <link:site:https://example.com>");
        assertEquals("", click(200, panelY(0) + 16), "beside the link");
        assertTrue(clickText(0).contains("screen: GuiConfirmOpenLink"));
        assertTrue(click(530, 186).contains("screen: ChatWindow"), "Cancel goes back to the chat");
        clickText(0);
        // Open closes the screen here, while for the JSON open_url above it returned to the chat.
        assertTrue(click(320, 186).contains("screen: none"), "Open closes the screen");
    }

    @Test
    @SuppressWarnings("unchecked")
    void oneClickRunsOneEventAndSystemPanelsAreHitWhereDrawn() throws Exception {
        HostSession.reset();
        run("player Steve", json("[G] Bo >> ", "spawn", "run_command", "/spawn"), "open");
        int sent = 0;
        // Sweeps x 31 to 59 over the word. Equal first and last indexes mean each click sent at
        // most once.
        for (int x = 31; x < 60; x++) {
            String out = click(x, panelY(0) + 16);
            assertEquals(out.indexOf("to server"), out.lastIndexOf("to server"), "one send at x " + x);
            sent += out.isEmpty() ? 0 : 1;
        }
        // More than 20 of the 29 clicks must send.
        assertTrue(sent > 20, "the whole word is clickable");
        assertTrue(clickSystem(json("[W] ", "rules", "run_command", "/rules"), 34).contains("[/rules]"), "[W] text row");
        assertTrue(clickSystem(json("[S] ", "help", "run_command", "/help"), 9).contains("[/help]"), "[S] text row");
        // The Discord#link word becomes a button stored in the panel's links field.
        assertTrue(clickButton(json("[S] Join ", "Discord#link", "open_url", "https://x.org"), "links").contains("GuiConfirmOpenLink"));
        // Buttons start 150 px in and wrap inside the frame (its right edge at width - 11) and the panel.
        run("chat [S] Hi Website#link Discord#link Forum#link Store#link Rules#link");
        ChatPanel panel = ChatCore.getInstance().getActiveMessages().get(0);
        Field links = LinkableChatMessage.class.getDeclaredField("links");
        links.setAccessible(true);
        for (MessageButton b : (List<MessageButton>) links.get(panel))
            assertTrue(b.getX() + b.getWidth() <= ChatLayout.getWidth() - 11 && b.getY() + 18 <= panel.getHeight(), b.getText());
        // The chat is reopened before the [W] check.
        run("key 1", "open");
        // A [W] panel keeps its buttons in a field named buttons, not links.
        assertTrue(clickButton(json("[W] Hi ", "Rules#link", "run_command", "/rules"), "buttons").contains("[/rules]"));
    }

    /** A lone system panel; clicks its centred text row (dy below the panel's top). */
    private static String clickSystem(String chat, int dy) throws Exception {
        // Clearing first makes the new panel the only one, so it is index 0.
        ChatCore.getInstance().clearAll();
        run(chat);
        return click(150, panelY(0) + dy);
    }

    /** A lone system panel; clicks its first #link button. */
    @SuppressWarnings("unchecked")
    private static String clickButton(String chat, String field) throws Exception {
        ChatCore.getInstance().clearAll();
        run(chat);
        ChatPanel panel = ChatCore.getInstance().getActiveMessages().get(0);
        // The field is looked up on the panel's own class, using the name the caller passes.
        Field f = panel.getClass().getDeclaredField(field);
        f.setAccessible(true);
        MessageButton button = ((List<MessageButton>) f.get(panel)).get(0);
        // Aims a few pixels inside the button's top-left corner, measured from the panel's
        // position on screen.
        int x = 4 + button.getX() + 5, y = panelY(0) + button.getY() + 8;
        WindowTest.settle();
        return click(x, y);
    }
}
