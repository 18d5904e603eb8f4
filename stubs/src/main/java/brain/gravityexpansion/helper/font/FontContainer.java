// Stand-in for the GravityExpansion helper mod's FontContainer: a TrueType font of one size. The
// stand-in has no TrueType fonts (useCustomFont stays false), so text is measured and drawn by the
// vanilla FontRenderer, which records every string drawn.
package brain.gravityexpansion.helper.font;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.util.ResourceLocation;

public class FontContainer {
    public boolean useCustomFont;

    private final TextFont textFont = new TextFont();

    public FontContainer(String name, int size, ResourceLocation location) {
    }

    private static FontRenderer fontRenderer() {
        return Minecraft.func_71410_x().field_71466_p;
    }

    public TextFont getTextFont() {
        return textFont;
    }

    /** Draws the text at (x, y) and returns the x where it ends. */
    public float drawString(String text, float x, float y, int color) {
        return fontRenderer().func_175065_a(text, x, y, color, false);
    }

    /** Draws the text with its shadow at (x, y) and returns the x where it ends. */
    public float drawStringWithShadow(String text, float x, float y, int color) {
        return fontRenderer().func_175063_a(text, x, y, color);
    }

    public float width(String text) {
        return fontRenderer().func_78256_a(text);
    }

    public int height() {
        return fontRenderer().field_78288_b;
    }

    /** The font's renderer; returns the x where the drawn text ends. */
    public static class TextFont {
        public float renderString(String text, float x, float y, int color, boolean shadow) {
            return fontRenderer().func_175065_a(text, x, y, color, shadow);
        }
    }
}
