package com.daltano.chat;

/**
 * An interface for positioned rendering.
 */
public interface PositionedRenderer {

	/**
	 * Draws at the given coordinates.
	 *
	 * @param x
	 *  the x position.
	 * @param y
	 *  the y position.
	 * @param alpha
	 *  the alpha value.
	 */
	void drawAt(int x, int y, float alpha);

}
