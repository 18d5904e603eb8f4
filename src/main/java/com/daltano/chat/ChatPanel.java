package com.daltano.chat;

import net.minecraft.util.ResourceLocation;

public interface ChatPanel {
    ResourceLocation systemTexture = new ResourceLocation("daltano", "textures/system.png");

    void addLine(ChatLine modLine);

    ChatTabType getTab();

    String getSender();

    String getText();

    void drawEntry(int windowWidth, int fontHeight, int ticks, int relativeY, float mouseX, float mouseY);

    int getHeight();

    void clearMessages();

    default void onTick() {
    }

    String getTooltip();

    void removeMessage(ChatLine line);

    void update();

    void drawBackground(int x, int y, int mx, int my, int button);

    boolean handleWord(ChatWord word);

    int getOffsetAt(int lines);

    void addComponent(ChatWord word);

    void setTimeCreated(long messageTimestamp);

    long getTimeCreated();

    /**
     * Ignores lines and returns the offset for zero lines, unless an implementation overrides it.
     */
    default int getLineOffset(int lines) {
        return getOffsetAt(0);
    }

    /**
     * Identity by default: the word passes through unchanged.
     */
    default ChatWord processWord(ChatWord word) {
        return word;
    }
}
