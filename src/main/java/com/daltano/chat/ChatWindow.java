/*
 * Draws and drives a chat screen: a framed, scrollable stack of message entries above an input
 * field, plus side, tool and menu panels, a per-player popup and an opacity slider. Scroll state
 * is static, so every instance shares it. Each frame eases scrollOffset toward scrollTarget, and a
 * tab's scrollTarget is saved by tab text when switching away. Clicks are offered in turn to the
 * popup, the slider, the menu, tool and side panels, tab events, the input field and finally
 * messages. Drag events move the slider, the scroll handle or the chat size.
 */
package com.daltano.chat;

import brain.gravityexpansion.helper.guis.GuiApi;
import brain.gravityexpansion.helper.utils.AvatarUtils;


import gnu.trove.map.TObjectFloatMap;
import gnu.trove.map.hash.TObjectFloatHashMap;

import java.awt.Color;
import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiConfirmOpenLink;
import net.minecraft.client.gui.GuiTextField;
import net.minecraft.client.gui.GuiYesNoCallback;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.resources.I18n;
import net.minecraft.item.ItemStack;
import net.minecraft.network.play.client.CPacketChatMessage;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.util.text.event.ClickEvent;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.GL11;

public class ChatWindow extends BaseChatScreen implements GuiYesNoCallback {

    /**
     * Saved scrollTarget per tab, keyed by the tab's text; a tab with no entry reads as the
     * default Trove no-entry value, 0.
     */
    private static final TObjectFloatMap<String> scrollPositions = new TObjectFloatHashMap<>();
    /**
     * The panels and tooltip list are static, so they outlive one window and are shared by all of
     * them.
     */
    private static final SidePanel sidePanel = new SidePanel();
    private static final ToolPanel toolPanel = new ToolPanel();
    /**
     * Cleared at the start of each frame, before entries draw, and drawn after them, so lines set
     * during the frame show on that same frame.
     */
    private static final List<String> tooltipLines = new ArrayList<>();
    /**
     * Pixels the message stack is currently shifted down; the draw method moves it toward
     * scrollTarget each frame.
     */
    private static float scrollOffset = 0.0f;
    /**
     * Where scrolling should settle; wheel input moves it, and dragging or resizing sets it equal
     * to scrollOffset so no easing follows.
     */
    private static float scrollTarget = 0.0f;
    private final String defaultText;
    private final MenuPanel menuPanel;
    private ChatInputField inputField;
    boolean scrollDragging = false;
    /**
     * Screen bounds of the scroll handle, recorded by updateScrollBar; -1 until the content first
     * overflows.
     */
    double scrollBarTop = -1, scrollBarBottom = -1;
    /**
     * Distance from the handle's top to where it was grabbed.
     */
    double dragStartOffset = -1;
    boolean resizing = false;
    static ItemStack hoveredStack = null;
    /**
     * URI waiting on the link confirmation screen; cleared once that screen answers.
     */
    URI pendingUrl = null;
    private ChatPlayer popupPlayer;
    /**
     * Anchor of the player popup: its three rows end at popupY and start at popupX.
     */
    private int popupX = -1, popupY = -1;
    private boolean playerIgnored = false;

    /**
     * Set through enableProgress; hidden again by a click outside the slider box.
     */
    private boolean showProgress;
    private boolean draggingProgress;

    public ChatWindow(String text) {
        this.defaultText = text;
        // The tool panel is static and may still be visible from an earlier window.
        toolPanel.visible = false;
        inputField = new ChatInputField(this);
        menuPanel = new MenuPanel(this);
    }

    /**
     * The ignore state is taken once, by lower-cased name, so the popup label keeps it until the
     * popup is reopened.
     */
    public void openPlayerPopup(ChatPlayer player, int x, int y) {
        this.popupPlayer = player;
        this.popupX = x;
        this.popupY = y;
        this.playerIgnored = ChatSettings.playerList.contains(player.getPlayerName().toLowerCase());
    }

    public void func_73866_w_() {
        boolean hasTabIcon = ChatCore.getInstance().getCurrentTab().getPrimaryType().isTabIcon();
        // A tab type with an icon moves the field 10 px right and makes it 10 px narrower, leaving
        // room for the icon drawn at x = 4.
        this.inputField.setBounds(hasTabIcon ? 14 : 4, field_146295_m - 14, ChatLayout.getWidth() - (hasTabIcon ? 108 : 98), 14);
        this.inputField.func_146203_f(256);
        this.inputField.func_146185_a(false);
        this.inputField.func_146195_b(true);
        this.inputField.func_146180_a(getDefaultText());
        this.inputField.func_146205_d(false);
        toolPanel.posX = 2;
        // Puts the tool panel's top at the chat top, 12 px above field_146295_m minus the layout
        // height.
        toolPanel.posY = field_146295_m - 12 - ChatLayout.getHeight();
        ChatCore.resetHistoryIndex();
        ChatEvents.getInstance().updateInputTabs(this);
        ChatEvents.getInstance().updateSystemTabs(this);
    }

