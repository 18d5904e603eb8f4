/*
 * Keeps three lists of chat tabs (the scrollable chat tabs, the system buttons beside that strip,
 * and the input buttons below the chat) and registers each one with ChatCore through addTab, which
 * also sets its logic type. One shared instance is created by initInstance and used by the static
 * helpers. update builds the system and input buttons the first time a chat window exists, and
 * after that moves them to match the current width. render and mouseClicked go through the three
 * lists in the same order with the same y offsets. Strip scrolling is animated: scrollLeft,
 * scrollRight and removeTab set scrollRemaining and a scrollAction, and updateScroll advances them
 * one step per call.
 */
package com.daltano.chat;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

public class ChatEvents {

    private static final ResourceLocation HUD_TEXTURE = new ResourceLocation("daltano", "textures/utils/hud.png");
    /**
     * Stays null until initInstance runs; getInstance, hasPersonalTab and the other static helpers
     * read it without a check.
     */
    private static ChatEvents instance;

    private final List<ChatTab> tabs = new ArrayList<>();
    private final List<ChatTab> systemTabs = new ArrayList<>();
    private final List<ChatTab> inputTabs = new ArrayList<>();
    /**
     * Only one scroll animation exists at a time, so starting a new one replaces any that is still
     * running, including its remaining distance.
     */
    private Runnable scrollAction = null;
    private int scrollRemaining = 0;

    /**
     * Only the first call creates the instance; later calls keep the existing tabs.
     */
    public static void initInstance() {
        if (instance == null) {
            instance = new ChatEvents();
        }
    }

    public ChatEvents() {
        tabs.clear();
        // The first tab takes every type and starts selected, so it collects all messages;
        // getOrCreatePersonalTab later copies whispers out of its message list.
        addTab(new ChatTab(0, "*", 20, 22).addTypes(ChatTabType.values()).select().setPrimaryType(ChatTabType.DEFAULT), (byte) 0);
        addTab(new ChatTab(1, "Global", 40, 46).addTypes(ChatTabType.GLOBAL, ChatTabType.DISCORD).setPrimaryType(ChatTabType.GLOBAL), (byte) 0);
        addTab(new ChatTab(2, "Local", 34, 90).addType(ChatTabType.LOCAL).setPrimaryType(ChatTabType.LOCAL), (byte) 0);
        addTab(new ChatTab(3, "Trade", 34, 128).addType(ChatTabType.TRADE).setPrimaryType(ChatTabType.TRADE), (byte) 0);
    }

    /**
     * With exactly the four fixed tabs, the moder tab is appended; with personal tabs already
     * present, it is inserted at index 4 instead; with fewer than four tabs, nothing happens.
     */
    public void addModerTab() {
        if (tabs.size() == 4) {
            addTab(new ChatTab(4, "Moder", 37, 166).addType(ChatTabType.MODER).setPrimaryType(ChatTabType.MODER), (byte) 0);
        } else if (tabs.size() > 4){
            // Checking index 4 prevents a second moder tab when this is called again.
            if (tabs.get(4).getPrimaryType() == ChatTabType.MODER) return;
            // The insertion bypasses addTab, which can only append, so the logic type is set here
            // and ChatCore registration is done by hand below.
            final ChatTab tab = new ChatTab(4, "Moder", 37, 166).addType(ChatTabType.MODER).setPrimaryType(ChatTabType.MODER).setLogicType(MessageType.DEFAULT);
            // shift the tabs after the fixed ones to make room for the moder tab
            tabs.subList(4, tabs.size()).forEach(later -> later.setX(later.getX() + tab.getWidth() + 2));
            ChatCore.getInstance().addTab(tab);
            tabs.add(4, tab);
        }
    }

