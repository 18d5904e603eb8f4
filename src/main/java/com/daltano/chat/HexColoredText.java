/*
 * Pairs a hex color string with its text; Lombok supplies accessors and equality, and toString
 * uses the ColoredText label.
 */
package com.daltano.chat;

import lombok.Data;

@Data
public class HexColoredText {

    String hex;
    String text;

    public HexColoredText(String hex, String text) {
        this.hex = hex;
        this.text = text;
    }

    @Override
    public String toString() {
        return "ColoredText(hex=" + getHex() + ", text=" + getText() + ")";
    }
}
