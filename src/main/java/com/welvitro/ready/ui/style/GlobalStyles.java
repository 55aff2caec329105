/*
 * Themed values are kept in two forms. Panel-wide colours sit in private fields behind static
 * getters and setters, so a theme replaces them through the setters and callers read the current
 * value whenever they ask. Per-widget colours are public, non-final static fields in nested
 * classes, one class per control or view, and are read and assigned directly. Font factories build
 * a new Font from one sans-serif family on every call. Starting values come from GlobalColors and
 * DefaultThemePalette, which Java initialises on first access.
 */
package com.welvitro.ready.ui.style;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import net.miginfocom.swing.MigLayout;

/**
 * Shared colours, fonts and sizes of the user interface. The values start as the light theme;
 * com.welvitro.looknfeel.ResetColors assigns the fields again when a theme is installed, so they
 * are plain static fields that later readers see.
 */
public class GlobalStyles
{
	/**
	 * An alpha of 0 makes the colour fully see-through, whatever its RGB. Color has no setters, so
	 * this one final instance can serve every caller of getTransparent.
	 */
	private static final Color TRANSPARENT = new Color(0, 0, 0, 0);
	/**
	 * Corner arc for rounded borders. It is private and has no setter, so defaultBorderArc always
	 * returns 6.
	 */
	private static final int BORDER_ARC = 6;
	/**
	 * Font.SANS_SERIF is Java's logical font name, which the runtime maps to an installed face.
	 * Every font this class creates uses it, so changing it changes all of them.
	 */
	private static final String FONT_FAMILY = Font.SANS_SERIF;

	/**
	 * Starts as GAINSBORO, the same value as Borders.DEFAULT_COLOR, but the two are separate
	 * fields: setting one leaves the other unchanged.
	 */
	private static Color defaultBorderColor = GlobalColors.GAINSBORO;
	/**
	 * The panel, header and toolbar backgrounds all start as SNOW_WHITE_COLOR, and each changes
	 * only through its own setter.
	 */
	private static Color defaultPanelBackgroundColor = GlobalColors.SNOW_WHITE_COLOR;
	/**
	 * (245, 245, 245), the same value as DefaultThemePalette.COLOR_WHITE_01.
	 */
	private static Color defaultDisabledBackgroundColor = new Color(245, 245, 245);
	private static Color headerPanelBackgroundColor = GlobalColors.SNOW_WHITE_COLOR;
	private static Color toolbarBackgroundColor = GlobalColors.SNOW_WHITE_COLOR;
	/**
	 * (255, 251, 221), the same value as GlobalColors.SCOTCH_MIST and
	 * LoadTest.TOP_PANEL_ACTIVE_COLOR.
	 */
	private static Color activeBackgroundColor = new Color(255, 251, 221);
	private static Color defaultFontColor = Color.BLACK;
	private static Color emptyPanelBackgroundColor = Color.WHITE;
	/**
	 * (154, 230, 255), the same value as GlobalColors.ANAKIWA and
	 * DesktopPanelStyles.SELECTED_TAB_COLOR.
	 */
	private static Color defaultSelectedColor = new Color(154, 230, 255);
	/**
	 * The top colour of this pair is the lighter one: (240, 250, 254) against (224, 244, 252) for
	 * the bottom.
	 */
	private static Color defaultUnselectedTopColor = new Color(240, 250, 254);
	private static Color defaultUnselectedBottomColor = new Color(224, 244, 252);
	/**
	 * The notice backgrounds start as POLAR, PEACH_CREAM and VANILLA_ICE. PEACH_CREAM is also the
	 * warning colour of AccountNotificationStyle.
	 */
	private static Color infoPanelBackgroundColor = GlobalColors.POLAR;
	private static Color warningPanelBackgroundColor = GlobalColors.PEACH_CREAM;
	private static Color errorPanelBackgroundColor = GlobalColors.VANILLA_ICE;

	/**
	 * final only fixes the reference. The colours inside change through ComboBoxStyle's setters,
	 * and every caller of the getter receives this same object, so a change made through one
	 * caller reaches all of them.
	 */
	private static final ComboBoxStyle paginationComboBoxStyle = new ComboBoxStyle();
	private static final ComboBoxStyle serviceVSetupViewComboBoxStyle = new ComboBoxStyle();

	/**
	 * defaultBorderColor() and getDefaultBorderColor() read the same field, so both always return
	 * the last value passed to setDefaultBorderColor.
	 */
	public static Color defaultBorderColor()
	{
		return defaultBorderColor;
	}

	public static Color getDefaultBorderColor()
	{
		return defaultBorderColor;
	}

	/**
	 * There is no null check, so later getters return whatever is passed here, null included.
	 */
	public static void setDefaultBorderColor(Color color)
	{
		defaultBorderColor = color;
	}

	/**
	 * Like the border colour, this field has two getters that always agree.
	 */
	public static Color defaultPanelBackgroundColor()
	{
		return defaultPanelBackgroundColor;
	}

	public static Color getDefaultPanelBackgroundColor()
	{
		return defaultPanelBackgroundColor;
	}

	public static void setDefaultPanelBackgroundColor(Color color)
	{
		defaultPanelBackgroundColor = color;
	}

	public static Color defaultDisabledBackgroundColor()
	{
		return defaultDisabledBackgroundColor;
	}

	public static void setDefaultDisabledBackgroundColor(Color color)
	{
		defaultDisabledBackgroundColor = color;
	}

	/**
	 * The background of header panels, which wizard headers also use as their colour.
	 */
	public static Color headerColor()
	{
		return headerPanelBackgroundColor;
	}

	/**
	 * The setter name differs from its getter, headerColor(), but both use
	 * headerPanelBackgroundColor.
	 */
	public static void setHeaderPanelBackgroundColor(Color color)
	{
		headerPanelBackgroundColor = color;
	}

	/**
	 * DiscoveryViewStyle reads this when it styles a toolbar, and the panel keeps the colour it
	 * got at that call. A later setter call does not reach panels that are already styled.
	 */
	public static Color getToolbarBackgroundColor()
	{
		return toolbarBackgroundColor;
	}

	public static void setToolbarBackgroundColor(Color color)
	{
		toolbarBackgroundColor = color;
	}

	public static void setActiveBackgroundColor(Color color)
	{
		activeBackgroundColor = color;
	}

	/**
	 * Starts as black. It is separate from Fonts.REGULAR_COLOR, which is also black at first.
	 */
	public static Color getDefaultFontColor()
	{
		return defaultFontColor;
	}

	public static void setDefaultFontColor(Color color)
	{
		defaultFontColor = color;
	}

	public static void setEmptyPanelBackgroundColor(Color color)
	{
		emptyPanelBackgroundColor = color;
	}

	/**
	 * Two getters read the same field, so they always return the same colour.
	 */
	public static Color defaultSelectedColor()
	{
		return defaultSelectedColor;
	}

	public static Color getDefaultSelectedColor()
	{
		return defaultSelectedColor;
	}

	public static void setDefaultSelectedColor(Color color)
	{
		defaultSelectedColor = color;
	}

	public static Color getDefaultUnselectedTopColor()
	{
		return defaultUnselectedTopColor;
	}

	public static void setDefaultUnselectedTopColor(Color color)
	{
		defaultUnselectedTopColor = color;
	}

	public static void setDefaultUnselectedBottomColor(Color color)
	{
		defaultUnselectedBottomColor = color;
	}

	public static void setInfoPanelBackgroundColor(Color color)
	{
		infoPanelBackgroundColor = color;
	}

	public static void setWarningPanelBackgroundColor(Color color)
	{
		warningPanelBackgroundColor = color;
	}

	public static void setErrorPanelBackgroundColor(Color color)
	{
		errorPanelBackgroundColor = color;
	}

	/**
	 * Text that informs without asking for attention: the regular font colour, lightened.
	 */
	public static Color subtleInformationColor()
	{
		// Reads Fonts.LIGHT_COLOR on each call, so reassigning that public field changes what this
		// method and getSubtleInformationColor return. By default it is
		// GlobalColors.LIGHT_SLATE_GRAY.
		return Fonts.LIGHT_COLOR;
	}

	public static Color getSubtleInformationColor()
	{
		// Delegates to subtleInformationColor, so the two can never differ.
		return subtleInformationColor();
	}

	public static Color getTransparent()
	{
		return TRANSPARENT;
	}

