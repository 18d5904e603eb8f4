package com.daltano.chat;

public interface ChatScreenInput extends PositionedRenderer {

    boolean isHovered(int mouseX, int mouseY);

    void onMouseDrag(int _dx, int _dy, int state, long timeSinceLastClick);

    void mouseClicked(int mouseX, int mouseY, int _state);

    void setHovered(boolean hovered);

    boolean isFocused();

    default void onMouseScroll(int scroll) {
    }

    /**
     * Returns false by default so implementations that ignore keys report the key as unhandled.
     */
    default boolean onKeyTyped(char key, int code) {
        return false;
    }

    default void onClose(){}
}
