/*
 * Fixed RGB constants of the light theme. GlobalStyles and the other style classes read them when
 * they set the starting values of their own mutable fields. Every field is static final. Several
 * names share one value, so two differently named fields can look the same on screen.
 */
package com.welvitro.ready.ui.style;

import java.awt.Color;

/**
 * The colours of the default (light) theme.
 */
public class DefaultThemePalette
{
	public static final Color COLOR_BLACK = new Color( 0, 0, 0 );
	/**
	 * Like the other colour families, blue follows one scheme: 02 and 03 lighten 01 step by step,
	 * and 04 darkens it. Red goes 41, 44, 61, 37 across the four steps.
	 */
	public static final Color COLOR_BLUE_01 = new Color( 41, 120, 193 );
	public static final Color COLOR_BLUE_02 = new Color( 44, 130, 210 );
	public static final Color COLOR_BLUE_03 = new Color( 61, 140, 213 );
	public static final Color COLOR_BLUE_04 = new Color( 37, 109, 176 );
	/**
	 * BLUE_07 holds the same value as BLUE_03, (61, 140, 213).
	 */
	public static final Color COLOR_BLUE_07 = new Color( 61, 140, 213 );
	/**
	 * The 01 accents use 41 as the lowest component and 193 as the highest, for example cyan (41,
	 * 193, 193) and violet (117, 41, 193).
	 */
	public static final Color COLOR_CYAN_01 = new Color( 41, 193, 193 );
	public static final Color COLOR_CYAN_02 = new Color( 44, 210, 210 );
	public static final Color COLOR_CYAN_03 = new Color( 61, 213, 213 );
	/**
	 * Greys 01 to 04 rise in steps of 30 (60, 90, 120, 150), and 06 to 10 rise in steps of 10.
	 * There is no 05 or 08.
	 */
	public static final Color COLOR_GRAY_01 = new Color( 60, 60, 60 );
	public static final Color COLOR_GRAY_02 = new Color( 90, 90, 90 );
	public static final Color COLOR_GRAY_03 = new Color( 120, 120, 120 );
	public static final Color COLOR_GRAY_04 = new Color( 150, 150, 150 );
	public static final Color COLOR_GRAY_06 = new Color( 190, 190, 190 );
	public static final Color COLOR_GRAY_07 = new Color( 200, 200, 200 );
	public static final Color COLOR_GRAY_09 = new Color( 220, 220, 220 );
	public static final Color COLOR_GRAY_10 = new Color( 230, 230, 230 );
	public static final Color COLOR_GREEN_01 = new Color( 41, 193, 65 );
	public static final Color COLOR_GREEN_02 = new Color( 44, 210, 71 );
	public static final Color COLOR_GREEN_03 = new Color( 61, 213, 85 );
	public static final Color COLOR_GREEN_04 = new Color( 37, 176, 59 );
	/**
	 * GREEN_05 to GREEN_08 repeat GREEN_01 to GREEN_04 in order. RED_05 to RED_08 repeat RED_01 to
	 * RED_04, RED_09 repeats RED_01 again, and ORANGE_05 repeats ORANGE_01.
	 */
	public static final Color COLOR_GREEN_05 = new Color( 41, 193, 65 );
	public static final Color COLOR_GREEN_06 = new Color( 44, 210, 71 );
	public static final Color COLOR_GREEN_07 = new Color( 61, 213, 85 );
	public static final Color COLOR_GREEN_08 = new Color( 37, 176, 59 );
	public static final Color COLOR_MAGENTA_01 = new Color( 193, 41, 178 );
	public static final Color COLOR_OLIVE_01 = new Color( 163, 193, 41 );
	public static final Color COLOR_ORANGE_01 = new Color( 193, 114, 41 );
	public static final Color COLOR_ORANGE_02 = new Color( 210, 124, 44 );
	public static final Color COLOR_ORANGE_03 = new Color( 213, 134, 61 );
	public static final Color COLOR_ORANGE_04 = new Color( 176, 104, 37 );
	public static final Color COLOR_ORANGE_05 = new Color( 193, 114, 41 );
	public static final Color COLOR_RED_01 = new Color( 193, 41, 41 );
	public static final Color COLOR_RED_02 = new Color( 210, 44, 44 );
	public static final Color COLOR_RED_03 = new Color( 213, 61, 61 );
	public static final Color COLOR_RED_04 = new Color( 176, 37, 37 );
	public static final Color COLOR_RED_05 = new Color( 193, 41, 41 );
	public static final Color COLOR_RED_06 = new Color( 210, 44, 44 );
	public static final Color COLOR_RED_07 = new Color( 213, 61, 61 );
	public static final Color COLOR_RED_08 = new Color( 176, 37, 37 );
	public static final Color COLOR_RED_09 = new Color( 193, 41, 41 );
	public static final Color COLOR_VIOLET_01 = new Color( 117, 41, 193 );
	/**
	 * The whites get darker as the number rises: 245, 235, 225. WHITE_01 is the lightest.
	 */
	public static final Color COLOR_WHITE_01 = new Color( 245, 245, 245 );
	public static final Color COLOR_WHITE_02 = new Color( 235, 235, 235 );
	public static final Color COLOR_WHITE_03 = new Color( 225, 225, 225 );
	public static final Color COLOR_YELLOW_01 = new Color( 193, 178, 41 );
}