	public static int defaultBorderArc()
	{
		return BORDER_ARC;
	}

	/**
	 * A layout with one cell that grows and fills in both directions, without insets.
	 */
	public static MigLayout growFillLayout()
	{
		// Builds a new MigLayout on every call, so no two containers share one layout instance.
		return new MigLayout("fill, insets 0", "[grow, fill]", "[grow, fill]");
	}

	public static Font regularFont()
	{
		// 12-point plain, built anew on each call. Its value equals ReadyApiStyles.Fonts.DEFAULT,
		// which was built only once, when that class loaded.
		return Fonts.createRegular(12);
	}

	public static Font titleFont()
	{
		// createSemibold asks for Font.BOLD, so this is 16-point bold, the same as
		// Fonts.createSemiboldSubtitle().
		return Fonts.createSemibold(16);
	}

	public static Font subTitleFont()
	{
		// 14-point bold, the same as Fonts.createSemiboldOption().
		return Fonts.createSemibold(14);
	}

	/**
	 * Returns the same shared instance on every call; see the field comment.
	 */
	public static ComboBoxStyle getPaginationComboBoxStyle()
	{
		return paginationComboBoxStyle;
	}

	public static ComboBoxStyle getServiceVSetupViewComboBoxStyle()
	{
		return serviceVSetupViewComboBoxStyle;
	}

	/**
	 * The colours a themed combo box is painted with.
	 */
	public static class ComboBoxStyle
	{
		/**
		 * The starting values match ComboBox.ENABLED_COLOR, BORDER_COLOR and TEXT_COLOR, but this
		 * class and that one do not read each other.
		 */
		private Color backgroundColor = Color.WHITE;
		private Color borderColor = GlobalColors.GAINSBORO;
		private Color fontColor = GlobalColors.BLACK_EARTH;

		/**
		 * The setters change this object in place, so every holder of the instance sees the new
		 * colour the next time it reads it.
		 */
		public void setBackgroundColor(Color backgroundColor)
		{
			this.backgroundColor = backgroundColor;
		}

		public void setBorderColor(Color borderColor)
		{
			this.borderColor = borderColor;
		}

		public void setFontColor(Color fontColor)
		{
			this.fontColor = fontColor;
		}
	}

	/**
	 * Declared after the nested class, but it is still a static field of GlobalStyles.
	 * GlobalStyles' statics initialise in source order, and each nested class initialises
	 * separately, the first time it is used.
	 */
	public static Color EDIT_CARET_COLOR = new Color(51, 51, 51);
	/**
	 * A public, non-final static like the widget colours, so any code can reassign it.
	 */
	public static Color readySelectorHeaderColor = Color.WHITE;

	/**
	 * Colours of the add flyout menu and its search field. Disabled items get SNOW_WHITE_COLOR
	 * with a GAINSBORO border and CONCRETE text.
	 */
	public static class AddFlyoutMenu
	{
		public static Color EXPANDED_AREA_BACKGROUND_COLOR = GlobalColors.SNOW_WHITE_COLOR;
		public static Color BACKGROUND_COLOR = DefaultThemePalette.COLOR_WHITE_03;
		public static Color BORDER_COLOR = GlobalColors.GAINSBORO;
		public static Color CONTENT_BUTTON_BORDER_COLOR = GlobalColors.SMOKE;
		/**
		 * Color.decode reads "#EAF7F9" as 24-bit RGB (234, 247, 249), the same value as
		 * GlobalColors.EUPHORBIA_MARGINATA. A malformed string would throw NumberFormatException
		 * while this nested class initialises, and the class would then be unusable.
		 */
		public static Color HOVERED_BACKGROUND = Color.decode("#EAF7F9");
		public static Color HOVERED_TEXT_COLOR = GlobalColors.PARADISE_BEACH_WATER;
		public static Color SEARCH_FIELD_BACKGROUND_COLOR = Color.WHITE;
		public static Color SEARCH_FIELD_FOREGROUND_COLOR = GlobalColors.BLACK_EARTH;
		public static Color DISABLED_BACKGROUND_COLOR = GlobalColors.SNOW_WHITE_COLOR;
		public static Color DISABLED_BORDER_COLOR = GlobalColors.GAINSBORO;
		public static Color DISABLED_TEXT_COLOR = GlobalColors.CONCRETE;
	}

	public static class Assertion
	{
		/**
		 * Pale tints for valid and failed status. Unknown status uses ASH.
		 */
		public static Color VALID_STATUS_COLOR = Color.decode("#EDF4E5");
		public static Color FAILED_STATUS_COLOR = Color.decode("#F8E5E5");
		public static Color UNKNOWN_STATUS_COLOR = GlobalColors.ASH;
		/**
		 * Pure red (255, 0, 0), taken from GlobalColors.RED.
		 */
		public static Color FAILED_SMART_ASSERTION_VALUE_COLOR = GlobalColors.RED;
	}

	public static class AuthFormColors
	{
		/**
		 * Both values are literal greys rather than GlobalColors names: (121, 121, 121) for the
		 * border and (228, 228, 228) for the background.
		 */
		public static Color BORDER_COLOR = new Color(121, 121, 121);
		public static Color BACKGROUND_COLOR = new Color(228, 228, 228);
	}

	public static class AutomationPanel
	{
		/**
		 * "#FFFFFF" decodes to white, the same value as Color.WHITE.
		 */
		public static Color PANEL_BACKGROUND_COLOR = Color.decode("#FFFFFF");
		public static Color PANEL_BORDER_COLOR = GlobalColors.GAINSBORO;
		public static Color DESCRIPTION_LABEL_FONT_COLOR = GlobalColors.BLACK_EARTH;
		public static Color AUTOMATION_LABEL_FONT_COLOR = GlobalColors.LIGHT_SLATE_GRAY;
	}

	public static class Borders
	{
		public static Color ENABLED_COLOR = GlobalColors.SMOKE;
		public static Color HOVERED_COLOR = GlobalColors.PARADISE_BEACH_WATER;
		/**
		 * DiscoveryViewStyle and DiscoveryProxyViewStyle read this when they draw panel borders,
		 * so reassigning it affects only panels styled afterwards.
		 */
		public static Color DEFAULT_COLOR = GlobalColors.GAINSBORO;
		/**
		 * "#8EB8CF" is (142, 184, 207), the same value as TreeStyle.OUTER_BORDER_COLOR and
		 * MultiConfigurationMessagePanel.EXTERNAL_BORDER_SELECTED_COLOR. Each field is set on its
		 * own.
		 */
		public static Color SELECTED_COLOR = Color.decode("#8EB8CF");
		public static Color TITLED_BORDER_TEXT_COLOR = GlobalColors.DIRTY_SAPPHIRE;
	}