    /**
     * Nine-slice frame from a 256x256 texture: 8x8 corners, side strips stretched to h - 16, and
     * the centre column stretched to w - 16 by the full h. For w = 200, h = 100, the centre is
     * 184x100 and the sides 8x84. The tint alpha is the chat opacity, and push/pop keeps the
     * translation local.
     */
    public static void drawFrame(float x, float y, float w, float h) {
        GlStateManager.func_179094_E();
        GlStateManager.func_179109_b(x, y, 0);
        GlStateManager.func_179131_c(1, 1, 1, ChatLayout.getOpacity());
        GuiApi.bindTexture(ChatTextures.frameTexture);
        GuiApi.drawTexturedModalRect(0f, 0f, 0, 0, 8, 8);
        GuiApi.drawTexturedModalRect(0.0, 8.0, 0, 8, 8, 240, 8.0, h - 16, 256f, 256f);
        GuiApi.drawTexturedModalRect(0f, h - 8, 0, 248, 8, 8);
        GuiApi.drawTexturedModalRect(8.0, 0.0, 8, 0, 240, 256, w - 16, h, 256f, 256f);
        GuiApi.drawTexturedModalRect(w - 8, 0f, 248, 0, 8, 8);
        GuiApi.drawTexturedModalRect(w - 8, 8.0, 0, 8, 8, 240, 8.0, h - 16, 256f, 256f);
        GuiApi.drawTexturedModalRect(w - 8, h - 8, 248, 248, 8, 8);
        GlStateManager.func_179121_F();
    }

    public void switchTab(ChatTab prev, ChatTab next) {
        boolean hasTabIcon = ChatCore.getInstance().getCurrentTab().getPrimaryType().isTabIcon();
        this.inputField.setBounds(hasTabIcon ? 14 : 4, field_146295_m - 14, ChatLayout.getWidth() - (hasTabIcon ? 108 : 98), 14);
        // Saves the target rather than the offset, so a tab left mid-animation comes back at its
        // settled position.
        scrollPositions.put(prev.getText(), scrollTarget);
        // Sets both values, so the new tab shows at once with no easing; when prev and next are
        // the same tab, the only effect is to end any running animation.
        scrollOffset = scrollTarget = scrollPositions.get(next.getText());
    }

    public void forgetTabScroll(ChatTab tab) {
        scrollPositions.remove(tab.getText());
    }

