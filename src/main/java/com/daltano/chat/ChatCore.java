/*
 * Keeps one shared instance that holds a newest-first message list per tab, a capped input history
 * and a shared list of delayed messages. Incoming components pass through printChatMessage, which
 * turns them into styled letters, builds a ChatPanel and hands it to addMessage. addMessage sends
 * the panel to the active tab or to the tabs ChatEvents picks, then clears the height cache and
 * trims. render draws the delayed messages at the bottom and the recent messages of the active tab
 * stacked above them. ensureInstance must run before getInstance returns anything but null, and a
 * tab needs addTab before it can store messages.
 */
package com.daltano.chat;

import brain.gravityexpansion.helper.guis.GuiApi;
import brain.gravityexpansion.helper.utils.ColorUtils;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextFormatting;

import org.lwjgl.opengl.GL11;

/**
 * Main chat system.
 * Keeps messages per tab, the input history and delayed messages, and renders them.
 *
 * Everything is ordered by tabs. They are controlled by ChatTab:es and ChatType:s
 */
public class ChatCore {

    /**
     * Set only by ensureInstance; getInstance returns null until then.
     */
    private static ChatCore instance;
    /**
     * Each list is newest-first, because messages are inserted at index 0; addTab creates them as
     * CopyOnWriteArrayList, so iterating in render works on a snapshot while removeIf changes the
     * list.
     */
    private final Map<ChatTab, List<ChatPanel>> messagesByTab = new HashMap<>();
    private ChatTab activeTab = null;


    /**
     * -1 means not computed. Every message or tab change resets it, and getTotalHeight refills it.
     */
    private int cachedHeight = -1;

    /**
     * Oldest entry first; addToHistory keeps at most 100 entries.
     */
    private List<List<ChatSymbol>> history = new ArrayList<>();
    /**
     * Ranges from 0 to history.size(), where size means one past the newest entry, i.e. an empty
     * input line.
     */
    private int historyIndex = 0;

    /**
     * All delayed messages.
     */
    public final List<DelayMessage> delayMessages = new ArrayList<>();


    /**
     * Ensures that the instance of core is created.
     * <p>
     * Can be called without any worries since there is internal
     * measure against that.
     */
    public static void ensureInstance() {
        // Only the first call creates the instance; later calls keep it and its messages.
        if (instance == null) {
            instance = new ChatCore();
        }
    }

    public static void resetHistoryIndex() {
        // With 3 entries the index becomes 3, so the next navigateHistory(-1) moves to 2 and
        // returns the newest entry.
        getInstance().historyIndex = getInstance().history.size();
    }

    /**
     * Navigates user chat history.
     *
     * @param i 1 or -1
     * @return message from history
     */
    public static List<ChatSymbol> navigateHistory(int i) {
        return getInstance().moveHistory(i);
    }

    /**
     * Trace with 3 entries at index 1: i=1 gives index 2 and entry 2; i=1 again hits 3>=3, parks
     * at 3 and returns an empty list; i=-1 at index 0 stays at 0 and returns the oldest again; any
     * other i returns null.
     */
    private List<ChatSymbol> moveHistory(int i) {
        if (i == 1) {
            if (this.historyIndex + i >= this.history.size()) {
                this.historyIndex = this.history.size();
                return new ArrayList<>();
            }
            this.historyIndex++;
            return this.history.get(this.historyIndex);

        } else if (i == -1) {
            if (this.historyIndex + i >= 0) {
                this.historyIndex--;
            }
            if (this.history.isEmpty()) return null;
            return this.history.get(this.historyIndex);

        } else {
            return null;
        }
    }

    /**
     * Adds chat history
     *
     * @param list history to add
     */
    public void addToHistory(List<ChatSymbol> list) {
        // Past 100 entries the oldest ones at index 0 are dropped.
        this.history.add(list);
        while (this.history.size() > 100) history.remove(0);
    }


    public void clearMessageLists() {
        // Panels stay in their lists and only their content is cleared; clearAll removes the
        // panels instead.
        cachedHeight = -1;
        // Every access to delayMessages locks on the list itself.
        synchronized (delayMessages){
            delayMessages.forEach(ChatPanel::clearMessages);
        }
        messagesByTab.forEach((tab, messages) -> messages.forEach(ChatPanel::clearMessages));
    }