	/**
	 * Each suffix (USUAL, WHITE, PRIMARY, LIGHT, DARK) groups the colours of one button variant
	 * across its enabled, hovered and disabled states.
	 */
	public static class Button
	{
		/**
		 * (0, 89, 168) for both the normal and hovered link, and again in
		 * Fonts.EXTERNAL_LINK_COLOR and Common.EXTERNAL_LINK_FOREGROUND.
		 */
		public static Color EXTERNAL_LINK_COLOR = new Color(0, 89, 168);
		public static Color EXTERNAL_LINK_HOVERED_COLOR = new Color(0, 89, 168);
		public static Color ENABLED_BORDER_COLOR_WHITE = GlobalColors.SMOKE;
		public static Color ENABLED_COLOR_USUAL = Color.WHITE;
		public static Color DISABLED_TEXT_COLOR = GlobalColors.SLATE_GRAY;
		public static Color WHITE_BACKGROUND_COLOR = GlobalColors.SNOW_WHITE_COLOR;
		public static Color ENABLED_COLOR_WHITE = Color.WHITE;
		public static Color ENABLED_TEXT_COLOR_WHITE = GlobalColors.PARADISE_BEACH_WATER;
		public static Color HOVERED_WHITE_BUTTON_COLOR = Color.decode("#EBFAFC");
		public static Color HOVERED_WHITE_BUTTON_TEXT = GlobalColors.BLACK_EARTH;
		public static Color DISABLED_COLOR = GlobalColors.ASH;
		public static Color DISABLED_BORDER_COLOR = GlobalColors.ASH;
		public static Color HOVERED_COLOR_WHITE = Color.decode("#EAF7F9");
		public static Color HOVERED_BORDER_COLOR_WHITE = GlobalColors.PARADISE_BEACH_WATER;
		/**
		 * "#008A9C" decodes to (0, 138, 156).
		 */
		public static Color HOVERED_TEXT_COLOR_WHITE = Color.decode("#008A9C");
		public static Color DISABLED_COLOR_USUAL = Color.WHITE;
		public static Color DISABLED_BORDER_COLOR_USUAL = GlobalColors.LIGHT_SLATE_GRAY;
		public static Color DISABLED_TEXT_COLOR_USUAL = GlobalColors.LIGHT_SLATE_GRAY;
		public static Color DISABLED_COLOR_PRIMARY = GlobalColors.GAINSBORO;
		public static Color DISABLED_BORDER_COLOR_PRIMARY = GlobalColors.GAINSBORO;
		public static Color DISABLED_TEXT_COLOR_PRIMARY = GlobalColors.SMOKE;
		public static Color HOVERED_TEXT_COLOR_USUAL = GlobalColors.BLACK_EARTH;
		public static Color HOVERED_COLOR_PRIMARY = Color.decode("#EAF7F9");
		public static Color HOVERED_BORDER_COLOR_PRIMARY = GlobalColors.GAINSBORO;
		public static Color HOVERED_TEXT_COLOR_PRIMARY = GlobalColors.BLACK_EARTH;
		public static Color HOVERED_DESKTOP_BUTTON_BORDER = GlobalColors.SMOKE;
		public static Color ENABLED_COLOR_LIGHT = Color.WHITE;
		public static Color ENABLED_TEXT_COLOR_LIGHT = Color.WHITE;
		public static Color ENABLED_TEXT_COLOR_USUAL = GlobalColors.BLACK_EARTH;
		public static Color HOVERED_COLOR_DARK = Color.decode("#EAF7F9");
	}

	public static class CheckBoxes
	{
		/**
		 * Selected and unselected boxes share the hovered colour (MOUNT_LAKE_MOSS) and the
		 * disabled colour (CONCRETE). Only the default state differs: SMOKE against
		 * PARADISE_BEACH_WATER.
		 */
		public static Color DEFAULT_COLOR = GlobalColors.SMOKE;
		public static Color HOVERED_COLOR = GlobalColors.MOUNT_LAKE_MOSS;
		public static Color DISABLED_COLOR = GlobalColors.CONCRETE;
		public static Color DEFAULT_SELECTED_COLOR = GlobalColors.PARADISE_BEACH_WATER;
		public static Color DEFAULT_SELECTED_FONT_COLOR = GlobalColors.WHITE;
		public static Color HOVERED_SELECTED_COLOR = GlobalColors.MOUNT_LAKE_MOSS;
		public static Color HOVERED_SELECTED_FONT_COLOR = GlobalColors.WHITE;
		public static Color DISABLED_SELECTED_COLOR = GlobalColors.CONCRETE;
		public static Color DISABLED_SELECTED_FONT_COLOR = GlobalColors.WHITE;
	}

	public static class ComboBox
	{
		public static Color TEXT_COLOR = GlobalColors.BLACK_EARTH;
		public static Color DISABLED_TEXT_COLOR = GlobalColors.SMOKE;
		public static Color FOREGROUND_COLOR = GlobalColors.BLACK_EARTH;
		public static Color FOREGROUND_HOVERED_COLOR = GlobalColors.BLACK_EARTH;
		public static Color ENABLED_COLOR = Color.WHITE;
		public static Color DISABLED_BACKGROUND_COLOR = GlobalColors.ASH;
		public static Color BACKGROUND_HOVERED_COLOR = Color.WHITE;
		public static Color TABLE_COMBOBOX_BACKGROUND_HOVERED_COLOR = Color.WHITE;
		/**
		 * The hovered colour equals GlobalColors.EUPHORBIA_MARGINATA, and "#D9EEF1" on the next
		 * line equals GlobalColors.ICEBERG.
		 */
		public static Color HOVERED_COLOR = Color.decode("#EAF7F9");
		public static Color SELECTED_COLOR = Color.decode("#D9EEF1");
		public static Color BORDER_COLOR = GlobalColors.GAINSBORO;
		public static Color DISABLED_BORDER_COLOR = GlobalColors.GAINSBORO;
		public static Color BORDER_COLOR_ACTIVE = GlobalColors.GAINSBORO;
	}

	public static class Common
	{
		public static Color LIGHT_BORDER_COLOR = GlobalColors.GAINSBORO;
		public static Color HORIZONTAL_LINE_COLOR = GlobalColors.GAINSBORO;
		public static Color ENABLED_TEXT_COLOR = GlobalColors.BLACK_EARTH;
		public static Color BORDER_COLOR = GlobalColors.GAINSBORO;
		public static Color ERROR_BACKGROUND_COLOR = GlobalColors.POMEGRANATE;
		public static Color ERROR_TEXT_COLOR = GlobalColors.WHITE;
		public static Color ALTERNATIVE_BACKGROUND_COLOR = Color.WHITE;
		/**
		 * DiscoveryViewStyle.verticalStyle and browserTabPanelStyle read this background.
		 */
		public static Color BACKGROUND_COLOR = Color.WHITE;
		public static Color PASSED_BACKGROUND_COLOR = GlobalColors.AGAVA;
		public static Color PASSED_TEXT_COLOR = GlobalColors.WHITE;
		public static Color BACKGROUND_HOVERED_COLOR = Color.decode("#EAF7F9");
		public static Color BACKGROUND_SELECTED_COLOR = Color.decode("#D9EEF1");
		/**
		 * "#EBFAFC" has the same value as GlobalColors.AQUA_SPRING.
		 */
		public static Color BACKGROUND_SELECTED_PANEL_COLOR = Color.decode("#EBFAFC");
		public static Color BACKGROUND_DISABLED_COLOR = GlobalColors.ASH;
		public static Color SOAPUI_THEME_BACKGROUND_COLOR = new Color(240, 240, 240);
		public static Color INSPECTOR_HEADER_BACKGROUND = new Color(255, 255, 255);
		public static Color TEXT_FIELD_BACKGROUND = Color.WHITE;
		public static Color EXTERNAL_LINK_FOREGROUND = new Color(0, 89, 168);
		public static Color BORDER_COLOR_SELECTED = GlobalColors.LIGHT_SLATE_GRAY;
		/**
		 * Starts from the light member of the GlobalColors selector pair.
		 */
		public static Color GET_DATA_SELECTOR_BACKGROUND = GlobalColors.GET_DATA_SELECTOR_LIGHT;
		public static Color HELP_LINK_PANEL_BORDER = GlobalColors.GAINSBORO;
		public static Color SPLIT_PANE_BORDER_COLOR = GlobalColors.GAINSBORO;
	}

	public static class Dashboard
	{
		/**
		 * getRGB packs alpha into the top byte, so opaque white gives -1. toHexString(-1) is
		 * "ffffffff", so the string is "#ffffffff": eight digits, with alpha first.
		 */
		public static String TILE_BACKGROUND = "#" + Integer.toHexString(Color.WHITE.getRGB());
		public static Color ICON_COLOR = GlobalColors.BLACK_EARTH;
		public static Color ICON_HOVERED_COLOR = GlobalColors.PARADISE_BEACH_WATER;
	}

	public static class DescriptionPanel
	{
		public static Color BACKGROUND_COLOR = GlobalColors.RIVER_MOTHER_OF_PEARL;
		public static Color BORDER_COLOR = GlobalColors.GAINSBORO;
	}