    @Override
    public void func_73863_a(int mx, int my, float partialTicks) {
        // Eases the offset: step = min(max(10, remaining) * 5 / Minecraft.func_175610_ah(),
        // remaining). The min stops overshoot, and the floor of 10 keeps short distances from
        // crawling. With remaining 200 and a divisor of 60, the step is about 16.7 px; with
        // remaining 4 it is 50 / 60, about 0.83 px. If the divisor is 0, the quotient is infinite
        // and the min snaps straight to the target.
        if (scrollOffset != scrollTarget) {
            float remaining = Math.abs(scrollTarget - scrollOffset);
            float stepSize = Math.min(Math.max(10.0f, remaining) * 5.0f / Minecraft.func_175610_ah(), remaining);
            if (scrollOffset < scrollTarget) {
                scrollOffset += stepSize;
            } else {
                scrollOffset -= stepSize;
            }
        }
        ChatCore chatCore = ChatCore.getInstance();
        ChatTabType tabType = chatCore.getCurrentTab().getPrimaryType();
        super.func_73863_a(mx, my, partialTicks);
        tooltipLines.clear();
        hoveredStack = null;
        // While the menu is shown, only tab events and the menu draw, and the frame, messages,
        // panels, popup and slider are skipped.
        if (menuPanel.isVisible()) {
            ChatEvents.getInstance().render(this, mx, my);
            menuPanel.drawAt(mx, my, partialTicks);
            return;
        }
        boolean hoverField = inputField.contains(mx, my);

        // The frame is 20 px shorter than the layout height, and its bottom sits 18 px above
        // field_146295_m.
        float frameHeight = ChatLayout.getHeight() - 20;
        float frameWidth = ChatLayout.getWidth() - 2;
        drawFrame(2, field_146295_m - 18 - frameHeight, frameWidth, frameHeight);

        int timerRightX = ChatLayout.getWidth() - 89;
        // Countdown to ChatSettings.lastSyncTime in mm:ss, shown only on the trade tab while that
        // time is in the future. For 125 000 ms left it shows "02:05". Minutes are not folded into
        // hours, so 3 725 000 ms shows "62:05".
        if (tabType == ChatTabType.TRADE && ChatSettings.lastSyncTime > System.currentTimeMillis()) {
            int min = (int) ((ChatSettings.lastSyncTime - System.currentTimeMillis()) / 1000 / 60);
            int sec = (int) ((ChatSettings.lastSyncTime - System.currentTimeMillis()) / 1000 % 60);
            String time = (min < 10 ? "0" + min : min) + ":" + (sec < 10 ? "0" + sec : sec);
            int timeWidth = getFontRenderer().func_78256_a(time);
            // Right-aligned so the text ends 2 px left of timerRightX.
            TextRenderUtils.drawText(TextFormatting.RED + time, timerRightX - timeWidth - 2, field_146295_m - 12.5, 0xFFFFFF, false);
        }
        GlStateManager.func_179131_c(1, 1, 1, 1);
        ChatEvents.getInstance().render(this, mx, my);
        GlStateManager.func_179131_c(1, 1, 1, 1);
        GlStateManager.func_179094_E();
        GL11.glEnable(GL11.GL_SCISSOR_TEST);
        ScaledResolution sr = new ScaledResolution(this.field_146297_k);
        // GL scissor works in framebuffer pixels from the bottom-left corner, so every gui value
        // is multiplied by the scale factor. The clip starts 20 gui px above the bottom and is the
        // layout width + 4 wide and its height - 23 tall.
        GL11.glScissor(0, 20 * sr.func_78325_e(), (ChatLayout.getWidth() + 4) * sr.func_78325_e(), (ChatLayout.getHeight() - 23) * sr.func_78325_e());

        int stepY = ChatLayout.isBasicDraw() ? 2 : 3;
        // The whole-pixel part of the offset moves the start row, and the fraction is applied as a
        // translation, so slow scrolling moves smoothly by sub-pixel amounts. For 12.75, rows
        // start 12 px lower and the translation adds 0.75.
        int scrollOffsetInt = MathHelper.func_76141_d(scrollOffset);
        float offsetY = scrollOffset - scrollOffsetInt;
        GlStateManager.func_179109_b(0, offsetY, 0);
        int y1 = field_146295_m - 20 + scrollOffsetInt;
        long currentTime = System.currentTimeMillis();
        // Pending delayed lines are drawn first, just above the input, and stack upward. The lock
        // must be held while iterating, because anything else that locks chatCore.delayMessages may change
        // it.
        synchronized (chatCore.delayMessages) {
            for (DelayMessage msg : chatCore.delayMessages) {
                long time = currentTime - msg.getTimeCreated();
                // Push ramps from 0 to 1 over 500 ms after creation; at 250 ms an entry takes half
                // its height, so new lines slide the rest upward.
                float pushing = Math.min(1.0f, time / 500.0f);
                y1 -= (int) (msg.getHeight() * pushing) + stepY;
                // Draws only entries whose top falls in the visible band, from 25 px above
                // field_146295_m up to the layout height plus the entry height above that.
                if (y1 <= field_146295_m - 25 && y1 >= field_146295_m - (25 + msg.getHeight()) - ChatLayout.getHeight()) {
                    GlStateManager.func_179131_c(1, 1, 1, 1);
                    // The x of -10 is passed while the mouse is over the input field or the side
                    // panel board, so no entry reacts to hover there.
                    msg.drawEntry(4, y1, !hoverField && !sidePanel.isMouseOverBoard() ? mx : -10, my, 1, pushing);
                }
            }
        }

        List<ChatPanel> messages = chatCore.getActiveMessages();
        // Normal messages continue upward from where the delayed ones ended.
        int start = y1;
        for (ChatPanel msg : messages) {
            long time = currentTime - msg.getTimeCreated();
            float pushing = Math.min(1.0f, time / 500.0f);
            // y1 falls by at least stepY each pass, so it equals start only on the first pass;
            // only the first message uses the push animation, and the rest take their full height.
            y1 -= (y1 == start ? (int) (msg.getHeight() * pushing) : msg.getHeight()) + stepY;
            // Off-band messages are skipped, but the loop still walks every message so positions
            // stay cumulative.
            if (y1 > field_146295_m - 25 || y1 < field_146295_m - (25 + msg.getHeight()) - ChatLayout.getHeight()) {
                continue;
            }
            GlStateManager.func_179131_c(1, 1, 1, 1);
            msg.drawEntry(4, y1, !hoverField && !sidePanel.isMouseOverBoard() ? mx : -10, my, 1, pushing);
        }
        GL11.glDisable(GL11.GL_SCISSOR_TEST);
        GlStateManager.func_179121_F();
        func_73733_a(10, field_146295_m - ChatLayout.getHeight(), ChatLayout.getWidth(), field_146295_m - ChatLayout.getHeight() - 10, new Color(0).getRGB(), new Color(0).getRGB());
        GlStateManager.func_179131_c(1, 1, 1, 1);

        // Passing false both records the handle bounds and draws the handle.
        updateScrollBar(false);
        GlStateManager.func_179131_c(1, 1, 1, 1);
        toolPanel.drawAt(mx, my, partialTicks);
        GlStateManager.func_179131_c(1, 1, 1, 1);
        sidePanel.drawAt(mx, my, partialTicks);
        GlStateManager.func_179131_c(1, 1, 1, 1);
        this.inputField.func_146194_f();
        if (tabType != null && tabType.isTabIcon()) {
            tabType.drawFrame(4, field_146295_m - 14, true, 1.0f);
        }
        GlStateManager.func_179131_c(1, 1, 1, 1);

        // The popup dims the whole screen and has three 95x20 rows ending at popupY, with a header
        // row 30 px above the first. For popupY = 200, the rows start at 140, 160 and 180 and the
        // header spans 110 to 130. The return skips the tooltip, the hovered stack and the slider
        // while it is open.
        if (popupPlayer != null) {
            String playerName = popupPlayer.getPlayerName();
            int width = 95;
            int height = 20;
            int x = popupX, y = popupY - height * 3;

            GuiApi.drawRect(0, 0, field_146294_l, field_146295_m, getBackgroundColor().getRGB());

            int headerY = y - height * 3 / 2;
            GuiApi.drawRect(x, headerY, width, height, 0xFF1F1E3E);
            AvatarUtils.getAvatar(playerName).draw(x, headerY, height, height, 1);
            // Centred across the row, then shifted 8 px right to clear the 20 px avatar.
            ChatFonts.regular.drawString(playerName, x + (width - ChatFonts.regular.width(playerName)) / 2 + 8, headerY + 5, 0x6F6C99);

            // Bounds are inclusive at both ends, matching the click handler, so a row's bottom
            // edge also counts as the top of the next row.
            boolean hover = mx >= x && mx <= x + width && my >= y && my <= y + height;
            GuiApi.drawRect(x, y, width, height, hover ? 0xFF2D2C59 : 0xFF1F1E3E);
            GuiApi.drawRect(x, y + height - 1, width, 1, 0xFF9D38BC);
            ChatFonts.regular.drawString(I18n.func_135052_a("text.gravityexpansion.chat.write"), x + 8, y + 5, 0x6F6C99);
            y += height;
            hover = mx >= x && mx <= x + width && my >= y && my <= y + height;
            GuiApi.drawRect(x, y, width, height, hover ? 0xFF2D2C59 : 0xFF1F1E3E);
            GuiApi.drawRect(x, y + height - 1, width, 1, 0xFF9D38BC);
            // The label follows the state taken when the popup opened.
            ChatFonts.regular.drawString(I18n.func_135052_a("text.gravityexpansion.chat." + (playerIgnored ? "unignored" : "ignored")), x + 8, y + 5, 0x6F6C99);
            y += height;
            hover = mx >= x && mx <= x + width && my >= y && my <= y + height;
            GuiApi.drawRect(x, y, width, height, hover ? 0xFF2D2C59 : 0xFF1F1E3E);
            ChatFonts.regular.drawString(I18n.func_135052_a("text.gravityexpansion.chat.profile"), x + 8, y + 5, 0x6F6C99);
            return;
        }

        if (!tooltipLines.isEmpty()) {
            drawHoveringText(tooltipLines, mx, my, getFontRenderer());
        }
        if (hoveredStack != null) {
            func_146285_a(hoveredStack, mx, my);
        }

        // Opacity slider drawn at z +300 so it sits above the chat elements. The track is 92 px
        // wide, and the fill is step * percent: full opacity gives 100 * 0.8484849, about 84.8 px.
        // The knob is drawn at step * (progress - 1).
        if (showProgress) {
            GlStateManager.func_179094_E();
            GlStateManager.func_179147_l();
            GlStateManager.func_179109_b(0, 0, 300); // Выше всех элементов чата

            float width = 108;
            float height = 16;
            // The slider box is right-aligned to the chat width and sits 18 px above the chat top.
            float x = ChatLayout.getWidth() - width;
            float y = field_146295_m - ChatLayout.getHeight() - height - 18;

            // Скин
            GlStateManager.func_179131_c(1, 1, 1, ChatLayout.getOpacity());
            GuiApi.bindTexture(new ResourceLocation("daltano", "textures/utils/frame_2.png"));
            // Three-slice skin: 4 px end caps and a middle stretched to width - 8, which is 100
            // px.
            GuiApi.drawTexturedModalRect(x, y, 0, 0, 8, 32, 4, 16, 32, 32);
            GuiApi.drawTexturedModalRect(x + 4, y, 8, 0, 16, 32, width - 8, 16, 32, 32);
            GuiApi.drawTexturedModalRect(x + width - 4, y, 24, 0, 8, 32, 4, 16, 32, 32);
            // Скин. Конец.
            GlStateManager.func_179131_c(1, 1, 1, 1);

            float progress = ChatLayout.getOpacity() * 100;
            float step = 0.8484849f;
            GuiApi.drawTexturedQuadFit(new ResourceLocation("daltano", "textures/cycle_line.png"), x + 8, y + 4 + 2.5f, 92, 3);
            GuiApi.drawTexturedQuadFit(new ResourceLocation("daltano", "textures/cycle_line_fill.png"), x + 8, y + 4 + 2.5f, step * progress, 3);
            GuiApi.drawTexturedQuadFit(new ResourceLocation("daltano", "textures/cycle.png"), x + 8 + step * (progress - 1), y + 4, 8, 8);
            GlStateManager.func_179121_F();
        }
    }

