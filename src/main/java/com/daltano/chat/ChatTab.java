/*
 * Models one clickable tab in the chat window's tab strip and draws it. Width and x position are
 * resolved lazily. The value -1 means unset: the width is then measured from the label, and an
 * unset x is taken from the anchor tab's right edge, after which both are cached. render must run
 * before mouseClicked, because it sets the hovered and closeHovered flags that the click handler
 * reads. The shared ChatCore instance holds the selected tab and removes closed ones.
 */
package com.daltano.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lombok.NonNull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.resources.I18n;

import org.lwjgl.opengl.GL11;

public class ChatTab {
    final int tabId;
    final String label;
    /**
     * -1 marks an unset value; getWidth and getX fill these in on first use.
     */
    int width = -1, xPos = -1;
    Runnable onClick;
    /**
     * Tab this one is placed after when no x position is set
     */
    ChatTab anchor = null;
    TabIcon icon;
    List<ChatTabType> types = new ArrayList<>();
    /**
     * a tab with this setting shows a small x at its right end to close it
     */
    private boolean closable = false;
    private MessageType logicType;
    boolean hovered = false, closeHovered = false;
    int unreadCount = 0;
    ChatTabType primaryType; //draws the tab background and the unread badge

    /**
     * Unlike the other constructors, this one keeps the text as given instead of translating it,
     * and leaves width unset.
     */
    public ChatTab(int id, String text, int xPos) {
        this.tabId = id;
        this.label = text;
        this.xPos = xPos;
    }

    public ChatTab(int id, String text, int width, int xPos) {
        this.tabId = id;
        // The label goes through I18n, so text is normally a translation key.
        this.label = I18n.func_135052_a(text, new Object[0]);
        this.width = width;
        this.xPos = xPos;
    }

    //----Position = non anchored----//
    public ChatTab(int id, String text, int xPos, Runnable onClick) {
        // Width -1 makes getWidth measure the label later.
        this(id, text, -1, xPos);
        this.onClick = onClick;
    }

    public ChatTab(int id, String text, int width, int xPos, Runnable onClick) {
        this(id, text, width, xPos);
        this.onClick = onClick;
    }

    public ChatTab setAnchor(ChatTab tab) {
        this.anchor = tab;
        return this;
    }

    public ChatTab setClosable() {
        this.closable = true;
        return this;
    }

    /**
     * The Lombok annotation makes a null icon fail with a NullPointerException before it is
     * stored. The icon then learns its tab through onAttach.
     */
    public ChatTab setIcon(@NonNull TabIcon icon) {
        this.icon = icon;
        this.icon.onAttach(this);
        return this;
    }

    public ChatTab addType(ChatTabType type) {
        this.types.add(type);
        return this;
    }

    public ChatTab addTypes(ChatTabType... types) {
        this.types.addAll(Arrays.asList(types));
        return this;
    }

    public ChatTab select() {
        ChatCore.getInstance().setCurrentTab(this);
        return this;
    }

    public ChatTab setPrimaryType(ChatTabType primary) {
        this.primaryType = primary;
        return this;
    }

    /**
     * An icon tab is always 16 wide and nothing is cached. Otherwise the label's pixel width plus
     * 6 is stored. The close area adds 10 on every call without being stored, so a 30 px label
     * gives 36, or 46 when closable.
     */
    public int getWidth() {
        if (width == -1) {
            if (icon != null) return 16;
            this.width = Minecraft.func_71410_x().field_71466_p.func_78256_a(getText()) + 6;
        }
        if (closable) return width + 10;
        return width;
    }

    public int getX() {
        // Resolved once from the anchor, recursing through chains of anchored tabs, then kept
        // until setX is called. A tab with neither an x nor an anchor stays at -1.
        if (xPos == -1 && anchor != null) {
            xPos = anchor.getX() + anchor.getWidth() + (logicType == MessageType.INPUT ? 1 : 0); // input tabs sit one pixel further right
        }
        return xPos;
    }

    public ChatTab setLogicType(MessageType logicType) {
        this.logicType = logicType;
        return this;
    }

