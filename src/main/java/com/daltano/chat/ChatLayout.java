/*
 * Gives static, app-wide access to the chat layout settings held in one ChatConfig. The getters
 * read its fields directly. Changing the width, height or either draw flag also calls onChatClosed
 * on the chat window when one is present; opacity and edit mode change silently. Nothing here
 * writes the config except reset, so changes stay in memory until it is called.
 */
package com.daltano.chat;

import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;

public class ChatLayout {
    /**
     * One instance is shared by every accessor, and its fields are read and written in place, so a
     * setter takes effect on the next getter call.
     */
    private static final ChatConfig settings = new ChatConfig();
    private static boolean editMode = false;

    /**
     * Reads the config from the event's location into the shared instance; calling it again with
     * another directory reloads every value from there.
     */
    public static void preInit(FMLPreInitializationEvent event) {
        settings.load(event);
    }

    public static int getWidth() {
        return settings.width;
    }

    public static int getHeight() {
        return settings.height;
    }

    /**
     * The configured maximum line count.
     */
    public static int getMaxLines() {
        return settings.maxLines;
    }

    public static boolean isBasicDraw() {
        return settings.basicDraw;
    }

    public static boolean isBackMessageDraw() {
        return settings.backMessageDraw;
    }

    public static float getOpacity() {
        return settings.alpha;
    }

    public static void setWidth(int width) {
        settings.width = width;
        // ifPresent makes this a no-op when no chat window exists, so the value can be set with
        // the chat closed.
        ChatHub.getInstance().getChatWindow()
                .ifPresent(
                        ChatWindow::onChatClosed
                );
    }

    public static void setHeight(int height) {
        settings.height = height;
        ChatHub.getInstance().getChatWindow()
                .ifPresent(
                        ChatWindow::onChatClosed
                );
    }

    public static void setBasicDraw(boolean basicDraw) {
        settings.basicDraw = basicDraw;
        ChatHub.getInstance().getChatWindow()
                .ifPresent(
                        ChatWindow::onChatClosed
                );
    }

    public static void setBackMessageDraw(boolean backMessageDraw) {
        settings.backMessageDraw = backMessageDraw;
        ChatHub.getInstance().getChatWindow()
                .ifPresent(
                        ChatWindow::onChatClosed
                );
    }

    /**
     * Unlike the other setters, this does not notify the chat window.
     */
    public static void setOpacity(float value) {
        settings.alpha = value;
    }

    /**
     * Saves first, so whatever the setters left in memory is written out, then leaves edit mode
     * and has any open window reset its chat.
     */
    public static void reset() {
        settings.save();
        editMode = false;
        ChatHub.getInstance().getChatWindow()
                .ifPresent(
                        ChatWindow::resetChat
                );
    }

    public static boolean isEditMode() {
        return editMode;
    }

    public static void setEditMode(boolean editMode) {
        ChatLayout.editMode = editMode;
    }
}