    /**
     * Two offset 8x8 outlines at the chat's top-right corner, white while resizing and the border
     * color otherwise.
     */
    private void drawIndicators() {
        drawColoredBorder(ChatLayout.getWidth() + 3, field_146295_m - 22 - ChatLayout.getHeight(), 8, 8, 1, resizing ? Color.white.getRGB() : getBorderColor());
        drawColoredBorder(ChatLayout.getWidth() + 5, field_146295_m - 24 - ChatLayout.getHeight(), 8, 8, 1, resizing ? Color.white.getRGB() : getBorderColor());
    }

    /**
     * The handle is 50 px tall and travels from minY (field_146295_m - 69) up to maxY = minY -
     * height + 50. Offset 0 puts it at the bottom and offset maxScroll at the top. With layout
     * height 224 (height 200), fullHeight 600 and offset 100: maxScroll is 400, the ratio 0.25,
     * the travel 150, so the handle sits 37.5 px above minY.
     */
    private void updateScrollBar(boolean update) {
        double fullHeight = ChatCore.getInstance().getTotalHeight();
        double height = ChatLayout.getHeight() - 24;
        if (fullHeight <= height) {
            // When the content fits, the earlier handle bounds are left as they were.
            return;
        }
        double minY = field_146295_m - 69;
        double maxY = minY - height + 50;

        double maxScroll = fullHeight - height;
        // Uses the current eased offset, not the target. Scroll clamps elsewhere cap at
        // totalHeight - layoutHeight + 25, which is maxScroll + 1, so the ratio can pass 1
        // slightly.
        double scrollRatio = scrollOffset / maxScroll;

        double scrollPosition = minY - scrollRatio * (minY - maxY);
        scrollBarTop = scrollPosition;
        scrollBarBottom = scrollPosition + 50;

        // With update true, only the bounds are refreshed, for hit tests between frames.
        if (update) {
            return;
        }
        GuiApi.drawTexturedQuadFitBLEND(ChatTextures.scrollTexture, ChatLayout.getWidth() - 3, scrollPosition, 13.5, 50);
    }

