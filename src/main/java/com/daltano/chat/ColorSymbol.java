/*
 * A chat symbol that shows a color code as a thin vertical bar and reports it as a "#rrggbb"
 * string. Its width is fixed at 2, and draw returns the x just past it.
 */
package com.daltano.chat;

import brain.gravityexpansion.helper.guis.GuiApi;

import java.awt.Color;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.renderer.GlStateManager;

public class ColorSymbol extends ChatSymbol {

    private int codeColor;

    public ColorSymbol(int color) {
        this.codeColor = color;
    }

    @Override
    public int getColor() {
        return codeColor;
    }

    @Override
    public void setColor(int color) {
        this.codeColor = color;
    }

    @Override
    public int draw(int x, int y, FontRenderer font, int clr) {
        GlStateManager.func_179094_E();
        GlStateManager.func_179131_c(1, 1, 1, 1);
        // The value 0xE0E0E0 is drawn as pure white; any other color is used as it is.
        int renderColor = codeColor == 0xE0E0E0 ? Color.white.getRGB() : codeColor;
        GlStateManager.func_179131_c(1, 1, 1, 1);
        // The bar is 1 px wide (x+1 to x+2) and runs from 3 px above to 2 px below the font
        // height, 5 px in all.
        GuiApi.drawGradientRect(x + 1, y + font.field_78288_b - 3, x + 2, y + font.field_78288_b + 2, renderColor, renderColor);
        GlStateManager.func_179131_c(1, 1, 1, 1);
        GlStateManager.func_179121_F();
        return x + getWidth();
    }

    @Override
    public String getText() {
        // Alpha bits are dropped; e.g. 0xFF5555 gives "#ff5555".
        int red = (codeColor >> 16) & 0xff;
        int green = (codeColor >> 8) & 0xff;
        int blue = codeColor & 0xff;
        return String.format("#%02x%02x%02x", red, green, blue);
    }

    @Override
    public int getWidth() {
        return 2;
    }

}
