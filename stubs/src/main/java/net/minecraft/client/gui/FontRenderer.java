// Stand-in for Minecraft 1.12.2's FontRenderer: measures text with a fixed width table of its own
// (section-sign codes take no width, bold adds 1 a character, lines are 9 high) and records every
// string drawn through DrawLog; after a draw posX is where the text ended, as in the game.
package net.minecraft.client.gui;

import host.DrawLog;

public class FontRenderer {
    /** FONT_HEIGHT */
    public int field_78288_b = 9;
    /** posX: the x where the last drawn string ended. */
    public float field_78295_j;

    /** The width of one character: space 4, narrow punctuation and i/l/t less, @ and ~ 7, else 6. */
    private static int charWidth(char c) {
        if (c == ' ') return 4;
        if ("!.,:;|'i".indexOf(c) >= 0) return 2;
        if ("l`".indexOf(c) >= 0) return 3;
        if ("It[]".indexOf(c) >= 0) return 4;
        if ("fk<>(){}\"*".indexOf(c) >= 0) return 5;
        if ("@~".indexOf(c) >= 0) return 7;
        return 6;
    }

    /** Whether a formatting code ends bold: the colours and reset. */
    private static boolean endsBold(char code) {
        // Colour codes end bold here; the game's getStringWidth ends bold only on the reset code,
        // so coloured bold text measures narrower here.
        return "0123456789abcdefr".indexOf(Character.toLowerCase(code)) >= 0;
    }

    /** getStringWidth */
    public int func_78256_a(String text) {
        if (text == null) return 0;
        int width = 0;
        boolean bold = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\u00a7') {
                if (i + 1 < text.length()) {
                    char code = text.charAt(++i);
                    if (Character.toLowerCase(code) == 'l') bold = true;
                    else if (endsBold(code)) bold = false;
                }
                continue;
            }
            width += charWidth(c) + (bold ? 1 : 0);
        }
        return width;
    }

    /** trimStringToWidth: the longest start of the text that is at most width wide. */
    public String func_78269_a(String text, int width) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            String piece = c == '\u00a7' && i + 1 < text.length() ? text.substring(i, i + 2) : String.valueOf(c);
            if (func_78256_a(sb + piece) > width) break;
            sb.append(piece);
            i += piece.length() - 1;
        }
        return sb.toString();
    }

    /** drawStringWithShadow: returns the x after the text and its shadow. */
    public int func_175063_a(String text, float x, float y, int color) {
        return func_175065_a(text, x, y, color, true);
    }

    /** drawString: records the text; returns the x after it (one more with the shadow). */
    public int func_175065_a(String text, float x, float y, int color, boolean dropShadow) {
        if (text == null) return 0;
        DrawLog.text(text, x, y, color);
        field_78295_j = x + func_78256_a(text);
        return (int) field_78295_j + (dropShadow ? 1 : 0);
    }
}