	public static class DesktopPanelStyles
	{
		/**
		 * Both selected-tab colours hold (154, 230, 255), the same value as defaultSelectedColor,
		 * and all three change independently.
		 */
		public static Color SELECTED_TAB_COLOR = new Color(154, 230, 255);
		public static Color SELECTED_TAB_BOTTOM_COLOR = new Color(154, 230, 255);
		public static Color SELECTED_TAB_TEXT_COLOR = GlobalColors.BLACK_EARTH;
		/**
		 * The hover pair runs from (240, 250, 254) at the top to (216, 234, 242) at the bottom.
		 */
		public static Color SELECTABLE_HOVER_TOP_COLOR = new Color(240, 250, 254);
		public static Color SELECTABLE_HOVER_BOTTOM_COLOR = new Color(216, 234, 242);
		public static Color DEFAULT_DISPATCH_TOP_COLOR = new Color(255, 255, 255);
		public static Color DEFAULT_DISPATCH_BOTTOM_COLOR = new Color(242, 242, 242);
		public static Color DEFAULT_TAB_COLOR = GlobalColors.SNOW_WHITE_COLOR;
		public static Color DEFAULT_TAB_BOTTOM_COLOR = new Color(242, 242, 242);
		public static Color DEFAULT_TAB_HOVER_COLOR = new Color(255, 255, 255);
		public static Color DEFAULT_TAB_TEXT_COLOR = GlobalColors.BLACK_EARTH;
		public static Color DEFAULT_TAB_HOVER_BOTTOM_COLOR = new Color(233, 233, 233);
		public static Color BORDER_COLOR = GlobalColors.GAINSBORO;
		public static Color TRANSACTION_LOG_TOP_PANEL_COLOR = new Color(244, 246, 247);
		public static Color BACKGROUND_PROGRESS_BAR_COLOR = new Color(241, 241, 241);
	}

	public static class Dialog
	{
		public static Color DARK_BACKGROUND_COLOR = GlobalColors.SNOW_WHITE_COLOR;
		/**
		 * DiscoveryProxyViewStyle.mainPanelStyle reads this background.
		 */
		public static Color DIALOG_BACKGROUND_COLOR = GlobalColors.WHITE;
		public static Color DIALOG_BORDER_COLOR = GlobalColors.BLACK;
		public static Color DIALOG_INFO_ICON_COLOR = GlobalColors.LIGHT_SLATE_GRAY;
		/**
		 * Static final ints set from literals are compile-time constants, which Java inlines into
		 * the classes that use them. A changed value reaches a caller only when that caller is
		 * recompiled.
		 */
		public static final int CONTENT_VERTICAL_PADDING = 12;
		public static final int CONTENT_HORIZONTAL_PADDING = 16;
	}

	public static class EnvironmentList
	{
		public static Color HOVERED_ROW_BACKGROUND_COLOR = GlobalColors.EUPHORBIA_MARGINATA;
	}

	public static class FeatureSlideStyle
	{
		public static Color SLIDE_OPAQUE_COLOR = DefaultThemePalette.COLOR_YELLOW_01;
		public static Color SLIDE_BORDER = DefaultThemePalette.COLOR_GRAY_10;
	}

	/**
	 * Inside GlobalStyles, the short name Fonts means this class. ReadyApiStyles has its own Fonts
	 * class, which hides this one there.
	 */
	public static class Fonts
	{
		/**
		 * subtleInformationColor() and getSubtleInformationColor() return this field.
		 */
		public static Color LIGHT_COLOR = GlobalColors.LIGHT_SLATE_GRAY;
		public static Color REGULAR_COLOR = Color.BLACK;
		public static Color REGULAR_LABEL_COLOR = Color.BLACK;
		public static Color SUB_TITLE_COLOR = GlobalColors.BLACK_EARTH;
		public static Color TITLE_COLOR = GlobalColors.BLACK_EARTH;
		public static Color CONTROL_TITLE_COLOR = GlobalColors.BLACK_EARTH;
		public static Color EXTERNAL_LINK_COLOR = new Color(0, 89, 168);
		public static Color DISABLE_TEXT_COLOR = GlobalColors.SMOKE;

		/**
		 * The size is in points. Every call builds a new Font from FONT_FAMILY, with no caching.
		 */
		public static Font createRegular(int size)
		{
			return new Font(FONT_FAMILY, Font.PLAIN, size);
		}

		public static Font createSemibold(int size)
		{
			// The semibold fonts request Font.BOLD, so they come out bold.
			return new Font(FONT_FAMILY, Font.BOLD, size);
		}

		/**
		 * Fixed sizes: 12 here, 14 for the option font, 16 for the subtitle font.
		 */
		public static Font createSemiboldRegular()
		{
			return createSemibold(12);
		}

		public static Font createSemiboldOption()
		{
			return createSemibold(14);
		}

		public static Font createSemiboldSubtitle()
		{
			return createSemibold(16);
		}
	}

	public static class FormDialog
	{
		public static Color BACKGROUND = Color.WHITE;
		public static Color SECONDARY_BACKGROUND = Color.WHITE;
		public static Color BUTTONS_OUTSIDE_BORDER_COLOR = Color.GRAY;
		public static Color BUTTONS_INSIDE_BORDER_COLOR = Color.WHITE;
		public static Color TAB_BACKGROUND_COLOR = GlobalColors.SNOW_WHITE_COLOR;
		public static Color SELECTED_TAB_BACKGROUND_COLOR = Color.WHITE;
		public static Color BORDER_COLOR = GlobalColors.GAINSBORO;
		public static Color HOVERED_BORDER_COLOR = GlobalColors.PARADISE_BEACH_WATER;
	}

	/**
	 * Default icons are BLACK_EARTH and turn PARADISE_BEACH_WATER on hover. The NAVIGATOR colours
	 * come in dark and light pairs for default and disabled icons.
	 */
	public static class Icons
	{
		public static Color DEFAULT = GlobalColors.BLACK_EARTH;
		public static Color HOVER = GlobalColors.PARADISE_BEACH_WATER;
		public static Color DISABLE = GlobalColors.CONCRETE;
		public static Color PASS_STATE = DefaultThemePalette.COLOR_GREEN_03;
		/**
		 * Each state has a colour-blind alternative: pass uses BLUE_04 instead of green, and fail
		 * uses the darker RED_08 (176, 37, 37) instead of RED_07 (213, 61, 61).
		 */
		public static Color PASS_STATE_COLOR_BLIND = DefaultThemePalette.COLOR_BLUE_04;
		public static Color FAIL_STATE = DefaultThemePalette.COLOR_RED_07;
		public static Color FAIL_STATE_COLOR_BLIND = DefaultThemePalette.COLOR_RED_08;
		public static Color NAVIGATOR_DEFAULT_DARK_COLOR = GlobalColors.DARK_GREY_PRIMING;
		public static Color NAVIGATOR_DEFAULT_DARK_ONE_COLORED_ICON_COLOR = GlobalColors.DARK_GREY_PRIMING;
		public static Color NAVIGATOR_DEFAULT_LIGHT_COLOR = GlobalColors.WHITE;
		public static Color NAVIGATOR_DISABLED_DARK_COLOR = GlobalColors.CONCRETE;
		public static Color NAVIGATOR_DISABLED_LIGHT_COLOR = GlobalColors.WHITE;
		public static Color NAVIGATOR_ANIMATED_ICON_ACCENT_COLOR = GlobalColors.DARK_GREY_PRIMING;
		public static Color NAVIGATOR_ANIMATED_ICON_NON_ACCENT_COLOR = GlobalColors.CONCRETE;

		public static class ServiceV
		{
			public static Color VIRT_ACTION_DEFAULT = GlobalColors.TOPAZ_LONDON_BLUE;
			public static Color VIRT_RESPONSE_DEFAULT = GlobalColors.ROCK_OIL;
			public static Color VIRT_RESPONSE_SELECTED_DEFAULT = GlobalColors.RIVER_MOTHER_OF_PEARL;
		}

