/*
 * Holds five shared OpenSans font containers at fixed sizes, plus a helper that draws text with a
 * drop shadow. When a container reports a custom font, that font draws the text twice, shadow
 * first; otherwise the game's built-in renderer draws it.
 */
package com.daltano.chat;

import brain.gravityexpansion.helper.font.FontContainer;

import net.minecraft.client.Minecraft;
import net.minecraft.util.ResourceLocation;

public class ChatFonts {
    public static final FontContainer smallExtraBold = new FontContainer("extra", 12, new ResourceLocation("gravityexpansion", "fonts/OpenSans_ExtraBold.ttf"));
    public static final FontContainer extraBold = new FontContainer("extra", 16, new ResourceLocation("gravityexpansion", "fonts/OpenSans_ExtraBold.ttf"));
    public static final FontContainer largeExtraBold = new FontContainer("extra", 18, new ResourceLocation("gravityexpansion", "fonts/OpenSans_ExtraBold.ttf"));
    public static final FontContainer boldItalic = new FontContainer("BoldItalic", 14, new ResourceLocation("gravityexpansion", "fonts/OpenSans-BoldItalic.ttf"));
    public static final FontContainer regular = new FontContainer("regular", 14, new ResourceLocation("gravityexpansion", "fonts/OpenSans_Regular.ttf"));

    public static float drawStringWithShadow(FontContainer container, String text, float x, float y, int color, float alphaShadow) {
        float width;
        if (container.useCustomFont) {
            // The shadow is drawn one pixel down and right in black, with alphaShadow as its only
            // colour channel: 0.5 gives 127 << 24, i.e. 0x7F000000. It is drawn first so the real
            // text lands on top.
            width = container.getTextFont().renderString(text, x + 1f, y + 1, ((int) (alphaShadow * 255.0f) & 255) << 24, true);
            // Returns the larger of the two widths the font reports.
            width = Math.max(width, container.getTextFont().renderString(text, x, y, color, false));
        } else {
            // On this path the coordinates are truncated to int and alphaShadow is not used.
            width = Minecraft.func_71410_x().field_71466_p.func_175063_a(text, (int) x, (int) y, color);
        }
        return width;
    }
}
