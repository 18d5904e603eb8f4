package com.daltano.chat;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.renderer.GlStateManager;

/**
 * Util for safe text rendering.
 */
public class TextRenderUtils {

	/**
	 * @param text
	 *  the text.
	 * @param x
	 *  the x position.
	 * @param y
	 *  the y position.
	 * @param clr
	 *  the color.
	 * @param dropShadow
	 *  if true the text will have a shadow.
	 *
	 * @return
	 *  The font renderer's x position after drawing, or the text width if the matrix could not be pushed.
	 */
	public static double drawText(String text, double x, double y, int clr, boolean dropShadow) {
		FontRenderer fontRenderer = ChatHub.getInstance().getFontRenderer();
		boolean pushed = false;

		// If the matrix cannot be pushed, nothing is drawn and the text width is returned, which
		// keeps the push and pop pair balanced.
		try {
			GlStateManager.func_179094_E();
			pushed = true;
		} catch (Exception e) {
		}
		if (!pushed) {
			return fontRenderer.func_78256_a(text);
		}

		GlStateManager.func_179137_b(x, y, 0.0d);
		fontRenderer.func_175065_a(text, 0, 0, clr, dropShadow);
		GlStateManager.func_179121_F();

		// The renderer's x position after drawing, measured in translated space so it does not
		// include the x offset.
		return fontRenderer.field_78295_j;
	}
}
