/*
 * Draws and handles a small HSV color picker anchored near posX, posY and extending 54 pixels
 * upward. A hue strip on the left sets sliderValue and boardColor, the pure hue that tints the
 * saturation/value board, and clicks or drags on the board move the selector. Every click or drag
 * recomputes selectedColor through hsvToRgb. The swatch's insert area passes that color to the
 * chat input field through ChatHub, then hides the panel. Input arrives through the
 * ChatScreenInput methods, and nothing is drawn while visible is false.
 */
package com.daltano.chat;

import brain.gravityexpansion.helper.guis.GuiApi;

import java.awt.Color;

import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.ResourceLocation;
import org.lwjgl.opengl.GL11;

public class ToolPanel implements ChatScreenInput {

    public final ResourceLocation circleTexture;
    public final ResourceLocation boardTexture;
    public final ResourceLocation hueTexture;
    public boolean visible;

    public int posX;
    public int posY;

    /**
     * Hue position; clicks on the strip give 0 to 0.98, which maps to 0 to 352.8 degrees.
     */
    public float sliderValue;
    /**
     * Selector offsets from posX and from posY-60. The defaults 13 and 8 are the board's top-left
     * corner, which maps to saturation 0 and value 100.
     */
    public int selectorX = 13;
    public int selectorY = 8;
    Color selectedColor;
    Color boardColor;

    private static final HexColor white = new HexColor("#FFFFFF");

    public ToolPanel() {
        circleTexture = new ResourceLocation("daltano", "textures/color_picker_circle.png");
        boardTexture = new ResourceLocation("daltano", "textures/color_picker_board.png");
        hueTexture = new ResourceLocation("daltano", "textures/color_picker.png");
        visible = false;
        selectedColor = Color.red;
        boardColor = Color.red;
    }

    @Override
    public boolean isMouseOver(int mouseX, int mouseY) {
        // Matches the board texture's 78x54 footprint, from posX-1 and posY-54 down to posY
        // inclusive.
        return mouseX >= posX - 1 && mouseX < posX + 77 && mouseY >= posY - 54 && mouseY <= posY;
    }

    @Override
    public void drawAt(int mouseX, int mouseY, float parTick) {
        if (!visible) return;
        GlStateManager.func_179124_c(0.9f, 0.9f, 0.9f);
        drawBoard();
        GlStateManager.func_179124_c(1f, 1f, 1f);
        drawHueSlider();

        // Preview swatch of selectedColor, drawn above the button areas that mouseClicked checks.
        GuiApi.drawRect(posX + 65, posY - 52, 10.0, 24.0, selectedColor.getRGB());
    }

    public void drawHueSlider() {
        GuiApi.drawTexturedQuadFit(hueTexture, posX + 1, posY - 52, 10.0, 50.0);
        // One-pixel white marker across the strip, sliderValue times 51 pixels below its top.
        GuiApi.drawRect(posX, (int) (posY - 52 + sliderValue * 51), 12.0, 1.0, Color.white.getRGB());
    }

    public void drawBoard() {
        GuiApi.drawTexturedQuadFit(boardTexture, posX - 1, posY - 54, 78.0, 54.0);

        Tessellator tess = Tessellator.func_178181_a();

        // Blend and shade-model settings are switched for the vertex-colored quad and set back
        // once it is drawn, so the textured draws that follow start from the earlier state.
        GlStateManager.func_179090_x();
        GlStateManager.func_179147_l();
        GlStateManager.func_179118_c();
        GlStateManager.func_179120_a(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA, GL11.GL_ONE, GL11.GL_ZERO);
        GlStateManager.func_179103_j(GL11.GL_SMOOTH);

        BufferBuilder buffer = tess.func_178180_c();

        // The top-left corner is white, the top-right is the pure hue and the
        // bottom corners are black. Smooth shading blends between them.
        buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181706_f);
        buffer.func_181662_b(posX + 63, posY - 2, 0D).func_181666_a(0f, 0f, 0f, 1F).func_181675_d();
        buffer.func_181662_b(posX + 63, posY - 52, 0D).func_181666_a(boardColor.getRed() / 255F, boardColor.getGreen() / 255F, boardColor.getBlue() / 255F, 1F).func_181675_d();
        buffer.func_181662_b(posX + 13, posY - 52, 0D).func_181666_a(1f, 1f, 1f, 1F).func_181675_d();
        buffer.func_181662_b(posX + 13, posY - 2, 0D).func_181666_a(0f, 0f, 0f, 1F).func_181675_d();
        tess.func_78381_a();

        GlStateManager.func_179103_j(GL11.GL_FLAT);
        GlStateManager.func_179084_k();
        GlStateManager.func_179141_d();
        GlStateManager.func_179098_w();