    public void setMenuOpen(boolean show) {
        this.menuPanel.setActive(show);
    }

    /**
     * Each opening resets the panel's scroll and height and closes the tool panel, keeping the two
     * exclusive. x follows the first input tab, 50 px left of it; with no such tab, the old x
     * stays.
     */
    public void setSidePanelOpen(boolean show) {
        sidePanel.setPosY(field_146295_m - 92);
        sidePanel.setScrollOffset(0);
        if (toolPanel.isVisible()) {
            toolPanel.setActive(false);
        }
        sidePanel.setActive(show);
        ChatEvents.getFirstInputTab().ifPresent(tab -> sidePanel.setPosX(tab.getX() - 50));
    }

    public boolean isSidePanelOpen() {
        return sidePanel.isVisible();
    }

    /**
     * The side panel closes first, because closing it also deactivates the tool panel;
     * setActive(show) must come after that.
     */
    public void setToolPanelOpen(boolean show) {
        toolPanel.posY = field_146295_m - 22;
        if (isSidePanelOpen()) {
            setSidePanelOpen(false);
        }
        toolPanel.setActive(show);
        ChatEvents.getFirstInputTab().ifPresent(tab -> toolPanel.posX = tab.getX() - 70);
    }

    public boolean isToolPanelOpen() {
        return toolPanel.isVisible();
    }

