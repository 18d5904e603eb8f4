// Stand-in for the GravityExpansion helper mod's ColorUtils: colour arithmetic on 0xAARRGGBB ints
// and the sixteen '§' colour codes.
package brain.gravityexpansion.helper.utils;

public class ColorUtils {
    private static final int[] CODE_COLORS = {
            0x000000, 0x0000AA, 0x00AA00, 0x00AAAA, 0xAA0000, 0xAA00AA, 0xFFAA00, 0xAAAAAA,
            0x555555, 0x5555FF, 0x55FF55, 0x55FFFF, 0xFF5555, 0xFF55FF, 0xFFFF55, 0xFFFFFF
    };

    private static final int[] COLOR_CODES = new int[32];

    static {
        // 0-15: the colours of codes 0-f; 16-31: their shadows, a quarter as bright.
        for (int i = 0; i < 16; i++) {
            int c = CODE_COLORS[i];
            COLOR_CODES[i] = c;
            COLOR_CODES[i + 16] = ((c >> 16 & 255) / 4) << 16 | ((c >> 8 & 255) / 4) << 8 | (c & 255) / 4;
        }
    }

    /**
     * Multiplies the colour's alpha by alpha (0..1). A colour without an alpha byte counts as
     * opaque, as the font renderer treats it.
     */
    public static int mulAlpha(int color, float alpha) {
        int a = color >>> 24;
        if (a == 0) a = 255;
        a = Math.round(a * Math.max(0f, Math.min(1f, alpha)));
        return a << 24 | color & 0xFFFFFF;
    }

    /** The colour table indexed like TextFormatting's ordinals (0-15 colours, 16-31 shadows). */
    public static int[] getColorCodes() {
        return COLOR_CODES;
    }

    /** The colour of a '§' colour code character (0-9, a-f); white for any other character. */
    public static int getIntFromCode(char code) {
        int index = "0123456789abcdef".indexOf(Character.toLowerCase(code));
        return index < 0 ? 0xFFFFFF : CODE_COLORS[index];
    }
}