    /**
     * Removes extra lines from chat messages.
     */
    private void trimMessageLists() {
        // Removes at most one message per tab per call, so a list only shrinks back to the maximum
        // line count if this runs once per added message.
        messagesByTab.values().forEach(messages -> {
            if (messages == null || messages.isEmpty()) return;
            // Index size-1 is the oldest message, since new ones go in at 0.
            if (messages.size() > ChatLayout.getMaxLines()) messages.remove(messages.size() - 1);
        });
    }

    /**
     * Adds a message
     *
     * @param current Fact that the message goes only to the current tab
     * @param replace Fact that removes old same message
     */
    public void addMessage(ChatPanel message, boolean current, boolean replace) {

        // Messages with no lines are dropped before any list, counter or cache changes.
        if (message instanceof BaseMessage && ((BaseMessage) message).getLines().isEmpty()) {
            return;
        }

        if (message instanceof ChatMessage && ((ChatMessage) message).getLines().isEmpty()) {
            return;
        }

        if (current) { // Render just for active tab
            // Reads the active tab's list, so that tab must have been registered through addTab.
            List<ChatPanel> list = messagesByTab.get(getCurrentTab());

            if (replace) {
                String replacedText = message.getText();
                // Drops every stored message whose text equals the new one, so resent text appears
                // once, at the top.
                list.removeIf(m -> m.getText().equals(replacedText));
            }

            // A list keeps at most one SystemMessage, the newest.
            if (message instanceof SystemMessage) list.removeIf(m -> m instanceof SystemMessage);


            // Delayed messages never enter a tab list; removing first and adding at 0 moves an
            // existing entry to the front instead of listing it twice.
            if (message instanceof DelayMessage) {
                synchronized (delayMessages){
                    delayMessages.remove(message);
                    delayMessages.add(0, (DelayMessage) message);
                }
            } else {
                list.add(0, message);
            }
        } else { // Render for any party that should see the message

            // With no tabs the method returns here, leaving the height cache and lists untouched.
            List<ChatTab> tabs = ChatEvents.getInstance().getTabsForMessage(message);

            if (tabs == null || tabs.isEmpty()) {
                return;
            }

            for (ChatTab tab : tabs) {
                if (tab == null) continue;

                List<ChatPanel> list = messagesByTab.get(tab);
                // Tabs never passed to addTab have no list and are skipped.
                if (list == null) continue;

                if (replace) {
                    String replacedText = message.getText();
                    list.removeIf(m -> m.getText().equals(replacedText));
                }

                if (message instanceof SystemMessage) {
                    list.removeIf(m -> m instanceof SystemMessage);
                }

                // Counts as unread only when the tab isn't active and the active tab's types don't
                // include the message's tab; activeTab must be set by then.
                if (tab != activeTab && !activeTab.getTypes().contains(message.getTab())) {
                    tab.setUnreadCount(tab.getUnreadCount() + 1);
                }

                if (message instanceof DelayMessage) {
                    synchronized (delayMessages){
                        delayMessages.remove(message);
                        delayMessages.add(0, (DelayMessage) message);
                    }
                } else {
                    list.add(0, message);
                }
            }
        }

        // The height cache and trimming are refreshed in both branches.
        cachedHeight = -1;
        // Runs once per added message, matching the one-removal-per-call trimming.
        trimMessageLists();
    }

    public int getTotalHeight() {
        if (cachedHeight != -1) return cachedHeight;
        // Same spacing as render: 2 in basic draw, else 3. Example: two messages of height 9 with
        // step 3 give 24.
        int step = ChatLayout.isBasicDraw() ? 2 : 3;
        int totalHeight = 0;
        for (ChatPanel msg : getActiveMessages()) totalHeight += msg.getHeight() + step;
        cachedHeight = totalHeight;
        return totalHeight;
    }