    public void updateSystemTabs(ChatWindow chat) {
        if (systemTabs.isEmpty()) {
            // Only the left arrow sits at a fixed x of 2; the other six buttons sit at 18 px steps
            // back from the chat width, from width-108 to width-18.
            addTab(new ChatTab(0, "tooltip.gravityexpansion.chat.tab.left", -1, 2, this::scrollLeft).setIcon(new IconButton(0)), (byte) 1);
            addTab(new ChatTab(1, "tooltip.gravityexpansion.chat.tab.plus", -1, ChatLayout.getWidth() - 108, this::onPlusClicked).setIcon(new IconButton(32)), (byte) 1);
            addTab(new ChatTab(2, "tooltip.gravityexpansion.chat.tab.right", -1, ChatLayout.getWidth() - 90, this::scrollRight).setIcon(new IconButton(64)), (byte) 1);
            // Both style toggles switch edit mode on, flip one drawing flag, then reset the layout
            // and the chat scroll so the change takes effect.
            addTab(new ChatTab(3, "tooltip.gravityexpansion.chat.tab.lighting", -1, ChatLayout.getWidth() - 72, () -> {
                ChatLayout.setEditMode(true);
                ChatLayout.setBackMessageDraw(!ChatLayout.isBackMessageDraw());
                ChatLayout.reset();
                ChatWindow.resetScroll();
            }).setIcon(new IconButton(96)), (byte) 1);
            addTab(new ChatTab(4, "tooltip.gravityexpansion.chat.tab.style", -1, ChatLayout.getWidth() - 54, () -> {
                ChatLayout.setEditMode(true);
                ChatLayout.setBasicDraw(!ChatLayout.isBasicDraw());
                ChatLayout.reset();
                ChatWindow.resetScroll();
            }).setIcon(new IconButton(128)), (byte) 1);
            addTab(new ChatTab(5, "tooltip.gravityexpansion.chat.tab.eye", -1, ChatLayout.getWidth() - 36, () -> {
                ChatWindow.enableProgress();
                ChatLayout.setEditMode(true);
            }).setIcon(new IconButton(352)), (byte) 1);
            addTab(new ChatTab(6, "tooltip.gravityexpansion.chat.tab.scaled", -1, ChatLayout.getWidth() - 18, () -> {
            }).setIcon(new IconButton(160)), (byte) 1);
        } else {
            // realign the right-hand buttons to the current chat width
            int offset = (systemTabs.size() - 1) * 18;
            for (int j = 1; j < systemTabs.size(); j++) {
                systemTabs.get(j).setX(ChatLayout.getWidth() - offset);
                offset -= 18;
            }
        }
    }

    /**
     * Index 6 is the scaled button, so this throws IndexOutOfBoundsException until
     * updateSystemTabs has built all seven buttons.
     */
    public static boolean isScaledButtonHovered(int mx, int my, ChatWindow chat) {
        return instance.systemTabs.get(6).isInside(mx, my, chat.field_146295_m - 12 - ChatLayout.getHeight());
    }

    public static Optional<ChatTab> getFirstInputTab() {
        // Stays empty until updateInputTabs has built the input buttons.
        return instance.inputTabs.isEmpty() ? Optional.empty() : Optional.of(instance.inputTabs.get(0));
    }

    public void updateInputTabs(ChatWindow chat) {
        if (inputTabs.isEmpty()) {
            // Only the first input button gets an absolute x; each later one is anchored to the
            // button before it, and inputTabs.get(n) works because each addTab call has already
            // appended the previous button.
            addTab(new ChatTab(3, "tooltip.gravityexpansion.chat.tab.colored", ChatLayout.getWidth() - 86,
                    () -> ChatHub.getInstance().performAction(InputAction.COLOR)).setIcon(new IconButton(320)), (byte) 2);
            addTab(new ChatTab(4, "tooltip.gravityexpansion.chat.tab.emoji", -1,
                    () -> ChatHub.getInstance().performAction(InputAction.EMOJI)).setAnchor(inputTabs.get(0)).setIcon(new IconButton(288)), (byte) 2);
            addTab(new ChatTab(5, "tooltip.gravityexpansion.chat.tab.copy", -1,
                    () -> ChatHub.getInstance().performAction(InputAction.COPY)).setAnchor(inputTabs.get(1)).setIcon(new IconButton(192)), (byte) 2);
            addTab(new ChatTab(6, "tooltip.gravityexpansion.chat.tab.paste", -1,
                    () -> ChatHub.getInstance().performAction(InputAction.PASTE)).setAnchor(inputTabs.get(2)).setIcon(new IconButton(224)), (byte) 2);
            addTab(new ChatTab(7, "tooltip.gravityexpansion.chat.tab.cut", -1,
                    () -> ChatHub.getInstance().performAction(InputAction.CUT)).setAnchor(inputTabs.get(3)).setIcon(new IconButton(256)), (byte) 2);
        } else {
            inputTabs.get(0).setX(ChatLayout.getWidth() - 86);
            for (int i = 1; i < inputTabs.size(); i++) {
                // -1 is the x the anchored buttons were created with, so each later button keeps
                // following its anchor.
                inputTabs.get(i).setX(-1);
            }
        }
    }