		/**
		 * Twenty-seven numbered slots, many sharing a starting value: for example 6, 11 and 15 are
		 * all CONCRETE, and 26 and 27 are both PARADISE_BEACH_WATER. Each is its own field, so
		 * each can be set apart. The full name is GlobalStyles.Icons.ThemeColorsTransformation.
		 */
		public static class ThemeColorsTransformation
		{
			public static Color COLOR_TRANSFORMATION_1 = DefaultThemePalette.COLOR_WHITE_03;
			public static Color COLOR_TRANSFORMATION_2 = GlobalColors.EUPHORBIA_MARGINATA;
			public static Color COLOR_TRANSFORMATION_3 = GlobalColors.SNOW_WHITE_COLOR;
			public static Color COLOR_TRANSFORMATION_4 = GlobalColors.MURENA;
			public static Color COLOR_TRANSFORMATION_5 = GlobalColors.PARADISE_BEACH_WATER;
			public static Color COLOR_TRANSFORMATION_6 = GlobalColors.CONCRETE;
			public static Color COLOR_TRANSFORMATION_7 = GlobalColors.LIGHT_SLATE_GRAY;
			public static Color COLOR_TRANSFORMATION_8 = GlobalColors.TORY_BLUE;
			public static Color COLOR_TRANSFORMATION_9 = GlobalColors.CHATAMS_BLUE;
			public static Color COLOR_TRANSFORMATION_10 = GlobalColors.SMOKE;
			public static Color COLOR_TRANSFORMATION_11 = GlobalColors.CONCRETE;
			public static Color COLOR_TRANSFORMATION_12 = GlobalColors.MOUNT_LAKE_MOSS;
			public static Color COLOR_TRANSFORMATION_13 = GlobalColors.VENICE_BLUE;
			public static Color COLOR_TRANSFORMATION_14 = DefaultThemePalette.COLOR_RED_07;
			public static Color COLOR_TRANSFORMATION_15 = GlobalColors.CONCRETE;
			public static Color COLOR_TRANSFORMATION_16 = GlobalColors.BLACK_EARTH;
			public static Color COLOR_TRANSFORMATION_17 = GlobalColors.DARK_GREY_PRIMING;
			public static Color COLOR_TRANSFORMATION_18 = GlobalColors.LIGHT_SLATE_GRAY;
			public static Color COLOR_TRANSFORMATION_19 = GlobalColors.ALIZARIN_CRIMSON;
			public static Color COLOR_TRANSFORMATION_20 = GlobalColors.BLACK_EARTH;
			public static Color COLOR_TRANSFORMATION_21 = GlobalColors.PARADISE_BEACH_WATER;
			public static Color COLOR_TRANSFORMATION_22 = GlobalColors.MOUNT_LAKE_MOSS;
			public static Color COLOR_TRANSFORMATION_23 = GlobalColors.WHITE;
			public static Color COLOR_TRANSFORMATION_24 = GlobalColors.BLACK_EARTH;
			public static Color COLOR_TRANSFORMATION_25 = GlobalColors.EUPHORBIA_MARGINATA;
			public static Color COLOR_TRANSFORMATION_26 = GlobalColors.PARADISE_BEACH_WATER;
			public static Color COLOR_TRANSFORMATION_27 = GlobalColors.PARADISE_BEACH_WATER;
		}
	}

	public static class JUndoableTextArea
	{
		/**
		 * Starts as DefaultThemePalette.COLOR_WHITE_03 (225, 225, 225). Disabled text is
		 * COLOR_GRAY_03, and the border is COLOR_GRAY_04.
		 */
		public static Color BACKGROUND_COLOR = DefaultThemePalette.COLOR_WHITE_03;
		public static Color DISABLED_TEXT_COLOR = DefaultThemePalette.COLOR_GRAY_03;
		public static Color BORDER_COLOR = DefaultThemePalette.COLOR_GRAY_04;
		public static Color TEXT_COLOR = GlobalColors.BLACK_EARTH;
	}

	public static class KafkaMessagePanel
	{
		public static Color HEADER_TITLE_COLOR = GlobalColors.LIGHT_SLATE_GRAY;
	}

	public static class LoadTest
	{
		public static Color MID_BACKGROUND_COLOR = GlobalColors.SNOW_WHITE_COLOR;
		public static Color UNSELECTED_TOP_COLOR = GlobalColors.FOAM;
		public static Color COMPONENT_BACKGROUND_COLOR = GlobalColors.WHITE;
		/**
		 * SCOTCH_MIST is also the starting value of activeBackgroundColor, and ANAKIWA, below, is
		 * the starting value of defaultSelectedColor.
		 */
		public static Color TOP_PANEL_ACTIVE_COLOR = GlobalColors.SCOTCH_MIST;
		public static Color PICKER_BACKGROUND_COLOR = GlobalColors.WHITE;
		public static Color SELECTED_MONITOR_BACKGROUND_COLOR = GlobalColors.ANAKIWA;
	}

	public static class LogArea
	{
		/**
		 * Each log level gets its family's 01 shade from the light palette: red for error, green
		 * for info, orange for warning and blue for debug.
		 */
		public static Color SELECTED_ITEM_BACKGROUND = DefaultThemePalette.COLOR_WHITE_01;
		public static Color ERROR_TEXT_COLOR = DefaultThemePalette.COLOR_RED_01;
		public static Color INFO_TEXT_COLOR = DefaultThemePalette.COLOR_GREEN_01;
		public static Color WARN_TEXT_COLOR = DefaultThemePalette.COLOR_ORANGE_01;
		public static Color DEBUG_TEXT_COLOR = DefaultThemePalette.COLOR_BLUE_01;
	}

	public static class MenuItems
	{
		public static Color MAINMENU_FOREGROUND = Color.BLACK;
		public static Color MAINMENU_BACKGROUND = GlobalColors.DRY_GROUND;
		public static Color MAINMENU_HOVER_BACKGROUND = GlobalColors.ASH;
		public static Color BACKGROUND = new Color(248, 248, 248);
		public static Color FOREGROUND = Color.BLACK;
		/**
		 * (85, 115, 170), the same value as ProgressBar.FOREGROUND ("#5573AA").
		 */
		public static Color SELECTION_BACKGROUND = new Color(85, 115, 170);
		public static Color SELECTION_FOREGROUND = Color.WHITE;
		public static Color DISABLED_FOREGROUND = new Color(170, 170, 170);
		public static Color SEPARATOR_BACKGROUND = GlobalColors.WHITE;
		public static Color SEPARATOR_FOREGROUND = GlobalColors.NATIVE_GRAY;
	}

	public static class MultiConfigurationMessagePanel
	{
		/**
		 * Fields come in pairs, normal and selected. The selected side uses "#8EB8CF" for the
		 * border, "#D9EEF1" for title and header backgrounds, and "#EBFAFC" for the message area.
		 */
		public static Color COLLAPSABLE_MESSAGE_PANEL_TITLE_COLOR = GlobalColors.BLACK_EARTH;
		public static Color COLLAPSABLE_MESSAGE_PANEL_HOVERED_TITLE_COLOR = GlobalColors.BLACK_EARTH;
		public static Color COLLAPSABLE_MESSAGE_PANEL_BORDER_COLOR = GlobalColors.GAINSBORO;
		public static Color EXTERNAL_BORDER_DEFAULT_COLOR = GlobalColors.GAINSBORO;
		public static Color EXTERNAL_BORDER_SELECTED_COLOR = Color.decode("#8EB8CF");
		public static Color COLLAPSABLE_MESSAGE_PANEL_TITLE_BACKGROUND_COLOR = GlobalColors.SNOW_WHITE_COLOR;
		public static Color COLLAPSABLE_MESSAGE_PANEL_TITLE_SELECTED_BACKGROUND_COLOR = Color.decode("#D9EEF1");
		public static Color DATA_HEADER_BACKGROUND_COLOR = GlobalColors.SNOW_WHITE_COLOR;
		public static Color DATA_HEADER_SELECTED_BACKGROUND_COLOR = Color.decode("#D9EEF1");
		public static Color DATA_HEADER_BORDER_COLOR = GlobalColors.GAINSBORO;
		public static Color DATA_HEADER_FOREGROUND_COLOR = GlobalColors.BLACK_EARTH;
		public static Color MESSAGE_AREA_BACKGROUND_COLOR = Color.WHITE;
		public static Color MESSAGE_AREA_SELECTED_BACKGROUND_COLOR = Color.decode("#EBFAFC");
	}

	public static class MultiConfigurationPanelHeader
	{
		/**
		 * Disabled labels and containers use ASH, LIGHT_SLATE_GRAY and SMOKE. The spacing panel is
		 * GAINSBORO.
		 */
		public static Color BACKGROUND_COLOR = GlobalColors.SNOW_WHITE_COLOR;
		public static Color SPACING_PANEL_COLOR = GlobalColors.GAINSBORO;
		public static Color DISABLED_LABEL_FOREGROUND_COLOR = GlobalColors.LIGHT_SLATE_GRAY;
		public static Color DISABLED_LABEL_BACKGROUND_COLOR = GlobalColors.ASH;
		public static Color DISABLED_CONTAINER_BORDER_COLOR = GlobalColors.SMOKE;
		public static Color COMBOBOX_BORDER_COLOR = GlobalColors.SMOKE;
	}

