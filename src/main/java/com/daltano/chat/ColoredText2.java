package com.daltano.chat;

import lombok.Data;

@Data
public class ColoredText2 {

    String hex;
    String text;

    public ColoredText2(String hex, String text) {
        this.hex = hex;
        this.text = text;
    }

    /**
     * Prints the name ColoredText in place of the Lombok-generated form.
     */
    @Override
    public String toString() {
        return "ColoredText(hex=" + getHex() + ", text=" + getText() + ")";
    }
}