    public void update() {
        // Without an open chat window, neither button list is built or moved.
        ChatHub.getInstance().getChatWindow().ifPresent(chat -> {
            updateSystemTabs(chat);
            updateInputTabs(chat);
        });
    }

    private List<ChatTab> getTabList(byte type) {
        switch (type) {
            case 0:
                return tabs;
            case 1:
                return systemTabs;
            case 2:
                return inputTabs;
            default:
                // Any other type gets a new empty list that is not kept, so changes made to it are
                // lost.
                return Lists.newArrayList();
        }
    }

    private int getTotalTabWidth() {
        // Adds only the widths, not the 2 px gaps between tabs.
        int totalWidth = 0;
        for (final ChatTab tab : tabs) {
            totalWidth += tab.getWidth();
        }
        return totalWidth;
    }

    private void scrollLeft() {
        // The first tab rests at x 22, so the strip scrolls right only when it has been moved left
        // of that.
        if (tabs.get(0).getX() < 22) {
            // The distance is capped at 30 and covered in 5 px steps; for example, a first tab at
            // x -10 gives min(32, 30) = 30, six steps, ending at x 20, and another click covers
            // the rest.
            scrollRemaining = Math.min(22 - tabs.get(0).getX(), 30);
            scrollAction = () -> {
                if (scrollRemaining > 0) {
                    final int toScroll = Math.min(5, scrollRemaining);
                    for (final ChatTab tab : tabs) tab.setX(tab.getX() + toScroll);
                    scrollRemaining -= toScroll;
                } else scrollAction = null;
            };
        }
    }

    private void scrollRight() {
        final int rightEdge = tabs.get(tabs.size() - 1).getX() + tabs.get(tabs.size() - 1).getWidth();
        // Scrolls only when the last tab's right edge is past width-132; for example, with width
        // 300 and an edge at 200, the distance is min(200-168, 30) = 30.
        if (rightEdge > ChatLayout.getWidth() - 132) {
            scrollRemaining = Math.min(rightEdge - (ChatLayout.getWidth() - 132), 30);
            scrollAction = () -> {
                if (scrollRemaining > 0) {
                    final int toScroll = Math.min(5, scrollRemaining);
                    for (final ChatTab tab : tabs) tab.setX(tab.getX() - toScroll);
                    scrollRemaining -= toScroll;
                } else scrollAction = null;
            };
        }
    }

    public void updateScroll() {
        // One step per call, so the animation speed depends on how often this is called.
        if (scrollAction != null) scrollAction.run();
    }

    public void render(ChatWindow chat, int mx, int my) {
        // The matrix push and the scissor cover only the chat tabs, so only that strip is clipped.
        GlStateManager.func_179094_E();
        GL11.glEnable(GL11.GL_SCISSOR_TEST);
        final ScaledResolution sr = new ScaledResolution(chat.field_146297_k);
        final int factor = sr.func_78325_e();
        // clip the scrollable tab strip between the left arrow and the right-hand buttons
        GL11.glScissor(
                22 * factor,
                (ChatLayout.getHeight() - 8) * factor,
                (ChatLayout.getWidth() - 132) * factor,
                24 * factor
        );

        // mouseClicked computes y the same way, so clicks land on the tabs as they are drawn.
        int y = chat.field_146295_m - 16 - ChatLayout.getHeight();
        for (final ChatTab tab : tabs) {
            tab.render(chat, y, mx, my);
        }
        GL11.glDisable(GL11.GL_SCISSOR_TEST);
        GlStateManager.func_179121_F();
        for (final ChatTab tab : systemTabs) {
            tab.render(chat, y, mx, my);
        }
        // The input buttons sit below the chat area, one pixel less than the layout height under
        // the tab row.
        y+= ChatLayout.getHeight() - 1;
        // The colour is reset to opaque white so that tint left by earlier drawing does not carry
        // over to the input buttons.
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
        for (final ChatTab tab : inputTabs) {
            tab.render(chat, y, mx, my);
        }
    }