	public static class NavigatorStyle
	{
		public static Color BACKGROUND_COLOR = GlobalColors.WHITE;
		public static Color FOREGROUND_COLOR = GlobalColors.BLACK_EARTH;
		/**
		 * The selected background is SHINY_GREENISH_BLUE, and selected text stays BLACK_EARTH.
		 */
		public static Color SELECTED_BACKGROUND_COLOR = GlobalColors.SHINY_GREENISH_BLUE;
		public static Color SELECTED_FOREGROUND_COLOR = GlobalColors.BLACK_EARTH;
		public static Color HEADER_BACKGROUND_COLOR = GlobalColors.SNOW_WHITE_COLOR;
		public static Color ACTIVE_BORDER_COLOR = GlobalColors.MOUNT_LAKE_MOSS;
		public static Color SEARCH_FIELD_BACKGROUND_COLOR = GlobalColors.WHITE;
	}

	public static class NavigatorWithSearchBar
	{
		public static Color BACKGROUND_COLOR = GlobalColors.SNOW_WHITE_COLOR;
	}

	public static class Onboarding
	{
		public static Color PAINT_COLOR = GlobalColors.DARK_GREY_PRIMING;
		public static Color POPUP_BORDER_COLOR = GlobalColors.SNOW_WHITE_COLOR;
		public static Color MESSAGE_BORDER_COLOR = Color.BLACK;
	}

	public static class ProgressBar
	{
		/**
		 * "#5573AA" decodes to (85, 115, 170).
		 */
		public static Color FOREGROUND = Color.decode("#5573AA");
	}

	public static class ProjectInfoPanel
	{
		/**
		 * Empty descriptions show in SMOKE, and filled descriptions show in BLACK_EARTH.
		 */
		public static Color MODULE_PANEL_LABEL_TEXT_COLOR = GlobalColors.LIGHT_SLATE_GRAY;
		public static Color TITLE_LABEL_FONT_COLOR = GlobalColors.BLACK_EARTH;
		public static Color EMPTY_DESCRTPTION_LABEL_FONT_COLOR = GlobalColors.SMOKE;
		public static Color DESCRTPTION_LABEL_FONT_COLOR = GlobalColors.BLACK_EARTH;
		public static Color BUTTONS_FONT_COLOR = GlobalColors.BLACK_EARTH;
	}

	public static class PropertyExpansion
	{
		public static Color BORDER_COLOR = GlobalColors.GAINSBORO;
	}

	public static class RSyntaxTextArea
	{
		/**
		 * A public array of 39 colours. Any element can be replaced in place, and an array carries
		 * no names, so each colour is known only by its index. The entry at index 20, Color.BLACK,
		 * has the same value as the COLOR_BLACK entry at index 0.
		 */
		public static Color[] STYLES = new Color[] {DefaultThemePalette.COLOR_BLACK, DefaultThemePalette.COLOR_GREEN_05, DefaultThemePalette.COLOR_GREEN_05, DefaultThemePalette.COLOR_RED_04, DefaultThemePalette.COLOR_ORANGE_02, DefaultThemePalette.COLOR_GRAY_07, DefaultThemePalette.COLOR_BLUE_03, DefaultThemePalette.COLOR_BLUE_03, DefaultThemePalette.COLOR_ORANGE_03, DefaultThemePalette.COLOR_VIOLET_01, DefaultThemePalette.COLOR_VIOLET_01, DefaultThemePalette.COLOR_VIOLET_01, DefaultThemePalette.COLOR_VIOLET_01, DefaultThemePalette.COLOR_MAGENTA_01, DefaultThemePalette.COLOR_MAGENTA_01, DefaultThemePalette.COLOR_MAGENTA_01, DefaultThemePalette.COLOR_CYAN_01, DefaultThemePalette.COLOR_ORANGE_04, DefaultThemePalette.COLOR_CYAN_02, DefaultThemePalette.COLOR_GRAY_07, Color.BLACK, DefaultThemePalette.COLOR_GRAY_07, DefaultThemePalette.COLOR_RED_05, DefaultThemePalette.COLOR_RED_06, DefaultThemePalette.COLOR_GRAY_07, DefaultThemePalette.COLOR_RED_05, DefaultThemePalette.COLOR_BLUE_03, DefaultThemePalette.COLOR_CYAN_03, DefaultThemePalette.COLOR_MAGENTA_01, DefaultThemePalette.COLOR_GREEN_06, DefaultThemePalette.COLOR_ORANGE_03, DefaultThemePalette.COLOR_GRAY_07, DefaultThemePalette.COLOR_CYAN_01, DefaultThemePalette.COLOR_ORANGE_05, DefaultThemePalette.COLOR_CYAN_01, DefaultThemePalette.COLOR_OLIVE_01, DefaultThemePalette.COLOR_OLIVE_01, DefaultThemePalette.COLOR_OLIVE_01, DefaultThemePalette.COLOR_OLIVE_01};
		/**
		 * Three light tints, each built from a 0xRRGGBB int.
		 */
		public static Color[] SECONDARY_LANGUAGE_BACKGROUNDS = new Color[] {new Color(0xfff0cc), new Color(0xdafeda), new Color(0xffe0f0)};
		public static Color BACKGROUND_COLOR = Color.WHITE;
		public static Color FOREGROUND_COLOR = new Color(0, 0, 0);
		public static Color CARET_COLOR = Color.BLACK;
		public static Color SELECTION_COLOR = new Color(200, 200, 255);
		public static Color MARK_OCCURRENCES_COLOR = new Color(224, 224, 224);
		/**
		 * 0x808080 is (128, 128, 128).
		 */
		public static Color TAB_LINE_COLOR = new Color(0x808080);
		public static Color SELECTED_TEXT_COLOR = new Color(0, 0, 0);
		public static Color MARGIN_LINE_COLOR = new Color(255, 224, 224);
		public static Color MATCHED_BRACKET_BG_COLOR = new Color(0xeaeaff);
		/**
		 * The int constructor reads 0x80 as blue only, giving (0, 0, 128).
		 */
		public static Color MATCHED_BRACKET_BORDER_COLOR = new Color(0x80);
		public static Color CURRENT_LINE_COLOR = new Color(255, 255, 170);
		/**
		 * 0xff is likewise blue only: (0, 0, 255).
		 */
		public static Color HYPERLINK_FG = new Color(0xff);
		/**
		 * 0xaaaaaa is (170, 170, 170).
		 */
		public static Color DISABLED_TEXT_COLOR = new Color(0xaaaaaa);
	}

	public static class ReadyApiStyles
	{

		public static class Colors
		{
			/**
			 * TEST_PASSED has the same value as Common.PASSED_BACKGROUND_COLOR (AGAVA), and
			 * TEST_FAILED below the same as Common.ERROR_BACKGROUND_COLOR (POMEGRANATE).
			 */
			public static Color TEST_PASSED = GlobalColors.AGAVA;
			public static Color TEST_FAILED = GlobalColors.POMEGRANATE;
			public static Color ENABLED_BUTTON = GlobalColors.PARADISE_BEACH_WATER;
			public static Color ENABLED_BUTTON_TEXT = GlobalColors.WHITE;
			public static Color DISABLED_BUTTON = GlobalColors.GAINSBORO;
			public static Color DISABLED_BUTTON_TEXT = GlobalColors.SMOKE;
			/**
			 * The run button lightens from GREEN_03 to GREEN_04 when highlighted, and the stop
			 * button from RED_02 to RED_03. Both use COLOR_GRAY_06 when disabled.
			 */
			public static Color EDITOR_RUN_BUTTON_COLOR = DefaultThemePalette.COLOR_GREEN_03;
			public static Color EDITOR_RUN_BUTTON_HIGHLIGHTED_COLOR = DefaultThemePalette.COLOR_GREEN_04;
			public static Color EDITOR_RUN_BUTTON_DISABLED_COLOR = DefaultThemePalette.COLOR_GRAY_06;
			public static Color EDITOR_STOP_BUTTON_COLOR = DefaultThemePalette.COLOR_RED_02;
			public static Color EDITOR_STOP_BUTTON_HIGHLIGHTED_COLOR = DefaultThemePalette.COLOR_RED_03;
			public static Color EDITOR_STOP_BUTTON_DISABLED_COLOR = DefaultThemePalette.COLOR_GRAY_06;
			public static Color BORDER = GlobalColors.GAINSBORO;
			public static Color DISABLED_STEP_BUTTON_BACKGROUND = GlobalColors.ASH;
			public static Color DISABLED_STEP_TEXT = GlobalColors.SMOKE;
			public static Color TEXT = GlobalColors.BLACK_EARTH;
			public static Color INFO_LABEL = GlobalColors.BLACK_EARTH;
			public static Color WIZARD_LABEL_BLUE = GlobalColors.BLACK_EARTH;
		}

