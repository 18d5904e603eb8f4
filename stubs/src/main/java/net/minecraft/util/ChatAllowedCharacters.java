// Stand-in for Minecraft 1.12.2's ChatAllowedCharacters: which characters may be typed into chat.
package net.minecraft.util;

public final class ChatAllowedCharacters {
    private ChatAllowedCharacters() {
    }

    /** isAllowedCharacter: anything printable except the section sign and DEL. */
    public static boolean func_71566_a(char c) {
        return c != '\u00a7' && c >= ' ' && c != 127;
    }

    /** filterAllowedCharacters: drops the characters that may not be typed. */
    public static String func_71565_a(String input) {
        StringBuilder sb = new StringBuilder();
        for (char c : input.toCharArray()) {
            if (func_71566_a(c)) sb.append(c);
        }
        return sb.toString();
    }
}
