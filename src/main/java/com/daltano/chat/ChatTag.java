/*
 * Pairs a group name with its color, given as hex digits without a leading '#', and decodes that
 * text once into a Color.
 */
package com.daltano.chat;

import java.awt.Color;

public class ChatTag {
    String group;
    String colorHex;
    Color color;

    public ChatTag(String group, String colorHex) {
        this.group = group;
        this.colorHex = colorHex;
        // Text that is not a valid hex number makes Color.decode throw NumberFormatException, so
        // the constructor fails.
        this.color = Color.decode("#" + colorHex);
    }

    public String getGroup() {
        return this.group;
    }

    public String getColorHex() {
        return this.colorHex;
    }

    public Color getColor() {
        return this.color;
    }
}