    public void setCurrentTab(ChatTab currentTab) {
        ChatTab prev = this.activeTab;
        this.activeTab = currentTab;
        // Opening a tab clears its unread count.
        currentTab.setUnreadCount(0);
        cachedHeight = -1;
        // Switching to a default-type tab also clears the unread state kept by ChatEvents.
        if (currentTab.getPrimaryType() == ChatTabType.DEFAULT) ChatEvents.getInstance().clearUnread();
        if (ChatHub.getInstance() != null) {
            // The chat window, if present, gets both the previous and the new tab.
            ChatHub.getInstance().getChatWindow().ifPresent(e -> e.switchTab(prev, currentTab));
        }
    }

    public List<ChatPanel> getActiveMessages() {
        // An unknown or null tab yields a fresh empty list that isn't stored, so adding to it
        // registers nothing.
        return messagesByTab.getOrDefault(this.activeTab, new CopyOnWriteArrayList<>());
    }

    public List<ChatPanel> getMessages(ChatTab tab) {
        return messagesByTab.getOrDefault(tab, new CopyOnWriteArrayList<>());
    }

    public void addTab(ChatTab tab) {
        // Adding a tab twice keeps its existing messages.
        if (messagesByTab.containsKey(tab)) return;
        messagesByTab.put(tab, new CopyOnWriteArrayList<>());
    }

    public void removeTab(ChatTab tab) {
        messagesByTab.remove(tab);
        ChatEvents.getInstance().removeTab(tab);
    }

    public void printChatLine(ITextComponent component, int deleteChatLine) {
        // Routes by ChatEvents (not just the active tab) and replaces nothing.
        printChatMessage(component, deleteChatLine, false, false);
    }

    /**
     * Prints message to the chat panel.
     *
     * @param component      MC chat component
     * @param deleteChatLine Fact that remove old line with same id
     * @param currentTab     Fact that render only to active tab
     * @param replace        Fact that removes old same message
     */
    public void printChatMessage(ITextComponent component, int deleteChatLine, boolean currentTab, boolean replace) {
        ChatTabType type = ChatTabType.fromComponent(component);
        // Components with no tab type are dropped.
        if (type == null) return;

        ChatLine line = new ChatLine();
        boolean first = true;

        List<TextFormatting> currentFormat = new ArrayList<>();

        for (ITextComponent comp : component) {
            // The style's formatting prefix goes in front of the text, so style colors pass
            // through the same § parsing as inline codes.
            String text = comp.func_150256_b().func_150218_j() + comp.func_150261_e(); // Formatting code + text

            for (int index = 0; index < text.length(); index++) { // Go through it
                char ch = text.charAt(index);

                // A § as the last character has no code after it and is kept as a literal letter.
                if (ch == '§' && index + 1 < text.length()) { // Formatting code
                    TextFormatting format = getFormatByCode(text.charAt(index + 1));
                    if (format != null) {
                        // Only the first gray code of the whole message turns white, since first
                        // is cleared there.
                        if (format == TextFormatting.GRAY && first) { // First gray becomes white
                            format = TextFormatting.WHITE;
                            first = false;
                        }

                        // RESET empties the active formats and stays in the list as the only
                        // entry.
                        if (format == TextFormatting.RESET) { // Reset color
                            currentFormat.clear();
                            currentFormat.add(format);
                        } else {
                            // A code for which func_96301_b is false removes every earlier such
                            // code, which the existing comment calls colors; the others pile up.
                            if (!format.func_96301_b()) // A color replaces previous colors
                                currentFormat.removeIf(formatting -> !formatting.func_96301_b());
                            currentFormat.add(format);
                        }

                        // Skips the code character so it is not drawn.
                        index++;
                        continue;
                    }
                }

                // Each visible character gets its own copy of the current formats, so later codes
                // don't alter letters already made, plus two values from the component's style.
                Letter2 symbol = new Letter2(
                        String.valueOf(ch),
                        Lists.newArrayList(currentFormat),
                        null, false,
                        comp.func_150256_b().func_150235_h(),
                        comp.func_150256_b().func_150210_i()
                );
                line.addLetter(symbol);
            }
        }

        // Kerning and ligatures are applied to letters before they are grouped into words.
        line.kernLetters();
        line.ligateLetters();
        line.buildWords();

        if (line.isEmpty()) return;

        // The panel is built for the current chat width.
        ChatPanel message = line.toMessage(ChatLayout.getWidth(), type);

        if (message instanceof LinkableChatMessage || message instanceof ChatMessage){
            String delayKey = message instanceof LinkableChatMessage ? ((LinkableChatMessage) message).getSuggestionText() : ((ChatMessage) message).getDelayKey();
            if (delayKey != null && !delayKey.isEmpty()){
                synchronized (delayMessages){
                    // A new message with a key removes delayed messages whose label equals that
                    // key before it is added.
                    delayMessages.removeIf(delayMessage -> delayKey.equals(delayMessage.getLabel()));
                }
            }
        }

        addMessage(message, currentTab, replace);
    }