    @Override
    protected void func_73864_a(int mx, int my, int mouseButton) throws IOException {
        // The inherited handler runs before any routing below, whichever part takes the click.
        super.func_73864_a(mx, my, mouseButton);
        // Any click while the popup is open closes it after acting. The rows are: open a personal
        // tab, toggle ignore, or open a profile page in the browser. A click outside the rows only
        // closes it.
        if (popupPlayer != null) {
            String playerName = popupPlayer.getPlayerName();

            int width = 95;
            int height = 20;
            int x = popupX, y = popupY - height * 3;
            boolean widthHover = mx >= x && mx <= x + width;
            if (widthHover && my >= y && my <= y + height) {
                ChatCore.getInstance().setCurrentTab(ChatEvents.getInstance().getOrCreatePersonalTab(popupPlayer));
            } else if (widthHover && my >= y + height && my <= y + height * 2) {
                if (playerIgnored) {
                    ChatSettings.playerList.remove(playerName.toLowerCase());
                } else {
                    // The local list is updated by lower-cased name, and the matching /ignore or
                    // /unignore command is sent for the server side.
                    ChatSettings.playerList.add(playerName.toLowerCase());
                }
                field_146297_k.field_71439_g.field_71174_a.func_147297_a(new CPacketChatMessage((playerIgnored ? "/unignore" : "/ignore") + " " + playerName));
            } else try {
                // The profile address is the URL_WEB environment variable followed by /profile/
                // and the name; any failure is only printed.
                if (widthHover && my >= y + height * 2 && my <= y + height * 3 && Desktop.isDesktopSupported()) Desktop.getDesktop().browse(new URI(System.getenv("URL_WEB") + "/profile/" + popupPlayer.getPlayerName()));
            } catch (Throwable e) {
                e.printStackTrace();
            }
            popupPlayer = null;
            return;
        }
        // While the slider is shown it takes every click. A click on the knob starts a drag. A
        // click on the track starts one and applies the value at once through the drag method.
        // Elsewhere in the box, dragging stops. Outside the box, the slider hides and the layout
        // resets.
        if (showProgress) {
            float x = ChatLayout.getWidth() - 108;
            float y = field_146295_m - ChatLayout.getHeight() - 16 - 18;
            if (mx>=x&&mx<=x+108&&my>=y&&my<=y+16) {
                float alpha = ChatLayout.getOpacity();
                x += 8;
                y += 4;
                float step = 0.8484849f;
                // Same knob position as the drawing: the opacity as 0 to 100, times the step,
                // shifted back one unit.
                float knobX = x + step * (alpha * 100 - 1);
                if (mx>=knobX&&mx<=knobX+8&&my>=y&&my<=y+8) {
                    draggingProgress = true;
                } else if (mx>=x&&mx<=x+92&&my>=y&&my<=y+8) {
                    draggingProgress = true;
                    func_146273_a(mx, my, mouseButton, 0);
                } else draggingProgress = false;
            } else {
                showProgress = false;
                draggingProgress = false;
                ChatLayout.reset();
            }
            return;
        }
        // Panels get the click in order menu, tool, side, and the first one under the mouse
        // consumes it.
        if (menuPanel.isVisible() && menuPanel.isMouseOver(mx, my)) {
            menuPanel.mouseClicked(mx, my, mouseButton);
            return;
        }
        if (toolPanel.visible && toolPanel.isMouseOver(mx, my)) {
            toolPanel.mouseClicked(mx, my, mouseButton);
            return;
        }
        if (sidePanel.isVisible() && sidePanel.isMouseOver(mx, my)) {
            sidePanel.mouseClicked(mx, my, mouseButton);
            return;
        }
        // Tab events and the input field see every click that reaches here; message entries only
        // see those below the chat top + 6.
        ChatEvents.getInstance().mouseClicked(this, mx, my);
        this.inputField.func_146192_a(mx, my, mouseButton);
        if (my < this.field_146295_m - ChatLayout.getHeight() + 6) {
            return;
        }
        int stepY = ChatLayout.isBasicDraw() ? 2 : 3;
        List<ChatPanel> messages = ChatCore.getInstance().getActiveMessages();
        // Rebuilds message rows from the same base as drawing, using full heights with no delayed
        // entries and no push animation.
        int y1 = (int) (this.field_146295_m - 20 + scrollOffset);

        for (ChatPanel msg : messages) {
            y1 -= msg.getHeight() + stepY;
            if (y1 > this.field_146295_m - 25 || y1 < this.field_146295_m - (25 + msg.getHeight()) - ChatLayout.getHeight()) {
                continue;
            }
            // Each message under the click gets it; the loop does not stop at the first hit.
            if (mx >= 4 && mx <= ChatLayout.getWidth() && my >= y1 && my <= y1 + msg.getHeight()) {
                msg.mouseClicked(4, y1, mx, my, mouseButton);
            }
        }
    }

    /**
     * Only the three actions below are handled; other action types do nothing.
     */
    public void handleClickEvent(ClickEvent event, int mouseButton) {
        switch (event.func_150669_a()) {
            case OPEN_URL:
                pendingUrl = parseLinkUri(event);
                // Confirmation id 0 routes the answer to the callback below, which opens the
                // stored URI.
                this.field_146297_k.func_147108_a(new GuiConfirmOpenLink(this, event.func_150668_b(), 0, false));
                break;
            case RUN_COMMAND:
                sendChatMessage(event.func_150668_b());
                break;
            case SUGGEST_COMMAND:
                ChatHub.getInstance().getOptionalInputField().ifPresent(field -> field.func_146180_a(event.func_150668_b()));
                break;
        }
    }

    @Override
    public void func_73878_a(boolean confirmed, int id) {
        // The answer for the link screen opened with id 0: browse on yes, then clear the pending
        // URI and show this chat screen again.
        if (id == 0) {
            if (confirmed) {
                openBrowser(pendingUrl);
            }
            pendingUrl = null;
            this.field_146297_k.func_147108_a(this);
        }

    }