    public void mouseClicked(ChatWindow chat, int mx, int my) {
        int y = chat.field_146295_m - 16 - ChatLayout.getHeight();
        // Chat tabs are tested only inside the clipped strip's x range, so tabs scrolled out of
        // view cannot be clicked; the first hit in any list handles the click and ends the search.
        if (mx >= 22 && mx <= (22 + ChatLayout.getWidth() - 132)) {
            for (final ChatTab tab : tabs) {
                if (tab.isInside(mx, my, y)) {
                    tab.mouseClicked(chat, mx, my);
                    return;
                }
            }
        }
        for (final ChatTab tab : systemTabs) {
            if (tab.isInside(mx, my, y)) {
                tab.mouseClicked(chat, mx, my);
                return;
            }
        }
        y += ChatLayout.getHeight() - 1;
        for (final ChatTab tab : inputTabs) {
            if (tab.isInside(mx, my, y)) {
                tab.mouseClicked(chat, mx, my);
                return;
            }
        }
    }

    public void onPlusClicked() {
        ChatHub.getInstance().getChatWindow().ifPresent(chat -> chat.setMenuOpen(true));
    }

    public ChatTab getOrCreatePersonalTab(ChatPlayer user) {
        // The lookup is by exact, case-sensitive tab text, among the personal tabs.
        return tabs.stream().filter(tab -> tab.getPrimaryType() == ChatTabType.PERSONAL && tab.getText().equals(user.getPlayerName())).findFirst().orElseGet(() -> {
            // Name of the local player, used to keep only whispers between this player and the
            // given user.
            final String playerName = Minecraft.func_71410_x().field_71439_g.func_70005_c_();
            final String userName = user.getPlayerName();
            final ChatTab last = tabs.get(tabs.size() - 1);
            // The new tab gets the next id after the last tab and is placed 2 px to the right of
            // it.
            final ChatTab tab = new ChatTab(last.getId() + 1, user.getPlayerName(), user.getWidth() - 20, last.getX() + last.getWidth() + 2).addType(ChatTabType.PERSONAL).setClosable().setPrimaryType(ChatTabType.PERSONAL);
            addTab(tab, (byte) 0);
            // fill the new tab with the existing whispers between the player and this user
            final List<ChatPanel> list = ChatCore.getInstance().getMessages(tab);
            ChatCore.getInstance().getMessages(tabs.get(0)).stream().filter(m -> {
                if (m instanceof WhisperLine) {
                    final WhisperLine msg = (WhisperLine) m;
                    // && binds tighter than ||, so this accepts either direction of the whisper:
                    // player to user or user to player.
                    return (playerName.equals(msg.fromName) && userName.equals(msg.toName)) || playerName.equals(msg.toName) && userName.equals(msg.fromName);
                }
                return false;
            }).forEach(list::add);
            return tab;
        });
    }

    // index: 0 = chat tabs, 1 = system buttons, 2 = input buttons
    public void addTab(ChatTab tab, byte index) {
        // Every tab is registered with ChatCore; an index other than 0, 1 or 2 registers the tab
        // but puts it in no list.
        ChatCore.getInstance().addTab(tab);
        switch (index) {
            case 0: tabs.add(tab.setLogicType(MessageType.DEFAULT)); break;
            case 1: systemTabs.add(tab.setLogicType(MessageType.SYSTEM)); break;
            case 2: inputTabs.add(tab.setLogicType(MessageType.INPUT)); break;
        }
    }