		/**
		 * This class hides GlobalStyles.Fonts, so its fields must name GlobalStyles.Fonts in full
		 * to reach the factory methods.
		 */
		public static class Fonts
		{
			/**
			 * Each Font is built once, when this nested class loads. Unlike regularFont(), every
			 * reader shares the same object.
			 */
			public static Font DEFAULT = GlobalStyles.Fonts.createRegular(12);
			public static Font BIG = GlobalStyles.Fonts.createRegular(16);
			public static Font HELP_LINK = GlobalStyles.Fonts.createRegular(11);
		}
	}

	public static class RefactoringDefinition
	{
		public static Color BACKGROUND = Color.WHITE;
		public static Color TITLE_FOREGROUND = Color.GRAY;
		public static Color COLOR_OK = Color.BLACK;
		/**
		 * A resource path string, not a colour, kept with the other fields of this group.
		 */
		public static String RestRefactoringCss = "/css/rest-refactoring.css";
		public static Color DEFAULT_BORDER_COLOR = GlobalColors.GAINSBORO;
		public static Color BORDER_COLOR = GlobalColors.GAINSBORO;
	}

	public static class SVPColors
	{
		public static Color UNSELECTED_ROW_BACKGROUD = GlobalColors.SNOW_WHITE_COLOR;
		public static Color SELECTED_ROW_BACKGROUD = new Color(238, 238, 238);
		/**
		 * (219, 239, 251), the same value as Table.LIGHT_SELECTED_BACKGROUND_COLOR.
		 */
		public static Color HIGHLIGHTED_ROW_BACKGROUD = new Color(219, 239, 251);
		public static Color UNSELECTED_ROW_FOREGROUD = Color.BLACK;
		public static Color SELECTED_ROW_FOREGROUD = Color.WHITE;
	}

	public static class ScreeLevelButton
	{
		/**
		 * Each state uses one colour for both fill and border: PARADISE_BEACH_WATER when enabled
		 * and MOUNT_LAKE_MOSS when hovered, always with white text.
		 */
		public static Color ENABLED_COLOR = GlobalColors.PARADISE_BEACH_WATER;
		public static Color ENABLED_BORDER_COLOR = GlobalColors.PARADISE_BEACH_WATER;
		public static Color ENABLED_TEXT_COLOR = Color.WHITE;
		public static Color HOVERED_COLOR = GlobalColors.MOUNT_LAKE_MOSS;
		public static Color HOVERED_BORDER_COLOR = GlobalColors.MOUNT_LAKE_MOSS;
		public static Color HOVERED_TEXT_COLOR = Color.WHITE;
	}

	public static class SearchField
	{
		public static Color MARKER_BACKGROUND_COLOR = GlobalColors.YELLOW;
		public static Color BACKGROUND_COLOR = Color.WHITE;
		/**
		 * The border turns CURIOUS_BLUE when active and is (215, 215, 215) otherwise.
		 */
		public static Color ACTIVE_BORDER_COLOR = GlobalColors.CURIOUS_BLUE;
		public static Color BORDER_COLOR = new Color(215, 215, 215);
		/**
		 * (182, 190, 203), the same value as GlobalColors.CONCRETE and TreeStyle.BORDER_COLOR.
		 */
		public static Color PLACEHOLDER_TEXT_COLOR = new Color(182, 190, 203);
	}

	public static class SecureColors
	{
		public static Color GRAY_BACKGROUND = new Color(244, 244, 244);
		public static Color GRAY_FOREGROUND = new Color(85, 85, 85);
	}

	public static class SplitPane
	{
		/**
		 * The divider turns GAINSBORO with a LIGHT_SLATE_GRAY point when hovered, and
		 * SHINY_GREENISH_BLUE while resizing.
		 */
		public static Color DEFAULT_BACKGROUND_COLOR = Color.WHITE;
		public static Color HOVER_POINT_COLOR = GlobalColors.LIGHT_SLATE_GRAY;
		public static Color HOVER_BACKGROUND_COLOR = GlobalColors.GAINSBORO;
		public static Color RESIZE_BACKGROUND_COLOR = GlobalColors.SHINY_GREENISH_BLUE;
		/**
		 * A compile-time constant like the Dialog paddings, so callers keep the inlined 5 until
		 * they are recompiled.
		 */
		public static final int DEFAULT_DIVIDER_SIZE = 5;
	}

	public static class StepLabel
	{
		/**
		 * Three states, done, active and future, each with four fields. The done and active labels
		 * swap colours with their index: for example, a GREEN_02 label with WHITE_03 text has a
		 * WHITE_03 index with GREEN_02 text.
		 */
		public static Color DONE_COLOR = DefaultThemePalette.COLOR_GREEN_02;
		public static Color DONE_FOREGROUND_COLOR = DefaultThemePalette.COLOR_WHITE_03;
		public static Color DONE_INDEX_BACKGROUND_COLOR = DefaultThemePalette.COLOR_WHITE_03;
		public static Color DONE_INDEX_FOREGROUND_COLOR = DefaultThemePalette.COLOR_GREEN_02;
		public static Color ACTIVE_COLOR = DefaultThemePalette.COLOR_BLUE_02;
		public static Color ACTIVE_FOREGROUND_COLOR = DefaultThemePalette.COLOR_WHITE_03;
		public static Color ACTIVE_INDEX_BACKGROUND_COLOR = DefaultThemePalette.COLOR_WHITE_03;
		public static Color ACTIVE_INDEX_FOREGROUND_COLOR = DefaultThemePalette.COLOR_BLUE_02;
		/**
		 * Future steps are drawn in greys: a WHITE_02 label with GRAY_02 text, and a GRAY_01 index
		 * with WHITE_02 text.
		 */
		public static Color FUTURE_STEP_COLOR = DefaultThemePalette.COLOR_WHITE_02;
		public static Color FUTURE_STEP_FOREGROUND_COLOR = DefaultThemePalette.COLOR_GRAY_02;
		public static Color FUTURE_STEP_INDEX_BACKGROUND = DefaultThemePalette.COLOR_GRAY_01;
		public static Color FUTURE_STEP_INDEX_FOREGROUND_COLOR = DefaultThemePalette.COLOR_WHITE_02;
	}

	public static class TabbedPaneControl
	{
		/**
		 * Set apart from DialogTabbedPaneUIStyle, though the border colours start the same:
		 * GRAY_HARBOR normally and LIGHT_SLATE_GRAY when selected.
		 */
		public static Color BACKGROUND_COLOR = GlobalColors.SNOW_WHITE_COLOR;
		public static Color FOREGROUND_COLOR = GlobalColors.BLACK;
		public static Color HOVERED_FOREGROUND_COLOR = GlobalColors.BLACK_EARTH;
		public static Color BORDER_COLOR = GlobalColors.GRAY_HARBOR;
		public static Color HOVERED_BORDER_COLOR = GlobalColors.GAINSBORO;
		public static Color HEADER_BACKGROUND_COLOR = GlobalColors.WHITE;
		public static Color SELECTED_BACKGROUND_COLOR = GlobalColors.WHITE;
		public static Color SELECTED_FOREGROUND_COLOR = GlobalColors.BLACK;
		public static Color SELECTED_BORDER_COLOR = GlobalColors.LIGHT_SLATE_GRAY;
		public static Color DISABLED_FOREGROUND_COLOR = GlobalColors.CONCRETE;
		public static Color DISABLED_BACKGROUND_COLOR = GlobalColors.ASH;
	}