    public void render(ChatWindow chat, int y1, int mx, int my) {
        // The hit box is the tab's width by 16 pixels tall, edges inclusive; the flag is kept for
        // mouseClicked.
        hovered = mx >= getX() && my >= y1 && mx <= getX() + getWidth() && my <= y1 + 16;
        if (icon != null) {
            GlStateManager.func_179147_l();
            // Normal alpha blending for the icon.
            GlStateManager.func_179112_b(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
            icon.drawIcon(getX(), y1, getWidth(), 16, 1f, 1f, hovered);

            // The label doubles as tooltip text, with each ';' starting a new line.
            if (hovered && (logicType == MessageType.INPUT || logicType == MessageType.SYSTEM))
                ChatWindow.setTooltip(Arrays.asList(label.split(";")));
            GlStateManager.func_179084_k();
        }
        if (primaryType != null) primaryType.drawTab(this, y1, getWidth(), hovered);
        if (!getTypes().isEmpty()) {
            // The centre leaves out the 10 px close area, so the label stays centred on the tab
            // body.
            int centerX = getX() + (getWidth() - (closable ? 10 : 0)) / 2;
            boolean active = hovered || ChatCore.getInstance().getCurrentTab() == this;
            // Active tabs draw in opaque white with a half-alpha shadow; the others use alpha 0x4D
            // and a faint shadow.
            ChatFonts.drawStringWithShadow(ChatFonts.extraBold, getText(), centerX - ChatFonts.extraBold.width(getText()) / 2f, y1 + 3.5f, active ? 0xFFFFFFFF : 0x4DFFFFFF, active ? .5f : .1f);
        }
        if (closable) {
            // The close button's hit box is the top 10x10 pixels at the right end of the tab.
            this.closeHovered = mx >= getX() + getWidth() - 10 && my >= y1 && mx <= getX() + getWidth() && my <= y1 + 10;
            // It is also ignored unless the mouse x lies between 15 and the layout width minus 70.
            this.closeHovered = closeHovered && mx >= 15 && mx <= ChatLayout.getWidth() - 70;
            if (closeHovered)
                ChatWindow.setTooltip(Arrays.asList(I18n.func_135052_a("tooltip.gravityexpansion.chat.tab.close", new Object[0]).split(";")));
            chat.drawCenteredText("x", getX() + getWidth() - 5, y1 + 3, closeHovered ? 0xFF0000 : 0xAAAAAA);
            // Resets the GL colour to opaque white after the text is drawn.
            GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
        }
        // The badge sits 8 px left of the right edge and 3 px above the strip. It is drawn only
        // while there are unread messages and a primary type to draw it.
        if (unreadCount > 0 && primaryType != null)
            primaryType.drawBadge(getX() + getWidth() - 8, y1 - 3, unreadCount);
    }

    /**
     * Uses the same box as the hover test in render, but computes it fresh and leaves the hover
     * flags alone.
     */
    protected boolean isInside(int mx, int my, int y) {
        int x = getX();
        return mx >= x && mx <= x + getWidth() && my >= y && my <= y + 16;
    }

    /**
     * A custom onClick takes over completely, so such a tab can be neither closed nor selected
     * here. Otherwise the flags from the last render decide, and the close button wins over
     * selecting.
     */
    public void mouseClicked(ChatWindow chat, int mx, int my) {
        if (onClick != null) {
            onClick.run();
        } else {
            if (closable && closeHovered) {
                ChatCore.getInstance().removeTab(this);
            } else if (hovered) {
                ChatCore.getInstance().setCurrentTab(this);
            }
        }
    }

    //------GETTER / SETTER '-------//

    public int getId() {
        return tabId;
    }

    public String getText() {
        return label;
    }

    /**
     * Tabs anchored to this one that have already cached their x do not move after a new width or
     * x is set.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public void setX(int xPos) {
        this.xPos = xPos;
    }

    public List<ChatTabType> getTypes() {
        return types;
    }

    public boolean isClosable() {
        return closable;
    }

    public MessageType getLogicType() {
        return logicType;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int count) {
        this.unreadCount = count;
    }

    public ChatTabType getPrimaryType() {
        return primaryType;
    }
}