    /**
     * Does nothing without desktop support; any error, including a null URI, is printed and
     * swallowed.
     */
    private void openBrowser(URI uri) {
        try {
            if (Desktop.isDesktopSupported()) Desktop.getDesktop().browse(uri);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    protected void func_146273_a(int x, int y, int mouseButton, long timeSinceLastClick) {
        // While dragging the slider it takes over the whole drag event. The value is (x - trackX)
        // / step, truncated and clamped to 0..100, then divided by 100. A cursor 42.4 px into the
        // track gives 49.97, so 49 and an opacity of 0.49.
        if (draggingProgress) {
            float trackX = ChatLayout.getWidth() - 108 + 8;
            float step = 0.8484849f;
            ChatLayout.setOpacity(MathHelper.func_76125_a((int) ((x - trackX) / step), 0, 100) / 100.0f);
            return;
        }
        super.func_146273_a(x, y, mouseButton, timeSinceLastClick);
        if (isToolPanelOpen()) {
            toolPanel.mouseDragged(x, y, mouseButton, timeSinceLastClick);
        }
        if (menuPanel.isVisible()) {
            menuPanel.mouseDragged(x, y, mouseButton, timeSinceLastClick);
        }
        // Reverses the updateScrollBar mapping: the handle position is clamped to maxY..minY and
        // scaled to 0..maxScroll. The int cast drops the fraction, and setting the target equal to
        // the offset stops easing from pulling it back.
        if (scrollDragging) {
            double fullHeight = ChatCore.getInstance().getTotalHeight();
            double height = ChatLayout.getHeight() - 24;
            double minY = field_146295_m - 69;
            double maxY = minY - height + 50;

            double newScrollPosition = y - dragStartOffset;
            newScrollPosition = Math.max(newScrollPosition, maxY);
            newScrollPosition = Math.min(newScrollPosition, minY);

            double newScroll = (newScrollPosition - minY) / (maxY - minY) * (fullHeight - height);
            scrollOffset = (int) newScroll;
            scrollOffset = Math.max(0.0f, scrollOffset);
            scrollOffset = Math.min(scrollOffset, ChatCore.getInstance().getTotalHeight() - ChatLayout.getHeight() + 25);
            scrollTarget = scrollOffset;
        }

        // A scroll drag starts on a drag event over the handle, not on the press, and only when
        // the content overflows; the first movement applies on the next event.
        if (!scrollDragging && isOverScrollHandle(x, y, true)) {
            if (ChatCore.getInstance().getTotalHeight() < ChatLayout.getHeight() - 24) {
                return;
            }
            scrollDragging = true;
        }

        if (resizing) {
            // Width is held between 275 and field_146294_l - 14, and height is at least 23 plus
            // the font renderer's field_78288_b. The scroll resets because old offsets no longer
            // match the new size.
            ChatLayout.setWidth(Math.min(Math.max(275, x + 6), field_146294_l - 14));
            ChatLayout.setHeight(Math.max(23 + getFontRenderer().field_78288_b, field_146295_m - y - 6));
            scrollOffset = 0;
            scrollTarget = scrollOffset;
        }
        // A resize starts once the drag reaches the scaled button and no scroll drag is running;
        // its first change applies on the next event.
        if (!resizing && canStartDrag(x, y)) {
            resizing = true;
            ChatLayout.setEditMode(true);
        }

    }

    public void resetChat() {
        ChatCore.getInstance().clearMessageLists();
    }

    /**
     * Passing the current tab as both arguments saves its scroll and snaps the offset to it. The
     * static panels are then closed so they do not linger into the next window.
     */
    public void onChatClosed() {
        ChatEvents.getInstance().update();
        switchTab(ChatCore.getInstance().getCurrentTab(), ChatCore.getInstance().getCurrentTab());
        if (toolPanel.isVisible()) {
            toolPanel.setActive(false);
        }
        if (sidePanel.isVisible()) {
            sidePanel.setActive(false);
        }
        if (menuPanel != null) {
            menuPanel.relayout();
        }
    }

    private boolean canStartDrag(int mx, int my) {
        if (this.scrollDragging) {
            return false;
        }
        return ChatEvents.isScaledButtonHovered(mx, my, this);
    }

    /**
     * The horizontal band is the 10 px strip right of the chat width, inclusive; with update true
     * the vertical test uses the last recorded handle bounds.
     */
    private boolean isOverScrollHandle(double mx, double my, boolean update) {
        if (mx >= ChatLayout.getWidth() && mx <= ChatLayout.getWidth() + 10) {
            // With update it tests the stored handle bounds and records where inside the handle
            // the grab happened. The drag code subtracts that offset so the handle does not jump
            // to the cursor.
            if (my >= (update ? scrollBarTop : scrollBarTop - dragStartOffset) && my <= (update ? scrollBarBottom : scrollBarTop - dragStartOffset)) {
                if (update) {
                    dragStartOffset = my - scrollBarTop;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void func_146286_b(int x, int y, int mouseButton) {
        super.func_146286_b(x, y, mouseButton);
        // Releasing the button ends scroll drags and resizing; the layout leaves edit mode unless
        // the slider is shown.
        scrollDragging = false;
        resizing = false;
        if (!showProgress && ChatLayout.isEditMode()) {
            ChatLayout.reset();
        }
    }

    @Override
    protected void func_73869_a(char key, int keyCode) {
        // Escape with any panel open closes all three and is consumed; otherwise the key closes
        // the popup if one is open, and that key is consumed too.
        if (keyCode == Keyboard.KEY_ESCAPE && hasOpenPanel()) {
            sidePanel.setActive(false);
            toolPanel.setActive(false);
            menuPanel.setActive(false);
            return;
        }

        if (popupPlayer != null) {
            popupPlayer = null;
            return;
        }

        if (menuPanel.isVisible() && menuPanel.onKeyTyped(key, keyCode)) {
            return;
        }

        super.func_73869_a(key, keyCode);

    }

    protected boolean hasOpenPanel() {
        return sidePanel.isVisible() || toolPanel.isVisible() || menuPanel.isVisible();
    }

    public boolean func_73868_f() {
        return false;
    }

    @Override
    public GuiTextField getTextField() {
        return this.inputField;
    }

    @Override
    public void func_73876_c() {
        super.func_73876_c();
        ChatEvents.getInstance().updateScroll();
        ChatHub.getInstance().tickChatField();
        if (menuPanel.isVisible()) {
            menuPanel.onTick();
        }
    }

    @Override
    public void func_146274_d() throws IOException {
        super.func_146274_d();
        // The wheel delta is read once after the inherited handler. The side panel gets it, zero
        // included, when open with the mouse over its board; otherwise a non-zero delta scrolls
        // the chat.
        int wheelDelta = Mouse.getDWheel();
        if (isSidePanelOpen() && sidePanel.isMouseOverBoard()) {
            sidePanel.onMouseScroll(wheelDelta);
        } else if (wheelDelta != 0) {
            scrollByWheel(wheelDelta);
        }
    }

    /**
     * The integer division by 120 makes deltas below 120 in size do nothing. With a field_78288_b
     * of 9, one notch adds 18 px in basic draw mode and 36 otherwise. A larger target pushes the
     * stack down and shows earlier entries, and the target is clamped to 0..totalHeight -
     * layoutHeight + 25.
     */
    private void scrollByWheel(int wheelDelta) {
        if (ChatCore.getInstance().getTotalHeight() < ChatLayout.getHeight() - 24) {
            return;
        }
        scrollTarget += wheelDelta / 120 * getFontRenderer().field_78288_b * (ChatLayout.isBasicDraw() ? 2 : 4);
        scrollTarget = Math.max(0.0f, scrollTarget);
        scrollTarget = Math.min(scrollTarget, ChatCore.getInstance().getTotalHeight() - ChatLayout.getHeight() + 25);
        // Refreshes the stored handle bounds so a drag starting before the next frame hits the
        // right spot.
        updateScrollBar(true);
    }

    /**
     * Nine-slice box from a 256x256 texture with 8 px borders, sized to the widest line and lines
     * times the font height, and placed height + 12 px above the cursor. With 3 lines of height 9
     * it starts at mouseY - 39 and ends at mouseY + 4. Each element is cast to String. Lines step
     * 10 px whatever the font height, and the draw sits at z +300.
     */
    public void drawHoveringText(List tooltips, int mouseX, int mouseY, FontRenderer font) {
        if (!tooltips.isEmpty()) {
            float width = 0;

            float height = tooltips.size() * ChatFonts.regular.height();
            for (Object tooltip : tooltips) {
                String line = (String) tooltip;
                float w = ChatFonts.regular.width(line);
                if (w > width) {
                    width = w;
                }
            }
            float x = mouseX;
            float y = mouseY - height - 12;
            GlStateManager.func_179094_E();
            GlStateManager.func_179147_l();
            GlStateManager.func_179109_b(0, 0, 300);
            this.field_146297_k.field_71446_o.func_110577_a(ChatTextures.tooltipsTexture);
            GuiApi.drawTexturedModalRect(x, y, 0, 0, 64, 64, 8, 8, 256, 256);//tl
            GuiApi.drawTexturedModalRect(x, y + 8, 0, 64, 64, 128, 8, height, 256, 256);//lc
            GuiApi.drawTexturedModalRect(x, y + 8 + height, 0, 192, 64, 64, 8, 8, 256, 256);//bl
            GuiApi.drawTexturedModalRect(x + 8, y, 64, 0, 128, 64, width, 8, 256, 256);//uc
            GuiApi.drawTexturedModalRect(x + 8, y + 8, 64, 64, 128, 128, width, height, 256, 256);//main
            GuiApi.drawTexturedModalRect(x + 8, y + 8 + height, 64, 192, 128, 64, width, 8, 256, 256);//bc
            GuiApi.drawTexturedModalRect(x + 8 + width, y, 192, 0, 64, 64, 8, 8, 256, 256);//tr
            GuiApi.drawTexturedModalRect(x + 8 + width, y + 8, 192, 64, 64, 128, 8, height, 256, 256);//rc
            GuiApi.drawTexturedModalRect(x + 8 + width, y + 8 + height, 192, 192, 64, 64, 8, 8, 256, 256);//br
            for (Object tooltip : tooltips) {
                String line = (String) tooltip;
                ChatFonts.regular.drawStringWithShadow(line, x + 8, y + 8, 0xFF7F79CE);
                y += 10;
            }
            GlStateManager.func_179109_b(0, 0, -300);
            GlStateManager.func_179121_F();
        }
    }

    public ChatInputField getInputField() {
        return inputField;
    }

    public void setInputField(ChatInputField inputField) {
        this.inputField = inputField;
    }

    /**
     * Clears the shared scroll only when ChatHub reports a chat window.
     */
    public static void resetScroll() {
        ChatHub.getInstance().getChatWindow().ifPresent(gui -> {
            scrollOffset = 0;
            scrollTarget = 0;
        });
    }

    public static void enableProgress() {
        ChatHub.getInstance().getChatWindow().ifPresent(gui -> gui.showProgress = true);
    }

    /**
     * Replaces the shared lines; the next frame clears them before entries draw again.
     */
    public static void setTooltip(List<String> text) {
        tooltipLines.clear();
        tooltipLines.addAll(text);
    }

    public static void setHoveredStack(ItemStack stack) {
        hoveredStack = stack;
    }

    public String getDefaultText() {
        return defaultText;
    }
}
