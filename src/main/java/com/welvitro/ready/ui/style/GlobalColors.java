/*
 * Each constant is built from a 0xRRGGBB int. java.awt.Color reads red from bits 16 to 23, green
 * from bits 8 to 15 and blue from bits 0 to 7, and makes the colour fully opaque. For example,
 * 0x1F2834 gives (31, 40, 52). The constants are final and listed in alphabetical order by name,
 * and the other style classes refer to them instead of repeating the numbers.
 */
package com.welvitro.ready.ui.style;

import java.awt.Color;

/**
 * The named colours of the design kit, which the themes and styles are made of.
 */
public class GlobalColors
{
	public static final Color AGAVA = new Color( 0x2E9E5B );
	public static final Color ALIZARIN_CRIMSON = new Color( 0xE02D3C );
	public static final Color ALUMINIUM = new Color( 0x8A8F98 );
	public static final Color ANAKIWA = new Color( 0x9AE6FF );
	public static final Color AQUA_SPRING = new Color( 0xEBFAFC );
	public static final Color ASH = new Color( 0xC8CDD3 );
	public static final Color AZOV_SEA = new Color( 0x2E86C1 );
	/**
	 * BLACK, RED, WHITE and YELLOW have the same RGB values as java.awt.Color.BLACK, RED, WHITE
	 * and YELLOW, but they are separate objects.
	 */
	public static final Color BLACK = new Color( 0x000000 );
	public static final Color BLACK_EARTH = new Color( 0x1F2834 );
	public static final Color BLUMINE = new Color( 0x1D4E6B );
	public static final Color BRIGHT_SKY = new Color( 0x5BC0EB );
	public static final Color CHATAMS_BLUE = new Color( 0x17507A );
	public static final Color CLEAR_SKY = new Color( 0x48A9E6 );
	public static final Color CONCRETE = new Color( 0xB6BECB );
	public static final Color CROWN_OF_THORNS = new Color( 0x6B2A30 );
	public static final Color CURIOUS_BLUE = new Color( 0x2A8CCB );
	public static final Color DARK_GREY_PRIMING = new Color( 0x3E4A59 );
	public static final Color DIRTY_SAPPHIRE = new Color( 0x2D4A73 );
	public static final Color DOVE_GRAY = new Color( 0x6B6B6B );
	public static final Color DRY_GROUND = new Color( 0xA88F6A );
	public static final Color ENGLISH_VIOLET = new Color( 0x4B3A5E );
	public static final Color EUCALYPTUS = new Color( 0x2DA85F );
	public static final Color EUPHORBIA_MARGINATA = new Color( 0xEAF7F9 );
	public static final Color EVENING_LAKE_WATER = new Color( 0x2C4A63 );
	public static final Color FIORD = new Color( 0x3E5068 );
	public static final Color FOAM = new Color( 0xE8F8FC );
	/**
	 * The value GlobalStyles gives most often to borders, separators and grid lines.
	 */
	public static final Color GAINSBORO = new Color( 0xD8DDE4 );
	/**
	 * Holds the same value as NIVEA_LIGHT, 0x263140.
	 * GlobalStyles.Common.GET_DATA_SELECTOR_BACKGROUND starts from the LIGHT counterpart.
	 */
	public static final Color GET_DATA_SELECTOR_DARK = new Color( 0x263140 );
	public static final Color GET_DATA_SELECTOR_LIGHT = new Color( 0xF4F6F8 );
	public static final Color GOLDEN_FIZZ = new Color( 0xFFF8D6 );
	public static final Color GRAY_HARBOR = new Color( 0x9EA7B3 );
	public static final Color GUARDSMAN_RED = new Color( 0xC8102E );
	public static final Color HAWAIIAN_TAN = new Color( 0x9C5B14 );
	public static final Color HEALING_CLAY = new Color( 0x34495E );
	public static final Color HEMATITE = new Color( 0x5F6B7A );
	public static final Color ICEBERG = new Color( 0xD9EEF1 );
	public static final Color INDEPENDENCE = new Color( 0x4B566E );
	public static final Color KILLARNEY = new Color( 0x2F6B45 );
	public static final Color LIGHT_SLATE_GRAY = new Color( 0x7B8899 );
	public static final Color LOAFER = new Color( 0xE6F4E0 );
	public static final Color LONDON_RAIN = new Color( 0x2E3A48 );
	public static final Color METALLIC_BLUE = new Color( 0x35618F );
	public static final Color MOUNT_LAKE_MOSS = new Color( 0x00849E );
	public static final Color MURENA = new Color( 0x00A0B4 );
	public static final Color NATIVE_GRAY = new Color( 0x8C8C8C );
	public static final Color NILE_BLUE = new Color( 0x1B3A4B );
	/**
	 * NIVEA (0x222C38) is a little darker than NIVEA_LIGHT (0x263140).
	 */
	public static final Color NIVEA = new Color( 0x222C38 );
	public static final Color NIVEA_LIGHT = new Color( 0x263140 );
	public static final Color OCEAN = new Color( 0x006D84 );
	public static final Color OUTRAGEOUS_ORANGE = new Color( 0xFF6B3D );
	public static final Color PACIFIC_BLUE = new Color( 0x0096C7 );
	/**
	 * The accent GlobalStyles uses for hovered borders, selected check boxes and primary buttons.
	 */
	public static final Color PARADISE_BEACH_WATER = new Color( 0x00A0CC );
	public static final Color PEACH_CREAM = new Color( 0xFFF0D9 );
	public static final Color PICTON_BLUE = new Color( 0x45B1E8 );
	public static final Color POLAR = new Color( 0xE5F5FA );
	public static final Color POMEGRANATE = new Color( 0xE0473E );
	public static final Color RED = new Color( 0xFF0000 );
	public static final Color RIVER_MOTHER_OF_PEARL = new Color( 0xC9E9F0 );
	public static final Color ROCK_OIL = new Color( 0x161C24 );
	public static final Color SCOTCH_MIST = new Color( 0xFFFBDD );
	public static final Color SHINY_GREENISH_BLUE = new Color( 0x00A3A3 );
	/**
	 * 0xC0C0C0 is (192, 192, 192), the same value as java.awt.Color.LIGHT_GRAY.
	 */
	public static final Color SILVER = new Color( 0xC0C0C0 );
	public static final Color SLATE_GRAY = new Color( 0x708090 );
	public static final Color SMOKE = new Color( 0x8A96A5 );
	public static final Color SMOOTH_DARK = new Color( 0x1A212B );
	public static final Color SNAKESPEAR = new Color( 0x6FA8DC );
	public static final Color SNOW_MINT = new Color( 0xDDFBE3 );
	/**
	 * The starting background of GlobalStyles' panels, headers and toolbars, and of many table and
	 * tab headers.
	 */
	public static final Color SNOW_WHITE_COLOR = new Color( 0xF7F8FA );
	public static final Color TABASCO = new Color( 0xA3222B );
	public static final Color TOPAZ_LONDON_BLUE = new Color( 0x0A6E8A );
	public static final Color TORY_BLUE = new Color( 0x1453A0 );
	public static final Color TUNA = new Color( 0x33363D );
	public static final Color VANILLA_ICE = new Color( 0xF7DDE0 );
	public static final Color VENICE_BLUE = new Color( 0x05598C );
	public static final Color WHITE = new Color( 0xFFFFFF );
	public static final Color YELLOW = new Color( 0xFFFF00 );
}
