/*
 * Fixed RGB constants of the dark theme. Every field is static final, so each value is set once
 * when the class loads and can never be reassigned. The nested Menu class holds a second, lighter
 * set of greys.
 */
package com.welvitro.ready.ui.style;

import java.awt.Color;

/**
 * The colours of the dark theme.
 */
public class DarkThemePalette
{
	/**
	 * Unlike the numbered greys below, this border shade keeps green 12 and blue 26 above red:
	 * (46, 58, 72).
	 */
	public static final Color BORDER_COLOR = new Color( 46, 58, 72 );
	/**
	 * Each numbered COLOR_n grey keeps green 8 above red and blue 18 above red; for example
	 * COLOR_2 is (98, 106, 116) and COLOR_27 is (33, 41, 51). A new shade with the same offsets
	 * keeps the same tint.
	 */
	public static final Color COLOR_2 = new Color( 98, 106, 116 );
	public static final Color COLOR_20 = new Color( 44, 52, 62 );
	public static final Color COLOR_21 = new Color( 81, 89, 99 );
	public static final Color COLOR_27 = new Color( 33, 41, 51 );
	public static final Color COLOR_28 = new Color( 70, 78, 88 );
	public static final Color COLOR_29 = new Color( 107, 115, 125 );
	public static final Color COLOR_3 = new Color( 45, 53, 63 );
	public static final Color COLOR_30 = new Color( 54, 62, 72 );
	public static final Color COLOR_31 = new Color( 91, 99, 109 );
	public static final Color COLOR_32 = new Color( 38, 46, 56 );
	public static final Color COLOR_4 = new Color( 82, 90, 100 );
	public static final Color COLOR_7 = new Color( 103, 111, 121 );
	public static final Color COLOR_8 = new Color( 50, 58, 68 );
	public static final Color COLOR_9 = new Color( 87, 95, 105 );
	/**
	 * The blue steps follow one pattern: 02 and 03 lighten 01, and 04 darkens it. Red, for
	 * example, goes 82, 99, 116, 65; the green and red steps repeat this pattern.
	 */
	public static final Color COLOR_BLUE_01 = new Color( 82, 153, 218 );
	public static final Color COLOR_BLUE_02 = new Color( 99, 163, 221 );
	public static final Color COLOR_BLUE_03 = new Color( 116, 173, 225 );
	public static final Color COLOR_BLUE_04 = new Color( 65, 143, 214 );
	public static final Color COLOR_BROWN_01 = new Color( 192, 143, 108 );
	/**
	 * The 01 accent colours share 82 as their lowest component and 218 as their highest; for
	 * example cyan is (82, 218, 218) and red is (218, 82, 82).
	 */
	public static final Color COLOR_CYAN_01 = new Color( 82, 218, 218 );
	public static final Color COLOR_CYAN_02 = new Color( 99, 221, 221 );
	public static final Color COLOR_GRAY_01 = new Color( 140, 140, 140 );
	public static final Color COLOR_GRAY_02 = new Color( 130, 130, 130 );
	public static final Color COLOR_GREEN_01 = new Color( 82, 218, 104 );
	public static final Color COLOR_GREEN_02 = new Color( 99, 221, 118 );
	public static final Color COLOR_GREEN_03 = new Color( 116, 225, 133 );
	public static final Color COLOR_GREEN_04 = new Color( 65, 214, 89 );
	/**
	 * A dark green (17, 84, 28), far below the other greens; RED_05 is its red counterpart.
	 */
	public static final Color COLOR_GREEN_05 = new Color( 17, 84, 28 );
	public static final Color COLOR_MAGENTA_01 = new Color( 218, 82, 204 );
	public static final Color COLOR_ORANGE_01 = new Color( 218, 147, 82 );
	public static final Color COLOR_ORANGE_02 = new Color( 221, 158, 99 );
	public static final Color COLOR_RED_01 = new Color( 218, 82, 82 );
	public static final Color COLOR_RED_02 = new Color( 221, 99, 99 );
	public static final Color COLOR_RED_03 = new Color( 225, 116, 116 );
	public static final Color COLOR_RED_04 = new Color( 214, 65, 65 );
	/**
	 * RED_05 and RED_06 hold the same value, (84, 17, 17). Color.equals compares RGB and alpha, so
	 * they compare equal, but they are separate objects.
	 */
	public static final Color COLOR_RED_05 = new Color( 84, 17, 17 );
	public static final Color COLOR_RED_06 = new Color( 84, 17, 17 );
	/**
	 * RED_07 repeats RED_03 (225, 116, 116), and RED_08 repeats RED_04 (214, 65, 65).
	 */
	public static final Color COLOR_RED_07 = new Color( 225, 116, 116 );
	public static final Color COLOR_RED_08 = new Color( 214, 65, 65 );
	public static final Color COLOR_WHITE_01 = new Color( 210, 210, 210 );
	public static final Color COLOR_WHITE_02 = new Color( 200, 200, 200 );
	/**
	 * The same value as GlobalColors.CLEAR_SKY (0x48A9E6), but written out again as components.
	 */
	public static final Color EXTERNAL_LINK = new Color( 72, 169, 230 );

	/**
	 * Menu greys keep green 6 and blue 14 above red, for example (205, 211, 219). Menu.COLOR_21 is
	 * a different colour from the outer COLOR_21. Inside Menu the short name means Menu's own
	 * field, so code there must qualify the outer one.
	 */
	public static class Menu
	{
		public static final Color COLOR_5 = new Color( 205, 211, 219 );
		public static final Color COLOR_6 = new Color( 206, 212, 220 );
		public static final Color COLOR_16 = new Color( 126, 132, 140 );
		public static final Color COLOR_17 = new Color( 132, 138, 146 );
		public static final Color COLOR_21 = new Color( 221, 227, 235 );
	}
}
