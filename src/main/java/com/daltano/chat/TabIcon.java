/*
 * Base for tab icons. Subclasses draw the icon itself, and drawIcon first paints a background
 * behind it: either another icon set through setBackground, or the chat window's own background.
 */
package com.daltano.chat;

import net.minecraft.util.ResourceLocation;

/**
 * Icon drawn on a chat tab, with an optional background icon.
 */
public abstract class TabIcon {
    private TabIcon background = null;


    public abstract void draw(double x, double y, double w, double h, float alpha);

    public void drawBackground(int x, int y, int w, int h, float alpha) {
        if (this.background != null) {
            this.background.draw(x, y, w, h, alpha);
        } else {
            // draw default background
            ChatWindow chat = ChatHub.getInstance().getChatWindow().orElse(null);
            // With no chat window open, no default background is drawn.
            if (chat == null) return;
            chat.drawBackground(x, y, w, h, alpha);
        }
    }

    public abstract int getWidth();

    public abstract int getHeight();

    /**
     * Hovering halves the background alpha. The icon is inset 1 px on each side, so a 16x16 tab
     * gets a 14x14 icon.
     */
    public void drawIcon(int x, int y, int w, int h, float alpha, float alphaBack, boolean hover) {
        drawBackground(x, y, w, h, alpha * (hover ? (alphaBack / 2f) : alphaBack));
        draw(x + 1, y + 1, w - 2, h - 2, alpha);
    }

    public abstract ResourceLocation getTexture();

    public TabIcon setBackground(TabIcon background) {
        this.background = background;
        return this;
    }

    /**
     * ChatTab.setIcon calls this when the icon is attached.
     */
    public void onAttach(ChatTab tab) {
        // no-op by default
    }
}
