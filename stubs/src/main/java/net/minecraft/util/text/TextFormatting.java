// Stand-in for Minecraft 1.12.2's TextFormatting: the sixteen colours, the styles and reset, each
// written as the section sign followed by its code.
package net.minecraft.util.text;

import java.util.regex.Pattern;

public enum TextFormatting {
    BLACK('0', false), DARK_BLUE('1', false), DARK_GREEN('2', false), DARK_AQUA('3', false),
    DARK_RED('4', false), DARK_PURPLE('5', false), GOLD('6', false), GRAY('7', false),
    DARK_GRAY('8', false), BLUE('9', false), GREEN('a', false), AQUA('b', false), RED('c', false),
    LIGHT_PURPLE('d', false), YELLOW('e', false), WHITE('f', false),
    OBFUSCATED('k', true), BOLD('l', true), STRIKETHROUGH('m', true), UNDERLINE('n', true),
    ITALIC('o', true), RESET('r', false);

    private static final Pattern CODES = Pattern.compile("(?i)\u00a7[0-9A-FK-OR]");

    /** formattingCode */
    public final char field_96329_z;
    private final boolean fancy;

    TextFormatting(char code, boolean fancy) {
        this.field_96329_z = code;
        this.fancy = fancy;
    }

    /** isFancyStyling: true for the styles (bold, italic...), false for colours and reset. */
    public boolean func_96301_b() {
        return fancy;
    }

    /** getTextWithoutFormattingCodes */
    public static String func_110646_a(String text) {
        return text == null ? null : CODES.matcher(text).replaceAll("");
    }

    @Override
    public String toString() {
        return "\u00a7" + field_96329_z;
    }
}
