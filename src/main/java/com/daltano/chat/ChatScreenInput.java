package com.daltano.chat;

/**
 * Contract for a positioned chat screen element that takes mouse input and can be shown or hidden;
 * the scroll, key and tick hooks default to no-ops, and onKeyTyped defaults to false.
 */
public interface ChatScreenInput extends PositionedRenderer {

    boolean isMouseOver(int mouseX, int mouseY);

    void mouseDragged(int mouseX, int mouseY, int mouseButton, long timeSinceLastClick);

    void mouseClicked(int mouseX, int mouseY, int mouseButton);

    void setActive(boolean show);

    boolean isVisible();

    default void onMouseScroll(int scroll) {
    }

    default boolean onKeyTyped(char key, int keyCode) {
        return false;
    }

    default void onTick(){}
}