	public static class Table
	{
		public static Color GRID_COLOR = GlobalColors.GRAY_HARBOR;
		public static Color BACKGROUND_COLOR = Color.WHITE;
		public static Color LOCKED_BACKGROUND_COLOR = Color.WHITE;
		public static Color LIGHT_HEADER_BACKGROUND_COLOR = Color.WHITE;
		public static Color LIGHT_HEADER_FOREGROUND_COLOR = new Color(86, 86, 86);
		public static Color HEADER_ALT_BACKGROUND_COLOR = GlobalColors.ASH;
		public static Color HEADER_BACKGROUND_COLOR = GlobalColors.SNOW_WHITE_COLOR;
		/**
		 * Hovered rows use the same value as GlobalColors.EUPHORBIA_MARGINATA, and selected rows
		 * the same as ICEBERG.
		 */
		public static Color HOVERED_BACKGROUND_COLOR = Color.decode("#EAF7F9");
		public static Color LOCKED_HOVERED_BACKGROUND_COLOR = Color.decode("#EAF7F9");
		public static Color SELECTED_BACKGROUND_COLOR = Color.decode("#D9EEF1");
		public static Color LIGHT_SELECTED_BACKGROUND_COLOR = new Color(219, 239, 251);
		public static Color EDITED_BACKGROUND_COLOR = Color.WHITE;
		public static Color FOREGROUND_COLOR = Color.BLACK;
		/**
		 * Locked cells use NATIVE_GRAY text whether or not they are hovered, and so do header
		 * cells.
		 */
		public static Color LOCKED_FOREGROUND_COLOR = GlobalColors.NATIVE_GRAY;
		public static Color LOCKED_HOVERED_FOREGROUND_COLOR = GlobalColors.NATIVE_GRAY;
		public static Color HEADER_FOREGROUND_COLOR = GlobalColors.NATIVE_GRAY;
		public static Color HOVERED_FOREGROUND_COLOR = Color.BLACK;
		public static Color EDITED_FOREGROUND_COLOR = Color.BLACK;
		public static Color HEADER_GRID_COLOR = GlobalColors.GRAY_HARBOR;
		public static Color HOVERED_BORDER_COLOR = GlobalColors.PARADISE_BEACH_WATER;
		public static Color FOCUSED_BORDER_COLOR = GlobalColors.PARADISE_BEACH_WATER;
		public static Color LOCKED_HOVERED_BORDER_COLOR = GlobalColors.GRAY_HARBOR;
		public static Color SELECTED_FOREGROUND_COLOR = Color.BLACK;
		/**
		 * A shared Dimension of 0 by 0. final fixes only the reference: Dimension's width and
		 * height are public and can be changed, and a change would reach every user, so callers
		 * must leave them at zero.
		 */
		public static final Dimension EMPTY_DIMENSION = new Dimension(0, 0);
	}

	public static class Text
	{
		/**
		 * "#707070" decodes to (112, 112, 112).
		 */
		public static Color HEADER_COLOR = Color.decode("#707070");
		public static Color HINT_COLOR = GlobalColors.SMOKE;
	}

	public static class TextField
	{
		/**
		 * The normal and active borders both start as GAINSBORO. Disabled fields use ASH.
		 */
		public static Color BORDER_COLOR = GlobalColors.GAINSBORO;
		public static Color ENABLED_COLOR = Color.WHITE;
		public static Color DISABLED_COLOR = GlobalColors.ASH;
		public static Color BORDER_COLOR_ACTIVE = GlobalColors.GAINSBORO;
		public static Color HINT_TEXT_COLOR = GlobalColors.SMOKE;
	}

	public static class Toolbar
	{
		/**
		 * These colours are separate from toolbarBackgroundColor, which getToolbarBackgroundColor
		 * returns. Hover sets the fill to "#EAF7F9" and keeps the border GAINSBORO.
		 */
		public static Color ENABLED_BORDER_COLOR = GlobalColors.GAINSBORO;
		public static Color LOWER_BORDER_COLOR = GlobalColors.SMOKE;
		public static Color ENABLED_COLOR = Color.WHITE;
		public static Color ENABLED_TEXT_COLOR = GlobalColors.BLACK_EARTH;
		public static Color HOVERED_COLOR = Color.decode("#EAF7F9");
		public static Color HOVERED_BORDER_COLOR = GlobalColors.GAINSBORO;
		public static Color HOVERED_TEXT_COLOR = GlobalColors.BLACK_EARTH;
		public static Color DISABLED_COLOR = GlobalColors.ASH;
		public static Color DISABLED_BORDER_COLOR = GlobalColors.GAINSBORO;
	}

	public static class TreeNodeStyle
	{
		public static Color FOREGROUND_COLOR = GlobalColors.BLACK_EARTH;
		/**
		 * (216, 221, 228), the same value as GlobalColors.GAINSBORO.
		 */
		public static Color SEPARATOR_COLOR = new Color(216, 221, 228);
		public static Color HOVER_FOREGROUND_COLOR = GlobalColors.BLACK_EARTH;
		public static Color HOVER_BACKGROUND_COLOR = Color.decode("#EBFAFC");
		public static Color SELECTED_FOREGROUND_COLOR = GlobalColors.BLACK_EARTH;
		/**
		 * "#8EB8CF" behind the selected node. Inactive selection drops to GAINSBORO with (62, 80,
		 * 104) text, the same value as GlobalColors.FIORD.
		 */
		public static Color SELECTED_BACKGROUND_COLOR = Color.decode("#8EB8CF");
		public static Color INACTIVE_SELECTED_FOREGROUND_COLOR = new Color(62, 80, 104);
		public static Color INACTIVE_SELECTED_BACKGROUND_COLOR = GlobalColors.GAINSBORO;
	}

	public static class TreeStyle
	{
		/**
		 * (142, 184, 207) matches Borders.SELECTED_COLOR, (182, 190, 203) matches
		 * GlobalColors.CONCRETE, and (0, 160, 180) matches GlobalColors.MURENA.
		 */
		public static Color OUTER_BORDER_COLOR = new Color(142, 184, 207);
		public static Color BACKGROUND_COLOR = new Color(255, 255, 255);
		public static Color BORDER_COLOR = new Color(182, 190, 203);
		public static Color SELECTED_ROOT_FOREGROUND_COLOR = new Color(0, 160, 180);
	}

	public static class UserProfileColors
	{
		public static Color TITLE_FOREGROUND = GlobalColors.BLACK_EARTH;
		public static Color SUBTITLE_FOREGROUND = GlobalColors.LIGHT_SLATE_GRAY;
	}

	public static class Wizard
	{
		public static Color SELECTOR_PANEL_BACKGROUND = Color.WHITE;
		public static Color BACKGROUND_COLOR = Color.WHITE;
		public static Color COMMON_ASSERTION_ITEM_BACKGROUND = new Color(244, 244, 244);
		public static Color COMMON_ASSERTION_ITEM_BORDER_COLOR = new Color(244, 244, 244);
		public static Color SELECTOR_BACKGROUND = Color.WHITE;
		/**
		 * "#1270AA" decodes to (18, 112, 170).
		 */
		public static Color SELECTOR_BORDER_COLOR = Color.decode("#1270AA");
		public static Color BUTTON_FOREGROUND = GlobalColors.PARADISE_BEACH_WATER;
		public static Color BUTTON_HOVERED_FOREGROUND = GlobalColors.MOUNT_LAKE_MOSS;
		public static Color HEADER_COLOR = GlobalColors.BLACK_EARTH;
		public static Color SELECT_BUTTON_BACKGROUND_COLOR = Color.WHITE;
		public static Color SELECT_BUTTON_FOREGROUND_COLOR = GlobalColors.BLACK_EARTH;
		/**
		 * On hover, the select button's background becomes "#EAF7F9" and its text white. The
		 * border stays GAINSBORO in both states.
		 */
		public static Color SELECT_BUTTON_HOVERED_BACKGROUND_COLOR = Color.decode("#EAF7F9");
		public static Color SELECT_BUTTON_HOVERED_FOREGROUND_COLOR = Color.WHITE;
		public static Color SELECT_BUTTON_BORDER_COLOR = GlobalColors.GAINSBORO;
		public static Color SELECT_BUTTON_HOVERED_BORDER_COLOR = GlobalColors.GAINSBORO;
		public static Color HELP_LINK_PANEL_BORDER_COLOR = GlobalColors.GAINSBORO;
		public static Color STEP_HEADER_COLOR = GlobalColors.DARK_GREY_PRIMING;
		public static Color STEP_HEADER_DELIMITER_COLOR = Color.WHITE;
		public static Color BUTTONS_PANEL_DELIMITER_COLOR = GlobalColors.GAINSBORO;
		public static Color SELECTED_TILE_BORDER_COLOR = Color.WHITE;
		/**
		 * The default wizard text colour, BLACK_EARTH, the same as HEADER_COLOR and
		 * SELECT_BUTTON_FOREGROUND_COLOR.
		 */
		public static Color FOREGROUND_COLOR = GlobalColors.BLACK_EARTH;
	}}
