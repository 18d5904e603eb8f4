/*
 * Defines one chat entry, which collects lines and words, draws itself at a given position and
 * alpha, takes clicks and reports its height, text, tab and creation time. Two defaults leave
 * behaviour unchanged: onTick does nothing and processWord returns the word it is given.
 * getLineOffset ignores its argument and uses getOffsetAt(0).
 */
package com.daltano.chat;

import net.minecraft.util.ResourceLocation;

public interface ChatPanel {
    /**
     * As an interface field this is implicitly static and final, so every implementation shares
     * one texture location.
     */
    ResourceLocation systemTexture = new ResourceLocation("daltano", "textures/system.png");

    void addLine(ChatLine line);

    ChatTabType getTab();

    String getSender();

    String getText();

    void drawEntry(int x, int y, int mouseX, int mouseY, float partialTicks, float alpha);

    int getHeight();

    void clearMessages();

    default void onTick() {
    }

    String getTooltip();

    void removeMessage(ChatLine base);

    void update();

    void mouseClicked(int x, int y, int mx, int my, int mouseButton);

    boolean handleWord(ChatWord word);

    int getOffsetAt(int line);

    void addComponent(ChatWord word);

    void setTimeCreated(long timeCreated);

    long getTimeCreated();

    /**
     * Ignores line and returns the offset for line 0, unless an implementation overrides it.
     */
    default int getLineOffset(int line) {
        return getOffsetAt(0);
    }

    /**
     * Identity by default; an implementation may override it to swap a word for another.
     */
    default ChatWord processWord(ChatWord word) {
        return word;
    }
}
