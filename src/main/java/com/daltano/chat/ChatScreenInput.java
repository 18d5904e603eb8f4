package com.daltano.chat;

public interface ChatScreenInput extends PositionedRenderer {

    boolean isMouseOver(int mouseX, int mouseY);

    void mouseDragged(int _dx, int _dy, int state, long timeSinceLastClick);

    void mouseClicked(int mouseX, int mouseY, int _state);

    void setActive(boolean hovered);

    boolean isVisible();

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
