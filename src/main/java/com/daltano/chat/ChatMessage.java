package com.daltano.chat;

import net.minecraft.util.ResourceLocation;

public interface ChatMessage {
    ResourceLocation systemTexture = new ResourceLocation("daltano", "textures/system.png");

    void addLine(ChatLine modLine);

    ChatTabType getTab();

    String getName();

    String getDisplayName();

    void render(int windowWidth, int fontHeight, int ticks, int relativeY, float mouseX, float mouseY);

    int getLineCount();

    void clear();

    default void onTick() {
    }

    String getTitle();

    void removeLine(ChatLine line);

    void refresh();

    void updateScroll(int totalLines, int chatOffset, int chatLines, int windowHeight, int fontHeight);

    boolean acceptsWord(ChatWord word);

    int getOffset(int lines);

    void handleWord(ChatWord word);

    void setLastMessageTime(long messageTimestamp);

    long getLastMessageTime();

    /**
     * Ignores lines and returns the offset for zero lines, unless an implementation overrides it.
     */
    default int getLineOffset(int lines) {
        return getOffset(0);
    }

    /**
     * Identity by default: the word passes through unchanged.
     */
    default ChatWord processWord(ChatWord word) {
        return word;
    }
}