    private TextFormatting getFormatByCode(char code) {
        for (TextFormatting format : TextFormatting.values()) {
            // Linear scan; an unknown code returns null and the § is then drawn as text.
            if (format.field_96329_z == code) return format;
        }
        return null;
    }

    /**
     * Render chat core.
     *
     * @param updateCounter Update counter
     */
    public void render(int updateCounter) {
        // Nothing is drawn here while the chat is open.
        if (ChatHub.getInstance().isChatOpen()) return;

        int step = ChatLayout.isBasicDraw() ? 2 : 3;
        int width = ChatLayout.getWidth();
        int chatHeight = ChatLayout.getHeight();
        long currentTime = System.currentTimeMillis();

        // yPos moves upward as messages stack; the first message is placed relative to it.
        AtomicInteger yPos = new AtomicInteger(ChatLayout.isBasicDraw() ? 25 : 24);

        GlStateManager.func_179094_E();
        GlStateManager.func_179147_l();
        GlStateManager.func_179112_b(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);

        synchronized (delayMessages) {
            delayMessages.forEach(msg -> {
                long time = currentTime - msg.getTimeCreated();

                // Skipped once its top passes the chat height. Example: yPos -175, height 9,
                // chatHeight 180 gives 184 > 180.
                if ((yPos.get() - msg.getHeight()) * -1 > chatHeight) return;

                // Grows from 0 to 1 over 500 ms; at 250 ms it is 0.5, so the message shows at half
                // height while sliding in.
                float pushing = Math.min(1.0f, time / 500.0f);

                GlStateManager.func_179094_E();

                int height = msg.getHeight();
                int posY = (int) (yPos.get() - height * pushing);

                GuiApi.drawRect(3.0, posY, width - 4, height + step, 0x86000000);
                msg.drawEntry(4, posY + 1, -1, -1, 1.0f, pushing);

                // The next message sits step pixels above this one.
                yPos.set(posY - step);

                GlStateManager.func_179121_F();
            });
        }

        // Marks where regular messages begin; only the one drawn there slides in.
        int start = yPos.get();
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);

        getActiveMessages().forEach(msg -> {
            long time = currentTime - msg.getTimeCreated();
            // Messages older than 10 seconds are skipped, but the loop carries on.
            if (time > 10000L) return;

            int height = msg.getHeight();
            int lineY = yPos.get();

            if ((lineY - height) * -1 > chatHeight) return;

            float pushing = Math.min(1.0f, time / 500.0f);

            GlStateManager.func_179094_E();

            // Fade in, then fade out during the last two seconds
            float alpha = Math.max(0.02f, time > 8000L ? (10000.0f - time) / 2000.0f : pushing);

            // Compute start pos for rendering
            int posY = (lineY == start ? (int) (lineY - height * pushing) : lineY - height);

            GuiApi.drawRect(3.0, posY, width - 4, height + step, ColorUtils.mulAlpha(0x86000000, alpha));

            // Draw the message
            msg.drawEntry(4, posY + 1, -1, -1, 1.0f, alpha);

            yPos.set(posY - step);

            GlStateManager.func_179121_F();
        });

        // Resets color, turns blending off and pops the matrix pushed at the start.
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
        GlStateManager.func_179084_k();
        GlStateManager.func_179121_F();
    }

    /**
     * Clear the chat core.
     */
    public void clearAll() {
        // Removes panels from every tab but keeps the tabs, the delayed messages and the history.
        messagesByTab.values().forEach(List::clear);
    }

    public static ChatCore getInstance() {
        return instance;
    }

    public ChatTab getCurrentTab() {
        return this.activeTab;
    }
}