        GlStateManager.func_179124_c(1f, 1f, 1f);
        // The 1.5 offset places the 4x4 marker around the selector point, and posY-60 undoes the
        // +60 stored in selectorY.
        GuiApi.drawTexturedQuadFit(circleTexture, selectorX - 1.5f + posX, selectorY - 1.5f + posY - 60, 4.0, 4.0);
    }

    @Override
    public void setActive(boolean show) {
        visible = show;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    public void onInit() {

    }

    public boolean isHoveringPicker(int mouseX, int mouseY) {
        if (!visible) {

        }
        return false;
    }

    @Override
    public void mouseDragged(int mouseX, int mouseY, int mouseButton, long timeSinceLastClick) {
        // Board area is x 13..62 and y -52..-2 relative to the anchor, and storing mouseY-posY+60
        // keeps selectorY within 8..58.
        if(mouseX >= posX + 13 && mouseX < posX + 63&& mouseY >= posY - 52 && mouseY < posY - 1) {
            selectorX = mouseX-posX;
            selectorY = mouseY-posY + 60;
        } else if (mouseX >= posX + 1 && mouseX < posX + 11&& mouseY >= posY - 52 && mouseY < posY - 2) {
            // Example: mouseY at posY-27 gives 25/50 = 0.5, which is hue 180, so boardColor
            // becomes (0, 255, 255).
            sliderValue = (mouseY-posY + 52)/50F;
            int[] rgb = hsvToRgb(sliderValue * 360, 100, 100);
            boardColor = new Color(rgb[0], rgb[1], rgb[2]);
        }
        // Runs even when the pointer is outside both areas, leaving the color unchanged.
        // Saturation is (selectorX-13)*2 and value is 100-(selectorY-8)*2, each spanning about
        // 0..100 across the board.
        int[] rgb = hsvToRgb(sliderValue * 360, (selectorX - 13) * 2 , (100 - (selectorY - 8) * 2));
        selectedColor = new Color(rgb[0], rgb[1], rgb[2]);
    }

    @Override
    public void mouseClicked(int mouseX, int mouseY, int mouseButton) {
        // Insert button: passes the ARGB color to the input field only if one is present, and
        // hides the panel either way.
        if (mouseX >= posX + 66 && mouseX <= posX + 74&& mouseY >= posY - 24 && mouseY <= posY - 15) {
            int color = selectedColor.getRGB();
            ChatHub.getInstance().getOptionalInputField().ifPresent(f -> f.insertColorCode(color));
            visible = false;
            return;
        }
        // Close button area: hides the panel without inserting anything.
        if (mouseX >= posX + 67 && mouseX <= posX + 75&& mouseY >= posY - 11 && mouseY <= posY - 1) {
            visible = false;
            return;
        }

        // Same board and strip handling as mouseDragged, so a single click also selects.
        if(mouseX >= posX + 13 && mouseX < posX + 63&& mouseY >= posY - 52 && mouseY < posY - 1) {
            selectorX = mouseX-posX;
            selectorY = mouseY-posY + 60;
        } else if (mouseX >= posX + 1 && mouseX < posX + 11&& mouseY >= posY - 52 && mouseY < posY - 2) {
            sliderValue = (mouseY-posY + 52)/50F;
            int[] rgb = hsvToRgb(sliderValue * 360, 100, 100);
            boardColor = new Color(rgb[0], rgb[1], rgb[2]);
        }
        // Example: a selector at (38, 33) with hue 0 gives saturation 50, value 50 and RGB (127,
        // 63, 63).
        int[] rgb = hsvToRgb(sliderValue * 360, (selectorX - 13) * 2 , (100 - (selectorY - 8) * 2));
        selectedColor = new Color(rgb[0], rgb[1], rgb[2]);
    }

    /**
     * Takes hue in degrees and saturation and value in percent. lH picks the 60-degree sector and
     * F is the position within it; P is the low level, while Q falls and T rises across the
     * sector.
     */
    public int[] hsvToRgb(float H, float S, float V) {
        S /= 100; V /= 100;
        int lH = (int) Math.floor(H / 60);
        float F = (H / 60) - lH;
        float P = V * (1 - S);
        float Q = V * (1 - S * F);
        float T = V * (1 - (1 - F) * S);
        float R = 0, G = 0, B = 0;
        switch (lH) {
            case 0: {
                R = V;
                G = T;
                B = P;
                break;
            }
            case 1: {
                R = Q;
                G = V;
                B = P;
                break;
            }
            case 2: {
                R = P;
                G = V;
                B = T;
                break;
            }
            case 3: {
                R = P;
                G = Q;
                B = V;
                break;
            }
            case 4: {
                R = T;
                G = P;
                B = V;
                break;
            }
            case 5: {
                R = V;
                G = P;
                B = Q;
                break;
            }
            // A hue below 0 or at 360 or above leaves lH outside 0..5, so all three components
            // stay 0 and the result is black.
            default: {
                break;
            }
        }
        // Casting truncates, so a level of 0.5 becomes 127 rather than 128.
        return new int[]{(int) (R * 255), (int) (G * 255), (int) (B * 255)};
    }
}