    /**
     * Closes the gap the tab leaves, moves the selection to the first tab if needed, clears the
     * window's scroll state for the tab, then may start a scroll animation so the strip fills the
     * freed space.
     */
    public void removeTab(ChatTab tab) {
        final int index = tabs.indexOf(tab);
        if (index != -1) {
            // Tabs after the removed one slide left by its width and the 2 px spacing to close the
            // gap.
            if (index < tabs.size() - 1) for (int i = index + 1; i < tabs.size(); i++) {
                final ChatTab following = tabs.get(i);
                following.setX(following.getX() - tab.getWidth() - 2);
            }
        }
        // Runs even when the tab was not found, in which case nothing is removed.
        tabs.remove(tab);
        if (ChatCore.getInstance().getCurrentTab() == tab) ChatCore.getInstance().setCurrentTab(tabs.get(0));
        if (ChatHub.getInstance() != null) ChatHub.getInstance().getChatWindow().ifPresent(window -> window.forgetTabScroll(tab));
        // Taken after the shift, so it reflects the strip without the removed tab.
        final int rightEdge = tabs.get(tabs.size() - 1).getX() + tabs.get(tabs.size() - 1).getWidth();
        if (tabs.get(0).getX() < 30) {
            // For example, a first tab at x 10 and a removed tab 40 wide give min(5, 40) = 5, done
            // in steps of min(8, 5) = 5; for x from 15 to 29 the distance is zero or less, so the
            // action only clears itself, and the right-side branch is skipped.
            scrollRemaining = Math.min(15 - tabs.get(0).getX(), tab.getWidth());
            scrollAction = () -> {
                if (scrollRemaining > 0) {
                    final int toScroll = Math.min(tab.getWidth() / 5, scrollRemaining);
                    for (final ChatTab t : tabs) t.setX(t.getX() + toScroll);
                    scrollRemaining -= toScroll;
                } else scrollAction = null;
            };
        } else if (rightEdge > ChatLayout.getWidth() - 70) {
            // Right-side case: the distance past width-70 is capped at the removed tab's width,
            // and each step is a fifth of that width.
            scrollRemaining = Math.min(rightEdge - (ChatLayout.getWidth() - 70), tab.getWidth());
            scrollAction = () -> {
                if (scrollRemaining > 0) {
                    final int toScroll = Math.min(tab.getWidth() / 5, scrollRemaining);
                    for (final ChatTab t : tabs) t.setX(t.getX() - toScroll);
                    scrollRemaining -= toScroll;
                } else scrollAction = null;
            };
        }
    }

    public List<String> getPersonalTabNames() {
        final List<String> list = new ArrayList<>();
        for (final ChatTab tab : tabs) {
            // Names are lowercased here, so hasPersonalTab matches only a lowercase name.
            if (tab.getTypes().contains(ChatTabType.PERSONAL)) list.add(tab.getText().toLowerCase());
        }
        return list;
    }

    /**
     * Returns every non-personal tab whose types include the message's tab type; a whisper also
     * gets the personal tabs for its pair of players, and one is created if none matches.
     */
    public List<ChatTab> getTabsForMessage(ChatPanel message) {
        final List<ChatTab> list = new ArrayList<>();
        for (final ChatTab tab : tabs) {
            if (tab.getPrimaryType() != ChatTabType.PERSONAL) {
                if (tab.getTypes().contains(message.getTab())) list.add(tab);
            }
        }
        if (message instanceof WhisperLine) {
            // The size is taken before the personal-tab loop, so the check below sees only
            // personal matches.
            final int size = list.size();
            final String playerName = Minecraft.func_71410_x().field_71439_g.func_70005_c_();
            final WhisperLine msg = (WhisperLine) message;
            for (final ChatTab tab : tabs) {
                if (tab.getPrimaryType() == ChatTabType.PERSONAL) {
                    // A whisper with a missing name matches no existing personal tab, but it can
                    // still lead to a new one below.
                    if (msg.fromName != null && msg.toName != null) {
                        final String userName = tab.getText();
                        if ((playerName.equals(msg.fromName) && userName.equals(msg.toName)) || playerName.equals(msg.toName) && userName.equals(msg.fromName))
                            list.add(tab);
                    }
                }
            }
            // no personal tab matched: open one for the other participant
            if (size == list.size()) if (playerName.equals(msg.fromName) || playerName.equals(msg.toName)) list.add(getOrCreatePersonalTab(new ChatPlayer(playerName.equals(msg.fromName) ? msg.toName : msg.fromName)));
        }
        return list;
    }

    public void clearUnread() {
        // Only chat tabs are reset; system and input buttons are left alone.
        tabs.forEach(tab -> tab.setUnreadCount(0));
    }

    public static boolean hasPersonalTab(String name) {
        // Calls getInstance, so it needs initInstance to have run first.
        return getInstance().getPersonalTabNames().contains(name);
    }

    public static ResourceLocation getHudTexture() {
        return HUD_TEXTURE;
    }

    public static ChatEvents getInstance() {
        return instance;
    }
}
