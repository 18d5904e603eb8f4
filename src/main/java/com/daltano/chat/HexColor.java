package com.daltano.chat;

import java.awt.Color;
import java.util.regex.Pattern;

/**
 * A holder for a hex color. Simple wrapper for an actual color that caches the original string.
 */
public class HexColor {

	/**
	 * A pattern that looks for hex colors.
	 */
	public static final Pattern HEX_PATTERN, REVERSE_HEX_PATTERN;
	/**
	 * The default length of a color hex (including #, e.g #ffffff)
	 * is 7
	 */
	public static final int DEFAULT_SIZE = 7;

	/**
	 * The original hex value.
	 */
	public final String rawValue;

	/**
	 * The color from the hex.
	 */
	public final Color color;

	public HexColor(String rawColor) {
		this.rawValue = rawColor;
		// Color.decode throws NumberFormatException for text that is not a valid number, so
		// callers must pass a well formed hex string.
		this.color = Color.decode(rawColor);
	}

	static {
		// Only uppercase hex digits match, so "#ffffff" is not found by this pattern.
		HEX_PATTERN = Pattern.compile("(#[0-9A-F]{6})");
		// Same six digits with the hash at the end, for text that is scanned in reverse.
		REVERSE_HEX_PATTERN = Pattern.compile("([0-9A-F]{6}#)");
	}

}
