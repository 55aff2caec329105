/*
 * Switches the application's shared colour state between a dark and a light scheme by writing
 * Color values, two strings and a couple of shared style objects into public static fields that
 * other UI code reads when it paints. applyResets asks the installed FlatLaf theme whether it is
 * dark and then runs one of two private methods. Each method is a long, ordered list of
 * assignments. Many lines copy a field set a few lines earlier or query UIManager, so both the
 * order of the lines and the installed look and feel affect the result. A field written by only
 * one of the two methods keeps whatever value the last call left in it.
 */
package com.welvitro.looknfeel;

import com.eviware.soapui.ui.TitleBarStyle;
import com.formdev.flatlaf.FlatLaf;
import com.welvitro.ready.ui.style.AccountNotificationStyle;
import com.welvitro.ready.ui.style.CoverageColors;
import com.welvitro.ready.ui.style.DarkThemePalette;
import com.welvitro.ready.ui.style.DefaultThemePalette;
import com.welvitro.ready.ui.style.DialogTabbedPaneUIStyle;
import com.welvitro.ready.ui.style.DiscoveryProxyViewStyle;
import com.welvitro.ready.ui.style.DiscoveryTransactionViewStyle;
import com.welvitro.ready.ui.style.FilledRoundLabelStyle;
import com.welvitro.ready.ui.style.GetDataWizardStyle;
import com.welvitro.ready.ui.style.GitDialogStyle;
import com.welvitro.ready.ui.style.GlobalColors;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.ready.ui.style.GlobalStyles.Icons.ServiceV;
import com.welvitro.ready.ui.style.GlobalStyles.ReadyApiStyles.Colors;
import com.welvitro.ready.ui.style.ImportApiDefinitionStyle;
import com.welvitro.ready.ui.style.JLabelStyle;
import com.welvitro.ready.ui.style.MainToolbarStyle;
import com.welvitro.ready.ui.style.ModalDialogStyle;
import com.welvitro.ready.ui.style.ModalDialogTextFieldStyle;
import com.welvitro.ready.ui.style.PaginationStyle;
import com.welvitro.ready.ui.style.PreferenceStyle;
import com.welvitro.ready.ui.style.ReleaseNotesStyle;
import com.welvitro.ready.ui.style.SwaggerHubSearchFilterComponentStyle;
import com.welvitro.ready.ui.style.dashboard.AddTileDialogStyle;
import com.welvitro.ready.ui.style.functional.assertions.AssertionDialogStyle;
import com.welvitro.ready.ui.style.git.ViewableFileChangeStyle;
import com.welvitro.ready.ui.style.integrations.IntegrationPanelStyle;
import com.welvitro.ready.ui.style.merge.conflicts.MergeConflictsButtonStyle;
import com.welvitro.ready.ui.style.preferences.fontchooser.FontChooserStyle;
import com.welvitro.ready.ui.style.servicev.HexViewerStyle;
import com.welvitro.ready.ui.style.servicev.VirtSetupViewStyles;
import com.welvitro.ready.ui.swing.style.TextPaneStyle;
import com.welvitro.ready.ui.swing.style.textarea.SimpleTextAreaStyle;
import com.welvitro.readyapi.integrations.vcs.git.ui.dialogs.merge.conflicts.MergeConflictsDialogProperties;
import com.welvitro.readyapi.integrations.vcs.git.ui.dialogs.merge.conflicts.trees.component.MergeConflictTreeProperties;
import com.welvitro.soapui.ui.components.textfield.hinttextfield.HintTextFieldStyle;

import java.awt.Color;

import javax.swing.UIManager;

import static com.welvitro.ready.ui.style.GlobalStyles.*;

/**
 * Has no fields and only static methods. The static import of GlobalStyles lets the light method
 * write Common, Table, Wizard and the other nested holders unqualified, while the dark method
 * spells out the GlobalStyles prefix; both reach the same fields. Nothing here synchronises, so a
 * component painting during a call can see some fields already switched and others not.
 */
public class ResetColors {

	/**
	 * Assigns the colour values of the given theme, dark or light, to the shared style holders.
	 * The theme's look and feel must be installed first.
	 */
	public static void applyResets(ReadyAPITheme theme) {
		// The argument is typed as ReadyAPITheme but is cast to FlatLaf, so every theme passed in
		// must also extend FlatLaf, or the cast throws ClassCastException. A null theme passes the
		// cast and then throws NullPointerException at isDark(). The branch follows FlatLaf's own
		// dark flag for the theme object, not the colours that happen to be in UIManager.
		if (((FlatLaf) theme).isDark()) {
			// Nothing is cleared before either branch runs. Each branch overwrites only the fields
			// it names, so the outcome of a switch depends on both methods covering the same set
			// of fields.
			applyDarkResets();
		} else {
			// Any field that only the dark method assigns keeps its dark value after this call,
			// and the reverse holds when switching to dark.
			applyLightResets();
		}
	}

	/**
	 * Assigns the dark theme colour values to the shared style holders.
	 */
	private static void applyDarkResets() {
		{
			// Both values come from UIManager keys rather than literals, and the light method
			// reads the same two keys. UIManager.getColor returns null when a key is missing or
			// holds something other than a Color, and that null is handed straight to the setter.
			// This is why the look and feel has to be in place before the call.
			GlobalStyles.setDefaultBorderColor(UIManager.getColor("global.styles.border"));
			GlobalStyles.setDefaultPanelBackgroundColor(UIManager.getColor("global.styles.background"));
			// Color.decode parses the hex string on every call and returns a new opaque Color; a
			// malformed string would throw NumberFormatException. The same literal is repeated for
			// the table light header, the SVP row backgrounds and the auth form background. These
			// are separate decode calls, so they stay equal only as long as every copy of the
			// literal is edited together.
			GlobalStyles.setDefaultDisabledBackgroundColor(Color.decode("#263140"));
			// This literal is shared by the header panel, the toolbar, the empty panel, the
			// default desktop tabs, the transaction-log top panel and readySelectorHeaderColor,
			// each through its own decode call.
			GlobalStyles.setHeaderPanelBackgroundColor(Color.decode("#161C24"));
			GlobalStyles.setToolbarBackgroundColor(Color.decode("#161C24"));
			GlobalStyles.setActiveBackgroundColor(GlobalColors.BLACK_EARTH);
			GlobalStyles.setDefaultFontColor(GlobalColors.ASH);
			GlobalStyles.setEmptyPanelBackgroundColor(Color.decode("#161C24"));
			// Common.BACKGROUND_SELECTED_COLOR is filled further down by reading
			// getDefaultSelectedColor(), so this setter has to run before that read for the two to
			// agree.
			GlobalStyles.setDefaultSelectedColor(Color.decode("#3C4E66"));
			GlobalStyles.setDefaultUnselectedTopColor(GlobalColors.BLACK_EARTH);
			GlobalStyles.setDefaultUnselectedBottomColor(GlobalColors.BLACK_EARTH);
			GlobalStyles.setInfoPanelBackgroundColor(GlobalColors.BLUMINE);
			GlobalStyles.setWarningPanelBackgroundColor(GlobalColors.HAWAIIAN_TAN);
			GlobalStyles.setErrorPanelBackgroundColor(GlobalColors.CROWN_OF_THORNS);

			// Common style
			GlobalStyles.Common.BACKGROUND_COLOR = UIManager.getColor("global.styles.background");
			GlobalStyles.Common.ALTERNATIVE_BACKGROUND_COLOR = GlobalColors.NIVEA_LIGHT;
			// The error and passed literals are repeated for Assertion.FAILED_STATUS_COLOR /
			// VALID_STATUS_COLOR and ReadyApiStyles TEST_FAILED / TEST_PASSED. In this scheme,
			// common error panels, assertion statuses and test results therefore share two shades,
			// but only as long as all the copies are edited together.
			GlobalStyles.Common.ERROR_BACKGROUND_COLOR = Color.decode("#532E35");
			GlobalStyles.Common.ERROR_TEXT_COLOR = GlobalColors.WHITE;
			GlobalStyles.Common.PASSED_BACKGROUND_COLOR = Color.decode("#375244");
			GlobalStyles.Common.PASSED_TEXT_COLOR = GlobalColors.WHITE;

			GlobalStyles.Common.BACKGROUND_HOVERED_COLOR = Color.decode("#536B8C");
			// This is read back through the getter after the setter near the top of the method has
			// run. The tree node selection background copies this field further down.
			GlobalStyles.Common.BACKGROUND_SELECTED_COLOR = GlobalStyles.getDefaultSelectedColor();
			GlobalStyles.Common.BACKGROUND_SELECTED_PANEL_COLOR = Color.BLACK;
			GlobalStyles.Common.BACKGROUND_DISABLED_COLOR = GlobalColors.BLACK_EARTH;
			GlobalStyles.Common.ENABLED_TEXT_COLOR = GlobalColors.ASH;
			GlobalStyles.Common.SOAPUI_THEME_BACKGROUND_COLOR = GlobalColors.BLACK_EARTH;
			// Here the inspector header is a copy of BACKGROUND_COLOR from a few lines above. The
			// light method gives it its own white RGB literal instead, so the two schemes build
			// this value in different ways.
			GlobalStyles.Common.INSPECTOR_HEADER_BACKGROUND = GlobalStyles.Common.BACKGROUND_COLOR;
			GlobalStyles.Common.TEXT_FIELD_BACKGROUND = Color.decode("#1A212B");

			// Only DarkThemePalette is referenced in this method, and only DefaultThemePalette in
			// the light one. A palette constant added for one scheme therefore needs a counterpart
			// in the other palette class, not in this one.
			GlobalStyles.Common.EXTERNAL_LINK_FOREGROUND = DarkThemePalette.EXTERNAL_LINK;
			GlobalStyles.Common.BORDER_COLOR_SELECTED = GlobalColors.LIGHT_SLATE_GRAY;
			GlobalStyles.Common.LIGHT_BORDER_COLOR = DarkThemePalette.BORDER_COLOR;

			GlobalStyles.Common.GET_DATA_SELECTOR_BACKGROUND = GlobalColors.GET_DATA_SELECTOR_DARK;

			// Text color
			GlobalStyles.Text.HEADER_COLOR = Color.WHITE;

			// Dialog style
			GlobalStyles.Dialog.DARK_BACKGROUND_COLOR = GlobalStyles.Common.BACKGROUND_COLOR;

			// Button style
			GlobalStyles.Button.ENABLED_COLOR_USUAL = GlobalColors.BLACK_EARTH;

			// Text field styles
			GlobalStyles.TextField.ENABLED_COLOR = GlobalColors.SMOOTH_DARK;
			GlobalStyles.TextField.DISABLED_COLOR = GlobalColors.NIVEA_LIGHT;
			GlobalStyles.TextField.BORDER_COLOR = GlobalColors.LIGHT_SLATE_GRAY;
			GlobalStyles.TextField.BORDER_COLOR_ACTIVE = GlobalColors.ASH;
			GlobalStyles.TextField.HINT_TEXT_COLOR = GlobalColors.SMOKE;
			// ModalDialogTextFieldStyle keeps its own enabled colour instead of reading
			// TextField.ENABLED_COLOR. Both are set to the same constant here, but changing one
			// does not change the other.
			ModalDialogTextFieldStyle.ENABLED_COLOR = GlobalColors.SMOOTH_DARK;
			ModalDialogTextFieldStyle.BORDER_COLOR = DarkThemePalette.COLOR_20;
			ModalDialogTextFieldStyle.BORDER_COLOR_ACTIVE = DarkThemePalette.COLOR_WHITE_02;

			// Combobox style
			GlobalStyles.ComboBox.TEXT_COLOR = UIManager.getColor("ComboBox.text");
			GlobalStyles.ComboBox.DISABLED_TEXT_COLOR = UIManager.getColor("ComboBox.disabledText");
			GlobalStyles.ComboBox.FOREGROUND_COLOR = UIManager.getColor("ComboBox.foreground");
			// This copies TEXT_COLOR as read one statement earlier. If the ComboBox.text key were
			// absent, both fields would be null.
			GlobalStyles.ComboBox.FOREGROUND_HOVERED_COLOR = GlobalStyles.ComboBox.TEXT_COLOR;

			// The enabled background follows the common background rather than a UIManager key.
			// Both hover background fields then copy it, so in this scheme the hover background
			// equals the enabled background.
			GlobalStyles.ComboBox.ENABLED_COLOR = GlobalStyles.Common.BACKGROUND_COLOR;
			GlobalStyles.ComboBox.DISABLED_BACKGROUND_COLOR = UIManager.getColor("ComboBox.disabledBackground");
			GlobalStyles.ComboBox.BACKGROUND_HOVERED_COLOR = GlobalStyles.ComboBox.ENABLED_COLOR;
			GlobalStyles.ComboBox.TABLE_COMBOBOX_BACKGROUND_HOVERED_COLOR = GlobalStyles.ComboBox.ENABLED_COLOR;
			GlobalStyles.ComboBox.HOVERED_COLOR = UIManager.getColor("ComboBox.Popup.hoverBackground");
			GlobalStyles.ComboBox.SELECTED_COLOR = UIManager.getColor("ComboBox.selectionBackground");
			GlobalStyles.ComboBox.BORDER_COLOR = UIManager.getColor("ComboBox.borderColor");
			GlobalStyles.ComboBox.DISABLED_BORDER_COLOR = UIManager.getColor("ComboBox.disabledBorderColor");
			GlobalStyles.ComboBox.BORDER_COLOR_ACTIVE = UIManager.getColor("ComboBox.focusedBorderColor");

			// Font styles
			GlobalStyles.Fonts.REGULAR_COLOR = DarkThemePalette.COLOR_WHITE_02;
			GlobalStyles.Fonts.REGULAR_LABEL_COLOR = GlobalColors.CONCRETE;
			GlobalStyles.Fonts.LIGHT_COLOR = GlobalColors.CONCRETE;
			// The external link font colour is assigned only in this method; the light method
			// never writes Fonts.EXTERNAL_LINK_COLOR.
			GlobalStyles.Fonts.EXTERNAL_LINK_COLOR = GlobalColors.CLEAR_SKY;

			// Table style
			GlobalStyles.Table.BACKGROUND_COLOR = GlobalColors.BLACK_EARTH;
			GlobalStyles.Table.LOCKED_BACKGROUND_COLOR = GlobalStyles.Table.BACKGROUND_COLOR;
			GlobalStyles.Table.LIGHT_HEADER_BACKGROUND_COLOR = Color.decode("#263140");
			GlobalStyles.Table.LIGHT_HEADER_FOREGROUND_COLOR = GlobalColors.GAINSBORO;
			GlobalStyles.Table.HEADER_ALT_BACKGROUND_COLOR = GlobalColors.NIVEA;
			GlobalStyles.Table.HEADER_BACKGROUND_COLOR = GlobalColors.NIVEA;
			GlobalStyles.Table.HOVERED_BACKGROUND_COLOR = GlobalColors.HEALING_CLAY;
			GlobalStyles.Table.LOCKED_HOVERED_BACKGROUND_COLOR = GlobalStyles.Table.HOVERED_BACKGROUND_COLOR;
			GlobalStyles.Table.SELECTED_BACKGROUND_COLOR = GlobalColors.EVENING_LAKE_WATER;
			// This is the same literal as the default selected colour set at the top, decoded
			// again, so the two are equal but distinct Color objects.
			GlobalStyles.Table.LIGHT_SELECTED_BACKGROUND_COLOR = Color.decode("#3C4E66");
			GlobalStyles.Table.EDITED_BACKGROUND_COLOR = GlobalStyles.Common.BACKGROUND_COLOR;
			GlobalStyles.Table.FOREGROUND_COLOR = GlobalColors.ASH;
			GlobalStyles.Table.LOCKED_FOREGROUND_COLOR = GlobalColors.SMOKE;
			GlobalStyles.Table.LOCKED_HOVERED_FOREGROUND_COLOR = GlobalColors.SMOKE;
			GlobalStyles.Table.HEADER_FOREGROUND_COLOR = GlobalColors.SMOKE;
			GlobalStyles.Table.HOVERED_FOREGROUND_COLOR = GlobalStyles.Table.FOREGROUND_COLOR;
			GlobalStyles.Table.EDITED_FOREGROUND_COLOR = GlobalStyles.Table.FOREGROUND_COLOR;
			GlobalStyles.Table.GRID_COLOR = GlobalColors.DARK_GREY_PRIMING;
			GlobalStyles.Table.HEADER_GRID_COLOR = GlobalColors.DARK_GREY_PRIMING;
			GlobalStyles.Table.HOVERED_BORDER_COLOR = GlobalColors.ASH;
			GlobalStyles.Table.FOCUSED_BORDER_COLOR = GlobalColors.ASH;
			GlobalStyles.Table.LOCKED_HOVERED_BORDER_COLOR = GlobalColors.DARK_GREY_PRIMING;
			GlobalStyles.Table.SELECTED_FOREGROUND_COLOR = GlobalStyles.Table.FOREGROUND_COLOR;

			// Tree style
			GlobalStyles.TreeStyle.OUTER_BORDER_COLOR = GlobalStyles.getTransparent();
			GlobalStyles.TreeStyle.BACKGROUND_COLOR = GlobalStyles.Common.BACKGROUND_COLOR;
			GlobalStyles.TreeStyle.BORDER_COLOR = GlobalStyles.getTransparent();
			// This RGB triple is identical in both methods, making it the one tree style value
			// that does not differ between schemes. Each call creates a new Color for it.
			GlobalStyles.TreeStyle.SELECTED_ROOT_FOREGROUND_COLOR = new Color(0, 160, 180);

			// Tree node style
			GlobalStyles.TreeNodeStyle.FOREGROUND_COLOR = GlobalStyles.Common.ENABLED_TEXT_COLOR;
			GlobalStyles.TreeNodeStyle.SEPARATOR_COLOR = GlobalColors.ASH;
			GlobalStyles.TreeNodeStyle.HOVER_FOREGROUND_COLOR = GlobalStyles.TreeNodeStyle.FOREGROUND_COLOR;
			GlobalStyles.TreeNodeStyle.HOVER_BACKGROUND_COLOR = GlobalStyles.Common.BACKGROUND_HOVERED_COLOR;
			GlobalStyles.TreeNodeStyle.SELECTED_FOREGROUND_COLOR = GlobalStyles.TreeNodeStyle.FOREGROUND_COLOR;
			GlobalStyles.TreeNodeStyle.SELECTED_BACKGROUND_COLOR = GlobalStyles.Common.BACKGROUND_SELECTED_COLOR;
			GlobalStyles.TreeNodeStyle.INACTIVE_SELECTED_FOREGROUND_COLOR = GlobalStyles.TreeNodeStyle.SELECTED_FOREGROUND_COLOR;
			GlobalStyles.TreeNodeStyle.INACTIVE_SELECTED_BACKGROUND_COLOR = GlobalStyles.TreeNodeStyle.SELECTED_BACKGROUND_COLOR;

			// Navigator style
			GlobalStyles.NavigatorStyle.BACKGROUND_COLOR = GlobalColors.ROCK_OIL;
			GlobalStyles.NavigatorStyle.FOREGROUND_COLOR = GlobalColors.ASH;
			GlobalStyles.NavigatorStyle.SELECTED_BACKGROUND_COLOR = GlobalColors.EVENING_LAKE_WATER;
			GlobalStyles.NavigatorStyle.SELECTED_FOREGROUND_COLOR = Color.WHITE;
			GlobalStyles.NavigatorStyle.HEADER_BACKGROUND_COLOR = GlobalColors.ROCK_OIL;
			GlobalStyles.NavigatorStyle.ACTIVE_BORDER_COLOR = GlobalColors.MURENA;
			GlobalStyles.NavigatorStyle.SEARCH_FIELD_BACKGROUND_COLOR = GlobalColors.NIVEA;

			// The search-bar navigator background follows the common background, not the
			// navigator's own ROCK_OIL background set just above.
			GlobalStyles.NavigatorWithSearchBar.BACKGROUND_COLOR = GlobalStyles.Common.BACKGROUND_COLOR;

			GlobalStyles.SplitPane.DEFAULT_BACKGROUND_COLOR = GlobalColors.BLACK_EARTH;
			GlobalStyles.SplitPane.HOVER_POINT_COLOR = GlobalColors.BRIGHT_SKY;
			GlobalStyles.SplitPane.HOVER_BACKGROUND_COLOR = GlobalColors.DARK_GREY_PRIMING;
			GlobalStyles.SplitPane.RESIZE_BACKGROUND_COLOR = GlobalColors.SMOKE;

			//Main Menu Items
			GlobalStyles.MenuItems.MAINMENU_FOREGROUND = DarkThemePalette.Menu.COLOR_5;
			GlobalStyles.MenuItems.MAINMENU_BACKGROUND = GlobalColors.EVENING_LAKE_WATER;
			GlobalStyles.MenuItems.MAINMENU_HOVER_BACKGROUND = GlobalColors.NIVEA_LIGHT;
			GlobalStyles.MenuItems.BACKGROUND = DarkThemePalette.Menu.COLOR_16;
			GlobalStyles.MenuItems.FOREGROUND = DarkThemePalette.Menu.COLOR_5;
			GlobalStyles.MenuItems.SELECTION_BACKGROUND = DarkThemePalette.Menu.COLOR_17;
			GlobalStyles.MenuItems.SELECTION_FOREGROUND = DarkThemePalette.Menu.COLOR_21;
			GlobalStyles.MenuItems.DISABLED_FOREGROUND = GlobalStyles.Button.DISABLED_TEXT_COLOR;
			GlobalStyles.MenuItems.SEPARATOR_BACKGROUND = GlobalStyles.MenuItems.BACKGROUND;
			GlobalStyles.MenuItems.SEPARATOR_FOREGROUND = GlobalColors.DARK_GREY_PRIMING;

			// Project Info Panel
			GlobalStyles.ProjectInfoPanel.TITLE_LABEL_FONT_COLOR = GlobalColors.ASH;
			GlobalStyles.ProjectInfoPanel.EMPTY_DESCRTPTION_LABEL_FONT_COLOR = GlobalColors.CONCRETE;
			GlobalStyles.ProjectInfoPanel.DESCRTPTION_LABEL_FONT_COLOR = GlobalColors.CONCRETE;
			GlobalStyles.ProjectInfoPanel.BUTTONS_FONT_COLOR = GlobalColors.ASH;
			GlobalStyles.ProjectInfoPanel.MODULE_PANEL_LABEL_TEXT_COLOR = GlobalColors.CONCRETE;
			// Automation Panel
			GlobalStyles.AutomationPanel.PANEL_BACKGROUND_COLOR = GlobalColors.BLACK_EARTH;
			GlobalStyles.AutomationPanel.PANEL_BORDER_COLOR = DarkThemePalette.BORDER_COLOR;
			GlobalStyles.AutomationPanel.DESCRIPTION_LABEL_FONT_COLOR = GlobalColors.ASH;
			GlobalStyles.AutomationPanel.AUTOMATION_LABEL_FONT_COLOR = GlobalColors.CONCRETE;

			// DarkThemePalette.COLOR_27 is shared by the wizard background, its selector and
			// help-link border, the description panel, the refactoring definition background, the
			// pagination background and border, and the unknown assertion status.
			GlobalStyles.Wizard.BACKGROUND_COLOR = DarkThemePalette.COLOR_27;
			GlobalStyles.Wizard.COMMON_ASSERTION_ITEM_BACKGROUND = GlobalColors.BLACK_EARTH;
			GlobalStyles.Wizard.COMMON_ASSERTION_ITEM_BORDER_COLOR = DarkThemePalette.COLOR_8;
			GlobalStyles.Wizard.SELECTOR_PANEL_BACKGROUND = GlobalColors.BLACK_EARTH;
			GlobalStyles.Wizard.SELECTOR_BACKGROUND = DarkThemePalette.COLOR_27;
			GlobalStyles.Wizard.SELECTOR_BORDER_COLOR = DarkThemePalette.COLOR_27;
			GlobalStyles.Wizard.BUTTON_FOREGROUND = GlobalColors.AZOV_SEA;
			GlobalStyles.Wizard.BUTTON_HOVERED_FOREGROUND = GlobalColors.BRIGHT_SKY;
			GlobalStyles.Wizard.HEADER_COLOR = DarkThemePalette.COLOR_WHITE_02;
			GlobalStyles.Wizard.SELECT_BUTTON_BACKGROUND_COLOR = Color.decode("#006d84");
			GlobalStyles.Wizard.SELECT_BUTTON_FOREGROUND_COLOR = GlobalStyles.Common.ENABLED_TEXT_COLOR;
			GlobalStyles.Wizard.SELECT_BUTTON_HOVERED_BACKGROUND_COLOR = Color.decode("#00849e");
			GlobalStyles.Wizard.SELECT_BUTTON_HOVERED_FOREGROUND_COLOR = GlobalStyles.Common.ENABLED_TEXT_COLOR;
			// The two select-button borders copy the background and hover-background literals
			// defined just above. In the dark scheme the border therefore always matches the fill,
			// and changing either literal moves the border with it.
			GlobalStyles.Wizard.SELECT_BUTTON_BORDER_COLOR = GlobalStyles.Wizard.SELECT_BUTTON_BACKGROUND_COLOR;
			GlobalStyles.Wizard.SELECT_BUTTON_HOVERED_BORDER_COLOR = GlobalStyles.Wizard.SELECT_BUTTON_HOVERED_BACKGROUND_COLOR;
			GlobalStyles.Wizard.HELP_LINK_PANEL_BORDER_COLOR = DarkThemePalette.COLOR_27;
			GlobalStyles.Wizard.STEP_HEADER_COLOR = DarkThemePalette.COLOR_WHITE_02;
			GlobalStyles.Wizard.STEP_HEADER_DELIMITER_COLOR = DarkThemePalette.COLOR_8;
			GlobalStyles.Wizard.BUTTONS_PANEL_DELIMITER_COLOR = DarkThemePalette.COLOR_8;
			GlobalStyles.Wizard.SELECTED_TILE_BORDER_COLOR = DarkThemePalette.COLOR_WHITE_02;

			// All three step states share COLOR_WHITE_01 for the text and the index background,
			// and COLOR_4 for the index foreground. Only the fill colour tells done, active and
			// future steps apart: COLOR_4, COLOR_3 and COLOR_7.
			GlobalStyles.StepLabel.DONE_COLOR = DarkThemePalette.COLOR_4;
			GlobalStyles.StepLabel.DONE_FOREGROUND_COLOR = DarkThemePalette.COLOR_WHITE_01;
			GlobalStyles.StepLabel.DONE_INDEX_BACKGROUND_COLOR = DarkThemePalette.COLOR_WHITE_01;
			GlobalStyles.StepLabel.DONE_INDEX_FOREGROUND_COLOR = DarkThemePalette.COLOR_4;
			GlobalStyles.StepLabel.ACTIVE_COLOR = DarkThemePalette.COLOR_3;
			GlobalStyles.StepLabel.ACTIVE_FOREGROUND_COLOR = DarkThemePalette.COLOR_WHITE_01;
			GlobalStyles.StepLabel.ACTIVE_INDEX_BACKGROUND_COLOR = DarkThemePalette.COLOR_WHITE_01;
			GlobalStyles.StepLabel.ACTIVE_INDEX_FOREGROUND_COLOR = DarkThemePalette.COLOR_4;
			GlobalStyles.StepLabel.FUTURE_STEP_COLOR = DarkThemePalette.COLOR_7;
			GlobalStyles.StepLabel.FUTURE_STEP_FOREGROUND_COLOR = DarkThemePalette.COLOR_WHITE_01;
			GlobalStyles.StepLabel.FUTURE_STEP_INDEX_BACKGROUND = DarkThemePalette.COLOR_WHITE_01;
			GlobalStyles.StepLabel.FUTURE_STEP_INDEX_FOREGROUND_COLOR = DarkThemePalette.COLOR_4;

			GlobalStyles.ProgressBar.FOREGROUND = Color.decode("#00A0CC");

			GlobalStyles.DescriptionPanel.BACKGROUND_COLOR = DarkThemePalette.COLOR_27;
			GlobalStyles.DescriptionPanel.BORDER_COLOR = GlobalColors.LONDON_RAIN;

			// The tile background is stored as a string. getRGB() packs alpha into the top byte,
			// so an opaque colour always yields eight hex digits beginning with "ff". For example,
			// a colour whose getRGB() is 0xFFFFFFFF becomes "#ffffffff". The value is computed
			// from ENABLED_TEXT_COLOR, which is assigned earlier in this method, so this line
			// depends on that order.
			GlobalStyles.Dashboard.TILE_BACKGROUND = "#" + Integer.toHexString(GlobalStyles.Common.ENABLED_TEXT_COLOR.getRGB());
			GlobalStyles.Dashboard.ICON_COLOR = GlobalColors.ASH;
			GlobalStyles.Dashboard.ICON_HOVERED_COLOR = GlobalColors.AZOV_SEA;

			// In the dark scheme the help-link panel border equals the common background. The
			// light method derives it from defaultBorderColor() instead.
			GlobalStyles.Common.HELP_LINK_PANEL_BORDER = GlobalStyles.Common.BACKGROUND_COLOR;

			GlobalStyles.RefactoringDefinition.BACKGROUND = DarkThemePalette.COLOR_27;
			GlobalStyles.RefactoringDefinition.TITLE_FOREGROUND = Color.LIGHT_GRAY;
			GlobalStyles.RefactoringDefinition.COLOR_OK = Color.WHITE;
			// This is a resource path, not a colour; each method points the refactoring view at
			// its own stylesheet. The file is not opened here, so a wrong path only shows up where
			// the string is used.
			GlobalStyles.RefactoringDefinition.RestRefactoringCss = "/css/rest-refactoring-dark.css";

			GlobalStyles.SearchField.BACKGROUND_COLOR = GlobalColors.NIVEA;
			GlobalStyles.SearchField.ACTIVE_BORDER_COLOR = GlobalColors.PARADISE_BEACH_WATER;
			GlobalStyles.SearchField.BORDER_COLOR = GlobalColors.DARK_GREY_PRIMING;
			GlobalStyles.SearchField.PLACEHOLDER_TEXT_COLOR = GlobalColors.LIGHT_SLATE_GRAY;
			GlobalStyles.SearchField.MARKER_BACKGROUND_COLOR = GlobalColors.MURENA;

			// The hovered, default and selected border states are all copies of ENABLED_COLOR, so
			// in this scheme borders keep one colour across those states. Borders.DEFAULT_COLOR is
			// reused later for the multi-configuration panels and the hex viewer, so this block
			// must stay above them.
			GlobalStyles.Borders.ENABLED_COLOR = GlobalColors.LONDON_RAIN;
			GlobalStyles.Borders.HOVERED_COLOR = GlobalStyles.Borders.ENABLED_COLOR;
			GlobalStyles.Borders.DEFAULT_COLOR = GlobalStyles.Borders.ENABLED_COLOR;
			GlobalStyles.Borders.SELECTED_COLOR = GlobalStyles.Borders.ENABLED_COLOR;
			GlobalStyles.Borders.TITLED_BORDER_TEXT_COLOR = GlobalColors.ASH;

			GlobalStyles.Button.WHITE_BACKGROUND_COLOR = GlobalColors.BLACK_EARTH;
			GlobalStyles.Button.ENABLED_COLOR_WHITE = GlobalColors.NIVEA_LIGHT;
			GlobalStyles.Button.ENABLED_BORDER_COLOR_WHITE = GlobalColors.SMOKE;
			GlobalStyles.Button.ENABLED_TEXT_COLOR_WHITE = GlobalColors.AZOV_SEA;
			// The hovered white button copies the Common hover and enabled-text colours from the
			// top of the method, so it follows any change made there.
			GlobalStyles.Button.HOVERED_WHITE_BUTTON_COLOR = GlobalStyles.Common.BACKGROUND_HOVERED_COLOR;
			GlobalStyles.Button.HOVERED_WHITE_BUTTON_TEXT = GlobalStyles.Common.ENABLED_TEXT_COLOR;

			// The disabled colours are new RGB objects. The usual-button fields below copy these
			// references. The primary-button block builds the same two triples again as separate
			// objects, which compare equal under Color.equals but are not the same instance.
			// AddFlyoutMenu's disabled colours also copy these fields further down.
			GlobalStyles.Button.DISABLED_COLOR = new Color(75, 86, 98);
			GlobalStyles.Button.DISABLED_BORDER_COLOR = GlobalStyles.Button.DISABLED_COLOR;
			GlobalStyles.Button.DISABLED_TEXT_COLOR = new Color(177, 186, 198);
			GlobalStyles.Button.HOVERED_COLOR_WHITE = DarkThemePalette.COLOR_30;
			// This copies the enabled white border from a few lines above, so the white button's
			// border does not change on hover in this scheme.
			GlobalStyles.Button.HOVERED_BORDER_COLOR_WHITE = GlobalStyles.Button.ENABLED_BORDER_COLOR_WHITE;
			GlobalStyles.Button.HOVERED_TEXT_COLOR_WHITE = DarkThemePalette.COLOR_32;

			//usual buttons
			GlobalStyles.Button.DISABLED_COLOR_USUAL = GlobalStyles.Button.DISABLED_COLOR;
			GlobalStyles.Button.DISABLED_BORDER_COLOR_USUAL = GlobalStyles.Button.DISABLED_BORDER_COLOR;
			GlobalStyles.Button.DISABLED_TEXT_COLOR_USUAL = GlobalColors.LIGHT_SLATE_GRAY;

			//primary buttons
			GlobalStyles.Button.DISABLED_COLOR_PRIMARY = new Color(75, 86, 98);
			GlobalStyles.Button.DISABLED_BORDER_COLOR_PRIMARY = GlobalStyles.Button.DISABLED_COLOR_PRIMARY;
			GlobalStyles.Button.DISABLED_TEXT_COLOR_PRIMARY = new Color(177, 186, 198);

			// For both the enabled and hovered states, the border copies the fill assigned on the
			// line before, so each line pair has to keep that order.
			GlobalStyles.ScreeLevelButton.ENABLED_COLOR = GlobalColors.MURENA;
			GlobalStyles.ScreeLevelButton.ENABLED_BORDER_COLOR = GlobalStyles.ScreeLevelButton.ENABLED_COLOR;
			GlobalStyles.ScreeLevelButton.ENABLED_TEXT_COLOR = Color.WHITE;
			GlobalStyles.ScreeLevelButton.HOVERED_COLOR = GlobalColors.OCEAN;
			GlobalStyles.ScreeLevelButton.HOVERED_BORDER_COLOR = GlobalStyles.ScreeLevelButton.HOVERED_COLOR;
			GlobalStyles.ScreeLevelButton.HOVERED_TEXT_COLOR = Color.WHITE;

			GlobalStyles.Assertion.VALID_STATUS_COLOR = Color.decode("#375244");
			GlobalStyles.Assertion.FAILED_STATUS_COLOR = Color.decode("#532E35");
			GlobalStyles.Assertion.UNKNOWN_STATUS_COLOR = DarkThemePalette.COLOR_27;
			GlobalStyles.Assertion.FAILED_SMART_ASSERTION_VALUE_COLOR = GlobalColors.OUTRAGEOUS_ORANGE;

			//TabbedPane Control
			GlobalStyles.TabbedPaneControl.HEADER_BACKGROUND_COLOR = GlobalColors.ROCK_OIL;
			GlobalStyles.TabbedPaneControl.BACKGROUND_COLOR = GlobalColors.ROCK_OIL;
			GlobalStyles.TabbedPaneControl.FOREGROUND_COLOR = GlobalColors.CONCRETE;
			GlobalStyles.TabbedPaneControl.BORDER_COLOR = GlobalColors.DARK_GREY_PRIMING;
			GlobalStyles.TabbedPaneControl.SELECTED_BACKGROUND_COLOR = GlobalColors.BLACK_EARTH;
			GlobalStyles.TabbedPaneControl.SELECTED_FOREGROUND_COLOR = GlobalColors.WHITE;
			GlobalStyles.TabbedPaneControl.SELECTED_BORDER_COLOR = GlobalColors.LIGHT_SLATE_GRAY;
			GlobalStyles.TabbedPaneControl.DISABLED_FOREGROUND_COLOR = GlobalColors.LIGHT_SLATE_GRAY;
			// Color.darker() multiplies each RGB channel by 0.7, truncates, and keeps alpha; for
			// instance, a channel of 120 becomes 84. The disabled background is therefore derived
			// from the disabled foreground assigned just before it, whereas the light method sets
			// it to a fixed constant.
			GlobalStyles.TabbedPaneControl.DISABLED_BACKGROUND_COLOR = GlobalStyles.TabbedPaneControl.DISABLED_FOREGROUND_COLOR.darker();

			//Kafka Message Panel
			GlobalStyles.KafkaMessagePanel.HEADER_TITLE_COLOR = GlobalColors.CONCRETE;

			// RSyntaxTextArea.CARET_COLOR copies this field further down in the method, so this
			// assignment must come first.
			GlobalStyles.EDIT_CARET_COLOR = Color.WHITE;

			// The STYLES array is written slot by slot and the array object itself is not
			// replaced, so any holder of a reference to it sees the new entries. Slots 0 to 38 are
			// assigned except slot 20, which neither method writes, so it keeps its earlier value.
			// An index beyond the array's length would throw ArrayIndexOutOfBoundsException here.
			GlobalStyles.RSyntaxTextArea.STYLES[0] = DarkThemePalette.COLOR_WHITE_02;

			GlobalStyles.RSyntaxTextArea.STYLES[1] = DarkThemePalette.COLOR_GREEN_04;
			GlobalStyles.RSyntaxTextArea.STYLES[2] = DarkThemePalette.COLOR_GREEN_04;
			GlobalStyles.RSyntaxTextArea.STYLES[3] = DarkThemePalette.COLOR_RED_03;
			GlobalStyles.RSyntaxTextArea.STYLES[4] = DarkThemePalette.COLOR_ORANGE_01;
			GlobalStyles.RSyntaxTextArea.STYLES[5] = DarkThemePalette.COLOR_GRAY_01;
			GlobalStyles.RSyntaxTextArea.STYLES[6] = DarkThemePalette.COLOR_BLUE_01;
			GlobalStyles.RSyntaxTextArea.STYLES[7] = DarkThemePalette.COLOR_BLUE_01;
			GlobalStyles.RSyntaxTextArea.STYLES[8] = DarkThemePalette.COLOR_ORANGE_01;

			// Runs of consecutive slots share one palette entry: 1 and 2, 6 and 7, 9 to 12, 13 to
			// 15, and 35 to 38. The light method groups exactly the same runs, so slots in a run
			// differ only if both methods are changed.
			GlobalStyles.RSyntaxTextArea.STYLES[9] = DarkThemePalette.COLOR_29;
			GlobalStyles.RSyntaxTextArea.STYLES[10] = DarkThemePalette.COLOR_29;
			GlobalStyles.RSyntaxTextArea.STYLES[11] = DarkThemePalette.COLOR_29;
			GlobalStyles.RSyntaxTextArea.STYLES[12] = DarkThemePalette.COLOR_29;

			GlobalStyles.RSyntaxTextArea.STYLES[13] = DarkThemePalette.COLOR_MAGENTA_01;
			GlobalStyles.RSyntaxTextArea.STYLES[14] = DarkThemePalette.COLOR_MAGENTA_01;
			GlobalStyles.RSyntaxTextArea.STYLES[15] = DarkThemePalette.COLOR_MAGENTA_01;

			GlobalStyles.RSyntaxTextArea.STYLES[16] = DarkThemePalette.COLOR_CYAN_01;
			GlobalStyles.RSyntaxTextArea.STYLES[17] = DarkThemePalette.COLOR_ORANGE_01;

			GlobalStyles.RSyntaxTextArea.STYLES[18] = DarkThemePalette.COLOR_BLUE_02;

			GlobalStyles.RSyntaxTextArea.STYLES[19] = DarkThemePalette.COLOR_GRAY_01;
			GlobalStyles.RSyntaxTextArea.STYLES[21] = DarkThemePalette.COLOR_GRAY_01;

			GlobalStyles.RSyntaxTextArea.STYLES[22] = DarkThemePalette.COLOR_RED_04;
			GlobalStyles.RSyntaxTextArea.STYLES[23] = DarkThemePalette.COLOR_RED_05;
			GlobalStyles.RSyntaxTextArea.STYLES[24] = DarkThemePalette.COLOR_GRAY_01;
			GlobalStyles.RSyntaxTextArea.STYLES[25] = DarkThemePalette.COLOR_RED_04;
			GlobalStyles.RSyntaxTextArea.STYLES[26] = DarkThemePalette.COLOR_BLUE_01;
			GlobalStyles.RSyntaxTextArea.STYLES[27] = DarkThemePalette.COLOR_GREEN_01;

			GlobalStyles.RSyntaxTextArea.STYLES[28] = DarkThemePalette.COLOR_MAGENTA_01;
			GlobalStyles.RSyntaxTextArea.STYLES[29] = DarkThemePalette.COLOR_GREEN_01;
			GlobalStyles.RSyntaxTextArea.STYLES[30] = DarkThemePalette.COLOR_ORANGE_01;
			GlobalStyles.RSyntaxTextArea.STYLES[31] = DarkThemePalette.COLOR_GRAY_01;
			GlobalStyles.RSyntaxTextArea.STYLES[32] = DarkThemePalette.COLOR_CYAN_01;
			GlobalStyles.RSyntaxTextArea.STYLES[33] = DarkThemePalette.COLOR_ORANGE_02;
			GlobalStyles.RSyntaxTextArea.STYLES[34] = DarkThemePalette.COLOR_CYAN_01;
			GlobalStyles.RSyntaxTextArea.STYLES[35] = DarkThemePalette.COLOR_GREEN_03;
			GlobalStyles.RSyntaxTextArea.STYLES[36] = DarkThemePalette.COLOR_GREEN_03;
			GlobalStyles.RSyntaxTextArea.STYLES[37] = DarkThemePalette.COLOR_GREEN_03;
			GlobalStyles.RSyntaxTextArea.STYLES[38] = DarkThemePalette.COLOR_GREEN_03;

			// Three secondary-language background slots are set from brown, green and red palette
			// entries. The light method fills the same three slots with int-constructed colours.
			GlobalStyles.RSyntaxTextArea.SECONDARY_LANGUAGE_BACKGROUNDS[0] = DarkThemePalette.COLOR_BROWN_01;
			GlobalStyles.RSyntaxTextArea.SECONDARY_LANGUAGE_BACKGROUNDS[1] = DarkThemePalette.COLOR_GREEN_05;
			GlobalStyles.RSyntaxTextArea.SECONDARY_LANGUAGE_BACKGROUNDS[2] = DarkThemePalette.COLOR_RED_06;

			// The editor background follows the common background, and the caret copies
			// EDIT_CARET_COLOR from above. The current line uses the same EVENING_LAKE_WATER as
			// the table and navigator selections.
			GlobalStyles.RSyntaxTextArea.BACKGROUND_COLOR = GlobalStyles.Common.BACKGROUND_COLOR;
			GlobalStyles.RSyntaxTextArea.FOREGROUND_COLOR = DarkThemePalette.COLOR_WHITE_02;
			GlobalStyles.RSyntaxTextArea.CARET_COLOR = GlobalStyles.EDIT_CARET_COLOR;
			GlobalStyles.RSyntaxTextArea.SELECTION_COLOR = DarkThemePalette.COLOR_31;
			GlobalStyles.RSyntaxTextArea.MARK_OCCURRENCES_COLOR = DarkThemePalette.COLOR_9;
			GlobalStyles.RSyntaxTextArea.TAB_LINE_COLOR = DarkThemePalette.COLOR_WHITE_02;
			GlobalStyles.RSyntaxTextArea.SELECTED_TEXT_COLOR = DarkThemePalette.COLOR_WHITE_01;
			GlobalStyles.RSyntaxTextArea.MARGIN_LINE_COLOR = DarkThemePalette.COLOR_RED_06;
			GlobalStyles.RSyntaxTextArea.MATCHED_BRACKET_BG_COLOR = DarkThemePalette.COLOR_30;
			GlobalStyles.RSyntaxTextArea.MATCHED_BRACKET_BORDER_COLOR = DarkThemePalette.COLOR_CYAN_02;
			GlobalStyles.RSyntaxTextArea.CURRENT_LINE_COLOR = GlobalColors.EVENING_LAKE_WATER;

			GlobalStyles.RSyntaxTextArea.HYPERLINK_FG = DarkThemePalette.COLOR_BLUE_03;
			GlobalStyles.RSyntaxTextArea.DISABLED_TEXT_COLOR = DarkThemePalette.COLOR_GRAY_02;

			// The header background is COLOR_9, the same entry as the editor's mark-occurrences
			// colour. The spacing panel copies Borders.DEFAULT_COLOR, so the Borders block has to
			// run first.
			GlobalStyles.MultiConfigurationPanelHeader.BACKGROUND_COLOR = DarkThemePalette.COLOR_9;
			GlobalStyles.MultiConfigurationPanelHeader.SPACING_PANEL_COLOR = GlobalStyles.Borders.DEFAULT_COLOR;
			GlobalStyles.MultiConfigurationPanelHeader.DISABLED_LABEL_FOREGROUND_COLOR = GlobalColors.LIGHT_SLATE_GRAY;
			GlobalStyles.MultiConfigurationPanelHeader.DISABLED_LABEL_BACKGROUND_COLOR = GlobalColors.ROCK_OIL;
			GlobalStyles.MultiConfigurationPanelHeader.DISABLED_CONTAINER_BORDER_COLOR = DarkThemePalette.COLOR_20;
			GlobalStyles.MultiConfigurationPanelHeader.COMBOBOX_BORDER_COLOR = DarkThemePalette.COLOR_20;

			// The message panel copies Borders.DEFAULT_COLOR for three borders, and copies the
			// table header and selection backgrounds for both the collapsible titles and the data
			// headers. It therefore depends on the table and border blocks having run. The hovered
			// title takes Button.HOVERED_TEXT_COLOR_USUAL, a field this class never assigns.
			GlobalStyles.MultiConfigurationMessagePanel.EXTERNAL_BORDER_DEFAULT_COLOR = GlobalStyles.Borders.DEFAULT_COLOR;
			GlobalStyles.MultiConfigurationMessagePanel.EXTERNAL_BORDER_SELECTED_COLOR = GlobalColors.PARADISE_BEACH_WATER;
			GlobalStyles.MultiConfigurationMessagePanel.COLLAPSABLE_MESSAGE_PANEL_TITLE_BACKGROUND_COLOR = GlobalStyles.Table.HEADER_BACKGROUND_COLOR;
			GlobalStyles.MultiConfigurationMessagePanel.COLLAPSABLE_MESSAGE_PANEL_TITLE_SELECTED_BACKGROUND_COLOR = GlobalStyles.Table.SELECTED_BACKGROUND_COLOR;
			GlobalStyles.MultiConfigurationMessagePanel.COLLAPSABLE_MESSAGE_PANEL_TITLE_COLOR = GlobalColors.ASH;
			GlobalStyles.MultiConfigurationMessagePanel.COLLAPSABLE_MESSAGE_PANEL_HOVERED_TITLE_COLOR = GlobalStyles.Button.HOVERED_TEXT_COLOR_USUAL;
			GlobalStyles.MultiConfigurationMessagePanel.COLLAPSABLE_MESSAGE_PANEL_BORDER_COLOR = GlobalStyles.Borders.DEFAULT_COLOR;
			GlobalStyles.MultiConfigurationMessagePanel.DATA_HEADER_BACKGROUND_COLOR = GlobalStyles.Table.HEADER_BACKGROUND_COLOR;
			GlobalStyles.MultiConfigurationMessagePanel.DATA_HEADER_SELECTED_BACKGROUND_COLOR = GlobalStyles.Table.SELECTED_BACKGROUND_COLOR;
			GlobalStyles.MultiConfigurationMessagePanel.DATA_HEADER_BORDER_COLOR = GlobalStyles.Borders.DEFAULT_COLOR;
			GlobalStyles.MultiConfigurationMessagePanel.DATA_HEADER_FOREGROUND_COLOR = GlobalColors.ASH;
			GlobalStyles.MultiConfigurationMessagePanel.MESSAGE_AREA_BACKGROUND_COLOR = GlobalStyles.Common.BACKGROUND_COLOR;
			GlobalStyles.MultiConfigurationMessagePanel.MESSAGE_AREA_SELECTED_BACKGROUND_COLOR = GlobalColors.BLACK_EARTH;


			// Each log level reuses a palette entry that also colours editor syntax slots: red 03
			// for errors, green 01 for info, orange 01 for warnings and blue 01 for debug.
			GlobalStyles.LogArea.SELECTED_ITEM_BACKGROUND = GlobalColors.EVENING_LAKE_WATER;
			GlobalStyles.LogArea.ERROR_TEXT_COLOR = DarkThemePalette.COLOR_RED_03;
			GlobalStyles.LogArea.INFO_TEXT_COLOR = DarkThemePalette.COLOR_GREEN_01;
			GlobalStyles.LogArea.WARN_TEXT_COLOR = DarkThemePalette.COLOR_ORANGE_01;
			GlobalStyles.LogArea.DEBUG_TEXT_COLOR = DarkThemePalette.COLOR_BLUE_01;

			// Here each top and bottom pair gets the same value, so the tab fields carry no
			// top-to-bottom difference. The light method gives several of these pairs different
			// top and bottom colours.
			GlobalStyles.DesktopPanelStyles.SELECTED_TAB_COLOR = Color.decode("#3C4E66");
			GlobalStyles.DesktopPanelStyles.SELECTED_TAB_BOTTOM_COLOR = Color.decode("#3C4E66");
			GlobalStyles.DesktopPanelStyles.SELECTED_TAB_TEXT_COLOR = Color.WHITE;
			GlobalStyles.DesktopPanelStyles.SELECTABLE_HOVER_TOP_COLOR = GlobalColors.BLACK_EARTH;
			GlobalStyles.DesktopPanelStyles.SELECTABLE_HOVER_BOTTOM_COLOR = GlobalColors.BLACK_EARTH;
			GlobalStyles.DesktopPanelStyles.DEFAULT_DISPATCH_TOP_COLOR = GlobalColors.BLACK_EARTH;
			GlobalStyles.DesktopPanelStyles.DEFAULT_DISPATCH_BOTTOM_COLOR = GlobalColors.BLACK_EARTH;
			GlobalStyles.DesktopPanelStyles.DEFAULT_TAB_COLOR = Color.decode("#161C24");
			GlobalStyles.DesktopPanelStyles.DEFAULT_TAB_BOTTOM_COLOR = Color.decode("#161C24");
			GlobalStyles.DesktopPanelStyles.DEFAULT_TAB_HOVER_COLOR = GlobalColors.BLACK_EARTH;
			GlobalStyles.DesktopPanelStyles.DEFAULT_TAB_TEXT_COLOR = Color.WHITE;
			GlobalStyles.DesktopPanelStyles.DEFAULT_TAB_HOVER_BOTTOM_COLOR = GlobalColors.BLACK_EARTH;
			GlobalStyles.DesktopPanelStyles.BORDER_COLOR = GlobalColors.DARK_GREY_PRIMING;
			GlobalStyles.DesktopPanelStyles.TRANSACTION_LOG_TOP_PANEL_COLOR = Color.decode("#161C24");
			GlobalStyles.DesktopPanelStyles.BACKGROUND_PROGRESS_BAR_COLOR = GlobalColors.BLACK_EARTH;

			// The disabled background, border and text copy the Button disabled fields assigned
			// earlier in this method, so those lines must stay above this block.
			GlobalStyles.AddFlyoutMenu.EXPANDED_AREA_BACKGROUND_COLOR = GlobalColors.BLACK_EARTH;
			GlobalStyles.AddFlyoutMenu.BACKGROUND_COLOR = DarkThemePalette.Menu.COLOR_16;
			GlobalStyles.AddFlyoutMenu.BORDER_COLOR = DarkThemePalette.BORDER_COLOR;
			GlobalStyles.AddFlyoutMenu.CONTENT_BUTTON_BORDER_COLOR = GlobalColors.LIGHT_SLATE_GRAY;
			GlobalStyles.AddFlyoutMenu.HOVERED_BACKGROUND = GlobalColors.EVENING_LAKE_WATER;
			GlobalStyles.AddFlyoutMenu.HOVERED_TEXT_COLOR = DarkThemePalette.Menu.COLOR_21;
			GlobalStyles.AddFlyoutMenu.SEARCH_FIELD_BACKGROUND_COLOR = DarkThemePalette.Menu.COLOR_16;
			GlobalStyles.AddFlyoutMenu.SEARCH_FIELD_FOREGROUND_COLOR = DarkThemePalette.Menu.COLOR_6;
			GlobalStyles.AddFlyoutMenu.DISABLED_BACKGROUND_COLOR = GlobalStyles.Button.DISABLED_COLOR;
			GlobalStyles.AddFlyoutMenu.DISABLED_BORDER_COLOR = GlobalStyles.Button.DISABLED_BORDER_COLOR;
			GlobalStyles.AddFlyoutMenu.DISABLED_TEXT_COLOR = GlobalStyles.Button.DISABLED_TEXT_COLOR;

			// Unlike the other fields written here, this one sits directly on GlobalStyles rather
			// than in a nested holder; the light method writes it through the static import.
			GlobalStyles.readySelectorHeaderColor = Color.decode("#161C24");

			//JUndoableTextArea
			GlobalStyles.JUndoableTextArea.BACKGROUND_COLOR = DarkThemePalette.COLOR_28;
			GlobalStyles.JUndoableTextArea.DISABLED_TEXT_COLOR = DarkThemePalette.COLOR_20;
			GlobalStyles.JUndoableTextArea.BORDER_COLOR = DarkThemePalette.COLOR_20;
			GlobalStyles.JUndoableTextArea.TEXT_COLOR = DarkThemePalette.COLOR_WHITE_02;

			GlobalStyles.SecureColors.GRAY_BACKGROUND = GlobalColors.DARK_GREY_PRIMING;
			GlobalStyles.SecureColors.GRAY_FOREGROUND = GlobalColors.ASH;

			// Unselected and selected row backgrounds share one literal and one foreground here,
			// so only the highlighted row stands out. The light method gives selected rows their
			// own grey with white text.
			GlobalStyles.SVPColors.UNSELECTED_ROW_BACKGROUD = Color.decode("#263140");
			GlobalStyles.SVPColors.SELECTED_ROW_BACKGROUD = Color.decode("#263140");
			GlobalStyles.SVPColors.HIGHLIGHTED_ROW_BACKGROUD = Color.decode("#3C4E66");
			GlobalStyles.SVPColors.UNSELECTED_ROW_FOREGROUD = GlobalColors.ASH;
			GlobalStyles.SVPColors.SELECTED_ROW_FOREGROUD = GlobalColors.ASH;

			GlobalStyles.AuthFormColors.BORDER_COLOR = GlobalColors.DARK_GREY_PRIMING;
			GlobalStyles.AuthFormColors.BACKGROUND_COLOR = Color.decode("#263140");

			GlobalStyles.UserProfileColors.TITLE_FOREGROUND = GlobalColors.ASH;
			GlobalStyles.UserProfileColors.SUBTITLE_FOREGROUND = GlobalColors.ASH;

			// Pass and fail states each have a colour-blind variant, and both methods fill all
			// four. Which variant is used is decided by the code that reads these fields, not
			// here.
			GlobalStyles.Icons.DEFAULT = GlobalColors.ASH;
			GlobalStyles.Icons.HOVER = GlobalColors.AZOV_SEA;
			GlobalStyles.Icons.DISABLE = GlobalColors.LIGHT_SLATE_GRAY;
			GlobalStyles.Icons.PASS_STATE = DarkThemePalette.COLOR_GREEN_01;
			GlobalStyles.Icons.PASS_STATE_COLOR_BLIND = DarkThemePalette.COLOR_BLUE_04;
			GlobalStyles.Icons.FAIL_STATE = DarkThemePalette.COLOR_RED_07;
			GlobalStyles.Icons.FAIL_STATE_COLOR_BLIND = DarkThemePalette.COLOR_RED_08;

			// Twenty-seven numbered slots, 1 to 27, are filled in both methods. The numbers carry
			// no meaning inside this file, so when editing, match a slot's dark and light entries
			// by number.
			GlobalStyles.Icons.ThemeColorsTransformation.COLOR_TRANSFORMATION_1 = GlobalColors.BLACK_EARTH;
			GlobalStyles.Icons.ThemeColorsTransformation.COLOR_TRANSFORMATION_2 = GlobalColors.EVENING_LAKE_WATER;
			GlobalStyles.Icons.ThemeColorsTransformation.COLOR_TRANSFORMATION_3 = GlobalColors.BLACK_EARTH;
			GlobalStyles.Icons.ThemeColorsTransformation.COLOR_TRANSFORMATION_4 = GlobalColors.PARADISE_BEACH_WATER;
			GlobalStyles.Icons.ThemeColorsTransformation.COLOR_TRANSFORMATION_5 = DarkThemePalette.COLOR_21;
			GlobalStyles.Icons.ThemeColorsTransformation.COLOR_TRANSFORMATION_6 = GlobalColors.DARK_GREY_PRIMING;
			GlobalStyles.Icons.ThemeColorsTransformation.COLOR_TRANSFORMATION_7 = GlobalColors.CONCRETE;
			GlobalStyles.Icons.ThemeColorsTransformation.COLOR_TRANSFORMATION_8 = GlobalColors.PICTON_BLUE;
			GlobalStyles.Icons.ThemeColorsTransformation.COLOR_TRANSFORMATION_9 = GlobalColors.SNAKESPEAR;
			GlobalStyles.Icons.ThemeColorsTransformation.COLOR_TRANSFORMATION_10 = GlobalColors.CONCRETE;
			GlobalStyles.Icons.ThemeColorsTransformation.COLOR_TRANSFORMATION_11 = GlobalColors.LIGHT_SLATE_GRAY;
			GlobalStyles.Icons.ThemeColorsTransformation.COLOR_TRANSFORMATION_12 = GlobalColors.AZOV_SEA;
			GlobalStyles.Icons.ThemeColorsTransformation.COLOR_TRANSFORMATION_13 = GlobalColors.PICTON_BLUE;
			GlobalStyles.Icons.ThemeColorsTransformation.COLOR_TRANSFORMATION_14 = DarkThemePalette.COLOR_RED_07;
			GlobalStyles.Icons.ThemeColorsTransformation.COLOR_TRANSFORMATION_15 = GlobalColors.ROCK_OIL;
			GlobalStyles.Icons.ThemeColorsTransformation.COLOR_TRANSFORMATION_16 = GlobalColors.CONCRETE;
			GlobalStyles.Icons.ThemeColorsTransformation.COLOR_TRANSFORMATION_17 = GlobalColors.CONCRETE;
			GlobalStyles.Icons.ThemeColorsTransformation.COLOR_TRANSFORMATION_18 = GlobalColors.DARK_GREY_PRIMING;
			GlobalStyles.Icons.ThemeColorsTransformation.COLOR_TRANSFORMATION_19 = GlobalColors.TABASCO;
			GlobalStyles.Icons.ThemeColorsTransformation.COLOR_TRANSFORMATION_20 = GlobalColors.GAINSBORO;
			GlobalStyles.Icons.ThemeColorsTransformation.COLOR_TRANSFORMATION_21 = GlobalColors.AZOV_SEA;
			GlobalStyles.Icons.ThemeColorsTransformation.COLOR_TRANSFORMATION_22 = GlobalColors.BRIGHT_SKY;
			GlobalStyles.Icons.ThemeColorsTransformation.COLOR_TRANSFORMATION_23 = GlobalColors.NIVEA_LIGHT;
			GlobalStyles.Icons.ThemeColorsTransformation.COLOR_TRANSFORMATION_24 = GlobalColors.ASH;
			GlobalStyles.Icons.ThemeColorsTransformation.COLOR_TRANSFORMATION_25 = GlobalColors.FIORD;
			GlobalStyles.Icons.ThemeColorsTransformation.COLOR_TRANSFORMATION_26 = GlobalColors.BRIGHT_SKY;
			GlobalStyles.Icons.ThemeColorsTransformation.COLOR_TRANSFORMATION_27 = GlobalColors.MURENA;

			// ServiceV here is the same nested class that the light method names through its
			// explicit import.
			GlobalStyles.Icons.ServiceV.VIRT_ACTION_DEFAULT = GlobalColors.AZOV_SEA;
			GlobalStyles.Icons.ServiceV.VIRT_RESPONSE_DEFAULT = GlobalColors.ASH;
			GlobalStyles.Icons.ServiceV.VIRT_RESPONSE_SELECTED_DEFAULT = GlobalColors.ASH;

			// SwaggerHubSearchFilterComponentStyle is written only in this method.
			SwaggerHubSearchFilterComponentStyle.BORDER_COLOR = GlobalColors.LIGHT_SLATE_GRAY;
			SwaggerHubSearchFilterComponentStyle.CELL_BORDER_COLOR = GlobalColors.DARK_GREY_PRIMING;

			SwaggerHubSearchFilterComponentStyle.CARET_ICONS_COLOR = GlobalColors.ASH;
			SwaggerHubSearchFilterComponentStyle.FILTER_ICON_COLOR = GlobalColors.GAINSBORO;
			SwaggerHubSearchFilterComponentStyle.HEADER_BACKGROUND_COLOR = GlobalColors.NIVEA;
			SwaggerHubSearchFilterComponentStyle.HEADER_TEXT_COLOR = GlobalColors.SMOKE;
			SwaggerHubSearchFilterComponentStyle.SELECT_OPTIONS_COLOR = GlobalColors.CLEAR_SKY;
			SwaggerHubSearchFilterComponentStyle.TABLE_TEXT_COLOR = GlobalColors.ASH;
			SwaggerHubSearchFilterComponentStyle.WHITE_BACKGROUND = GlobalColors.BLACK_EARTH;

			// PaginationStyle is written only in this method. The light method touches neither
			// these fields nor the pagination combo box style, so they keep whatever the last dark
			// call left.
			PaginationStyle.PAGINATION_BACKGROUND_COLOR = DarkThemePalette.COLOR_27;
			PaginationStyle.PAGINATION_BORDER_COLOR = DarkThemePalette.COLOR_27;
			PaginationStyle.PAGE_LINK_ENABLE_TEXT_COLOR = DarkThemePalette.COLOR_WHITE_02;
			PaginationStyle.PAGE_NAVIGATION_LINK_HOVER_BACKGROUND_COLOR = GlobalColors.EVENING_LAKE_WATER;
			PaginationStyle.PAGE_NAVIGATION_LINK_HOVER_BORDER_COLOR = DarkThemePalette.COLOR_27;
			PaginationStyle.PAGE_LINK_HOVER_TEXT_COLOR = DarkThemePalette.COLOR_21;
			PaginationStyle.PAGE_LINK_CHECKED_BACKGROUND_COLOR = GlobalColors.EVENING_LAKE_WATER;
			PaginationStyle.PAGE_LINK_CHECKED_BORDER_COLOR = DarkThemePalette.COLOR_27;
			PaginationStyle.PAGE_LINK_CHECKED_TEXT_COLOR = DarkThemePalette.COLOR_WHITE_02;
			PaginationStyle.CARET_ICON_COLOR = DarkThemePalette.COLOR_WHITE_02;
			PaginationStyle.DISABLED_CARET_ICON_COLOR = GlobalColors.LIGHT_SLATE_GRAY;
			PaginationStyle.PAGE_NAVIGATION_LINK_DISABLE_TEXT_COLOR = GlobalColors.LIGHT_SLATE_GRAY;
			PaginationStyle.PAGE_NAVIGATION_LINK_ENABLE_TEXT_COLOR = Color.YELLOW;
			PaginationStyle.PAGE_NAVIGATION_LINK_HOVER_TEXT_COLOR = DarkThemePalette.COLOR_21;
			PaginationStyle.PAGINATION_COMBOBOX_BACKGROUND_COLOR = GlobalColors.NIVEA_LIGHT;
			PaginationStyle.PAGINATION_COMBOBOX_BORDER_COLOR = GlobalColors.LIGHT_SLATE_GRAY;
			PaginationStyle.PAGINATION_TEXT_COLOR = GlobalColors.SMOKE;
			// Each line fetches the style through getPaginationComboBoxStyle() and changes it
			// through a setter instead of assigning a field. The values come from the
			// PaginationStyle fields assigned just above, so these calls must follow them.
			GlobalStyles.getPaginationComboBoxStyle().setBackgroundColor(PaginationStyle.PAGINATION_COMBOBOX_BACKGROUND_COLOR);
			GlobalStyles.getPaginationComboBoxStyle().setBorderColor(PaginationStyle.PAGINATION_COMBOBOX_BORDER_COLOR);
			GlobalStyles.getPaginationComboBoxStyle().setFontColor(PaginationStyle.PAGINATION_TEXT_COLOR);

			// In both schemes, test results match the Common passed and error backgrounds. Here
			// this comes from repeated literals; in the light method it comes from the same
			// GlobalColors constants.
			GlobalStyles.ReadyApiStyles.Colors.TEST_PASSED = Color.decode("#375244");
			GlobalStyles.ReadyApiStyles.Colors.TEST_FAILED = Color.decode("#532E35");

			GlobalStyles.ReadyApiStyles.Colors.ENABLED_BUTTON = GlobalColors.PARADISE_BEACH_WATER;
			GlobalStyles.ReadyApiStyles.Colors.ENABLED_BUTTON_TEXT = GlobalColors.WHITE;
			GlobalStyles.ReadyApiStyles.Colors.DISABLED_BUTTON = GlobalColors.DARK_GREY_PRIMING;
			GlobalStyles.ReadyApiStyles.Colors.DISABLED_BUTTON_TEXT = GlobalColors.CONCRETE;

			// The run and stop buttons each get normal, highlighted and disabled colours, and both
			// disabled states share COLOR_20.
			GlobalStyles.ReadyApiStyles.Colors.EDITOR_RUN_BUTTON_COLOR = DarkThemePalette.COLOR_GREEN_01;
			GlobalStyles.ReadyApiStyles.Colors.EDITOR_RUN_BUTTON_HIGHLIGHTED_COLOR = DarkThemePalette.COLOR_GREEN_02;
			GlobalStyles.ReadyApiStyles.Colors.EDITOR_RUN_BUTTON_DISABLED_COLOR = DarkThemePalette.COLOR_20;

			GlobalStyles.ReadyApiStyles.Colors.EDITOR_STOP_BUTTON_COLOR = DarkThemePalette.COLOR_RED_01;
			GlobalStyles.ReadyApiStyles.Colors.EDITOR_STOP_BUTTON_HIGHLIGHTED_COLOR = DarkThemePalette.COLOR_RED_02;
			GlobalStyles.ReadyApiStyles.Colors.EDITOR_STOP_BUTTON_DISABLED_COLOR = DarkThemePalette.COLOR_20;

			// load test
			GlobalStyles.LoadTest.MID_BACKGROUND_COLOR = GlobalStyles.Common.BACKGROUND_DISABLED_COLOR;
			GlobalStyles.LoadTest.UNSELECTED_TOP_COLOR = GlobalColors.NIVEA;
			GlobalStyles.LoadTest.COMPONENT_BACKGROUND_COLOR = GlobalColors.ROCK_OIL;
			GlobalStyles.LoadTest.TOP_PANEL_ACTIVE_COLOR = GlobalColors.ROCK_OIL;
			GlobalStyles.LoadTest.PICKER_BACKGROUND_COLOR = GlobalColors.SMOOTH_DARK;

			GlobalStyles.LoadTest.SELECTED_MONITOR_BACKGROUND_COLOR = GlobalColors.EVENING_LAKE_WATER;

			GlobalStyles.EnvironmentList.HOVERED_ROW_BACKGROUND_COLOR = GlobalColors.HEALING_CLAY;

			// In this scheme the hover text is a fixed constant. The light method copies
			// Button.HOVERED_COLOR_DARK, a field this class never assigns.
			MainToolbarStyle.HOVERED_TEXT_COLOR = GlobalColors.AZOV_SEA;

			// Dark values are constants here. In the light method the tab colours copy the
			// DesktopPanelStyles fields, which makes that block order-dependent.
			VirtSetupViewStyles.CONFIGURATION_PANEL_BACKGROUND_COLOR = GlobalColors.BLACK_EARTH;
			VirtSetupViewStyles.TAB_ITEM_TOP_COLOR = GlobalColors.NIVEA;
			VirtSetupViewStyles.TAB_ITEM_BOTTOM_COLOR = GlobalColors.NIVEA;
			VirtSetupViewStyles.TAB_ITEM_HOVER_TOP_COLOR = GlobalColors.BLACK_EARTH;
			VirtSetupViewStyles.TAB_ITEM_HOVER_BOTTOM_COLOR = GlobalColors.BLACK_EARTH;
			VirtSetupViewStyles.ROUTE_TO_FIELD_BORDER_COLOR = GlobalColors.LIGHT_SLATE_GRAY;
			VirtSetupViewStyles.ROUTE_TO_FIELD_BACKGROUND = GlobalColors.NIVEA;
			VirtSetupViewStyles.SEARCH_FIELD_BORDER_COLOR = GlobalColors.LIGHT_SLATE_GRAY;
			VirtSetupViewStyles.VIRT_TABLE_HEADER_TEXT_COLOR = GlobalColors.SMOKE;
			VirtSetupViewStyles.VIRT_TABLE_HEADER_BACKGROUND = GlobalColors.SMOOTH_DARK;
			VirtSetupViewStyles.VIRT_ACTIONS_TEXT_COLOR = GlobalColors.AZOV_SEA;
			VirtSetupViewStyles.VIRT_RESPONSE_BACKGROUND = GlobalColors.NIVEA;
			VirtSetupViewStyles.VIRT_SELECTED_RESPONSE_BACKGROUND = GlobalColors.MURENA;
			VirtSetupViewStyles.VIRT_RESPONSE_TEXT_COLOR = GlobalColors.ASH;
			VirtSetupViewStyles.VIRT_SELECTED_RESPONSE_TEXT_COLOR = GlobalColors.ASH;
			// Both methods read the same "Dialog.background.color" key, which gives null if the
			// installed theme does not define it. Both border fields copy
			// Common.BACKGROUND_DISABLED_COLOR.
			GlobalStyles.Onboarding.PAINT_COLOR = UIManager.getColor("Dialog.background.color");
			GlobalStyles.Onboarding.POPUP_BORDER_COLOR = GlobalStyles.Common.BACKGROUND_DISABLED_COLOR;
			GlobalStyles.Onboarding.MESSAGE_BORDER_COLOR = GlobalStyles.Common.BACKGROUND_DISABLED_COLOR;
			// ImportApiDefinitionStyle is written only in this method.
			ImportApiDefinitionStyle.MAIN_PANEL_BACKGROUND = GlobalColors.NIVEA_LIGHT;
			ImportApiDefinitionStyle.BUTTONS_PANEL_BACKGROUND = GlobalColors.NIVEA_LIGHT;
			ImportApiDefinitionStyle.TABS_PANEL_BACKGROUND = GlobalColors.NIVEA_LIGHT;
			ImportApiDefinitionStyle.SEARCH_FIELD_BACKGROUND = GlobalColors.SMOOTH_DARK;
			ImportApiDefinitionStyle.SEARCH_FIELD_DEFAULT_BORDER_COLOR = GlobalColors.DARK_GREY_PRIMING;
			ImportApiDefinitionStyle.SEARCH_FIELD_HOVER_BORDER_COLOR = GlobalColors.PARADISE_BEACH_WATER;
			ImportApiDefinitionStyle.MAIN_PANEL_FOREGROUND = GlobalColors.ASH;

			// dialog tabbed pane ui
			DialogTabbedPaneUIStyle.TAB_BACKGROUND = GlobalColors.BLACK_EARTH;
			DialogTabbedPaneUIStyle.ACTIVE_TAB_BACKGROUND = GlobalColors.NIVEA_LIGHT;
			DialogTabbedPaneUIStyle.TAB_BORDER_COLOR = GlobalColors.DARK_GREY_PRIMING;
			DialogTabbedPaneUIStyle.ACTIVE_TAB_BORDER_COLOR = GlobalColors.LIGHT_SLATE_GRAY;

			// PreferenceStyle is written only in this method.
			PreferenceStyle.BORDER_COLOR = GlobalColors.DARK_GREY_PRIMING;
			PreferenceStyle.SELECTED_BORDER_COLOR = GlobalColors.LIGHT_SLATE_GRAY;
			PreferenceStyle.MAIN_PANEL_BACKGROUND = GlobalColors.NIVEA_LIGHT;
			PreferenceStyle.SEARCH_FIELD_BACKGROUND = GlobalColors.SMOOTH_DARK;
			PreferenceStyle.SEARCH_FIELD_DEFAULT_BORDER_COLOR = GlobalColors.DARK_GREY_PRIMING;
			PreferenceStyle.LEFT_PANEL_BACKGROUND = GlobalColors.BLACK_EARTH;
			PreferenceStyle.SEPARATOR_COLOR = GlobalColors.LONDON_RAIN;
			PreferenceStyle.SELECTED_ITEM_COLOR = GlobalColors.EVENING_LAKE_WATER;
			PreferenceStyle.DESELECTED_ITEM_COLOR = GlobalColors.NIVEA_LIGHT;
			PreferenceStyle.TITLE_FOREGROUND = GlobalColors.CONCRETE;
			PreferenceStyle.USUAL_FOREGROUND = GlobalColors.ASH;
			PreferenceStyle.BUTTON_ENABLED_COLOR = GlobalColors.NIVEA_LIGHT;
			PreferenceStyle.BUTTON_ENABLED_BORDER_COLOR = GlobalColors.SMOKE;
			PreferenceStyle.BUTTON_ENABLED_TEXT_COLOR = GlobalColors.ASH;
			PreferenceStyle.BUTTON_HOVERED_COLOR = GlobalColors.EVENING_LAKE_WATER;
			PreferenceStyle.BUTTON_HOVERED_BORDER_COLOR = GlobalColors.ASH;
			PreferenceStyle.BUTTON_HOVERED_TEXT_COLOR = GlobalColors.ASH;

			// HintTextFieldStyle is written only in this method.
			HintTextFieldStyle.TEXT_FIELD_HINT_COLOR = GlobalColors.CONCRETE;

			//primary buttons
			GlobalStyles.Button.HOVERED_COLOR_PRIMARY = GlobalColors.OCEAN;
			GlobalStyles.Button.HOVERED_BORDER_COLOR_PRIMARY = GlobalColors.OCEAN;
			GlobalStyles.Button.HOVERED_TEXT_COLOR_PRIMARY = GlobalColors.WHITE;

			GlobalStyles.Button.HOVERED_DESKTOP_BUTTON_BORDER = GlobalColors.EVENING_LAKE_WATER;

			// COLOR_30 is also the matched-bracket background and the hovered white button colour,
			// so the selected coverage row shares that shade.
			CoverageColors.MESSAGE_COVERAGE = DarkThemePalette.COLOR_GREEN_05; // WHole message
			CoverageColors.ASSERTION_COVERAGE = DarkThemePalette.COLOR_GREEN_01; // Message with assertion label
			CoverageColors.NO_COVERAGE = DarkThemePalette.COLOR_RED_06; // No assertion
			CoverageColors.SELECTED_BACKGROUND = DarkThemePalette.COLOR_30;
			CoverageColors.FONT_COLOR = DarkThemePalette.COLOR_WHITE_02;
			CoverageColors.NO_ELEMENTS_FG = DarkThemePalette.COLOR_20;

			GlobalStyles.Dialog.DIALOG_BACKGROUND_COLOR = GlobalColors.NIVEA_LIGHT;
			GlobalStyles.Dialog.DIALOG_BORDER_COLOR = GlobalColors.DARK_GREY_PRIMING;
			GlobalStyles.Dialog.DIALOG_INFO_ICON_COLOR = GlobalColors.CONCRETE;


			// The background comes from VirtSetupViewStyles.VIRT_PANEL_BACKGROUND_COLOR, a field
			// this class never writes. The light method feeds the same style object from the combo
			// box fields assigned earlier.
			GlobalStyles.getServiceVSetupViewComboBoxStyle().setBackgroundColor(VirtSetupViewStyles.VIRT_PANEL_BACKGROUND_COLOR);
			GlobalStyles.getServiceVSetupViewComboBoxStyle().setBorderColor(GlobalColors.LIGHT_SLATE_GRAY);

			GlobalStyles.Button.EXTERNAL_LINK_COLOR = GlobalColors.CLEAR_SKY;

			GlobalStyles.FeatureSlideStyle.SLIDE_OPAQUE_COLOR = GlobalColors.BLACK_EARTH;
			GlobalStyles.FeatureSlideStyle.SLIDE_BORDER = GlobalColors.CONCRETE;
			// The inside button border and the selected tab background copy BACKGROUND from this
			// first line. The outside border is read from getDefaultBorderColor(), after the
			// setter at the top of the method.
			GlobalStyles.FormDialog.BACKGROUND = GlobalColors.NIVEA_LIGHT;
			GlobalStyles.FormDialog.SECONDARY_BACKGROUND = DarkThemePalette.COLOR_7;
			GlobalStyles.FormDialog.BUTTONS_OUTSIDE_BORDER_COLOR = GlobalStyles.getDefaultBorderColor();
			GlobalStyles.FormDialog.BUTTONS_INSIDE_BORDER_COLOR = GlobalStyles.FormDialog.BACKGROUND;
			GlobalStyles.FormDialog.TAB_BACKGROUND_COLOR = DarkThemePalette.COLOR_2;
			GlobalStyles.FormDialog.SELECTED_TAB_BACKGROUND_COLOR = GlobalStyles.FormDialog.BACKGROUND;
			GlobalStyles.FormDialog.BORDER_COLOR = DarkThemePalette.COLOR_20;
			GlobalStyles.FormDialog.HOVERED_BORDER_COLOR = DarkThemePalette.COLOR_WHITE_02;

			// Each navigator icon entry has a dark and a light form, for both the default and the
			// disabled state. These fields are also written in the light method.
			GlobalStyles.Icons.NAVIGATOR_DEFAULT_DARK_COLOR = DarkThemePalette.COLOR_20;
			GlobalStyles.Icons.NAVIGATOR_DEFAULT_DARK_ONE_COLORED_ICON_COLOR = GlobalColors.CONCRETE;
			GlobalStyles.Icons.NAVIGATOR_DEFAULT_LIGHT_COLOR = GlobalColors.WHITE;
			GlobalStyles.Icons.NAVIGATOR_DISABLED_DARK_COLOR = GlobalColors.DARK_GREY_PRIMING;
			GlobalStyles.Icons.NAVIGATOR_DISABLED_LIGHT_COLOR = GlobalColors.SMOKE;


			GlobalStyles.Icons.NAVIGATOR_ANIMATED_ICON_ACCENT_COLOR = GlobalColors.CONCRETE;
			GlobalStyles.Icons.NAVIGATOR_ANIMATED_ICON_NON_ACCENT_COLOR = GlobalColors.DARK_GREY_PRIMING;

			// The warning background repeats the warning panel background set at the top,
			// HAWAIIAN_TAN. The success background is the same KILLARNEY used for added rows in
			// file changes.
			AccountNotificationStyle.WARNING_BACKGROUND_COLOR = GlobalColors.HAWAIIAN_TAN;
			AccountNotificationStyle.SUCCESS_BACKGROUND_COLOR = GlobalColors.KILLARNEY;

			SimpleTextAreaStyle.BACKGROUND_COLOR = GlobalColors.SMOOTH_DARK;
			SimpleTextAreaStyle.BACKGROUND_DISABLED_COLOR = GlobalColors.NIVEA_LIGHT;
			SimpleTextAreaStyle.BORDER_COLOR = GlobalColors.ASH;
			SimpleTextAreaStyle.BORDER_DISABLED_COLOR = GlobalColors.DARK_GREY_PRIMING;
			SimpleTextAreaStyle.FOREGROUND_COLOR = GlobalColors.LIGHT_SLATE_GRAY;
			SimpleTextAreaStyle.FOREGROUND_DISABLED_COLOR = GlobalColors.LIGHT_SLATE_GRAY;

			TextPaneStyle.SIMPLE_BACKGROUND_COLOR = GlobalColors.BLACK_EARTH;
			TextPaneStyle.SIMPLE_FOREGROUND_COLOR = GlobalColors.ASH;

			JLabelStyle.FOREGROUND_COLOR = GlobalColors.CONCRETE;
			JLabelStyle.FOREGROUND_DISABLED_COLOR = GlobalColors.LIGHT_SLATE_GRAY;

			// Enabled and disabled values are identical for every pair in this block, in this
			// method and in the light one.
			FilledRoundLabelStyle.BACKGROUND_COLOR = GlobalColors.NIVEA_LIGHT;
			FilledRoundLabelStyle.BACKGROUND_DISABLED_COLOR = GlobalColors.NIVEA_LIGHT;
			FilledRoundLabelStyle.BORDER_COLOR = GlobalColors.INDEPENDENCE;
			FilledRoundLabelStyle.BORDER_DISABLED_COLOR = GlobalColors.INDEPENDENCE;
			FilledRoundLabelStyle.FOREGROUND_COLOR = GlobalColors.ASH;
			FilledRoundLabelStyle.FOREGROUND_DISABLED_COLOR = GlobalColors.ASH;

			// Only these two Toolbar fields are written by either method. The light method later
			// copies other Toolbar fields into the merge-conflict buttons.
			GlobalStyles.Toolbar.ENABLED_BORDER_COLOR = GlobalColors.SLATE_GRAY;
			GlobalStyles.Toolbar.LOWER_BORDER_COLOR = GlobalColors.INDEPENDENCE;

			ReleaseNotesStyle.BORDER_COLOR = GlobalColors.LIGHT_SLATE_GRAY;

			GetDataWizardStyle.PROJECT_NAME_COLOR = GlobalColors.ASH;
			GetDataWizardStyle.PANE_BORDER_COLOR = GlobalColors.LONDON_RAIN;
			GetDataWizardStyle.SPLIT_PANE_TITLE_COLOR = GlobalColors.CONCRETE;
			GetDataWizardStyle.SELECTED_BACKGROUND_COLOR = GlobalColors.MURENA;
			GetDataWizardStyle.SELECTED_FOREGROUND_COLOR = GlobalColors.WHITE;
			GetDataWizardStyle.UNSELECTED_TITLE_FOREGROUND_COLOR = GlobalColors.CONCRETE;
			GetDataWizardStyle.UNSELECTED_PROPERTY_FOREGROUND_COLOR = GlobalColors.ASH;
			GetDataWizardStyle.SEARCH_COMPONENT_BACKGROUND_COLOR = GlobalColors.SMOOTH_DARK;
			GetDataWizardStyle.SEARCH_COMPONENT_BORDER_COLOR = GlobalColors.DARK_GREY_PRIMING;
			GetDataWizardStyle.PROPERTY_BORDER_COLOR = GlobalColors.LONDON_RAIN;

			// This copies TextField.ENABLED_COLOR from near the top of the method, so the
			// discovery table background follows the text field colour.
			DiscoveryProxyViewStyle.TABLE_BACKGROUND = GlobalStyles.TextField.ENABLED_COLOR;

			DiscoveryTransactionViewStyle.HEADER_TABLE_HEADER_BACKGROUND = GlobalColors.SMOOTH_DARK;
			ModalDialogStyle.BACKGROUND_COLOR = GlobalColors.NIVEA_LIGHT;
			ModalDialogStyle.BORDER_COLOR = GlobalColors.LONDON_RAIN;
			GitDialogStyle.BACKGROUND_COLOR = GlobalColors.NIVEA_LIGHT;
			GitDialogStyle.SECONDARY_BACKGROUND_COLOR = GlobalColors.BLACK_EARTH;
			GitDialogStyle.BORDER_COLOR = GlobalColors.LONDON_RAIN;
			GitDialogStyle.SECONDARY_BORDER_COLOR = GlobalColors.LIGHT_SLATE_GRAY;
			GitDialogStyle.LIST_BACKGROUND_COLOR = GlobalColors.SMOOTH_DARK;
			GitDialogStyle.SEPARATOR_COLOR = GlobalColors.LONDON_RAIN;

			// The hex viewer border copies Borders.DEFAULT_COLOR, so it must run after the Borders
			// block.
			HexViewerStyle.HEADER_BACKGROUND = GlobalColors.NIVEA;
			HexViewerStyle.CHAR_POSITION_TEXT_COLOR = GlobalColors.ASH;
			HexViewerStyle.BORDER = GlobalStyles.Borders.DEFAULT_COLOR;
			HexViewerStyle.CONTENT_FOREGROUND = GlobalColors.ASH;
			HexViewerStyle.CONTENT_BACKGROUND = GlobalColors.NIVEA_LIGHT;
			HexViewerStyle.ALTERNATIVE_CONTENT_BACKGROUND = GlobalColors.NIVEA;
			HexViewerStyle.SELECTION_CONTENT_BACKGROUND = GlobalColors.MURENA;

			// TitleBarStyle uses lower-camel field names, unlike the other holders. The inactive
			// background copies the active one assigned on the line before. The close button's
			// hover background is RED in both schemes.
			TitleBarStyle.closeButtonIconDefaultColor = GlobalColors.SNOW_WHITE_COLOR;
			TitleBarStyle.closeButtonIconHoveredColor = GlobalColors.WHITE;
			TitleBarStyle.closeButtonIconDisabledColor = GlobalColors.GAINSBORO;
			TitleBarStyle.backgroundColor = GlobalColors.NILE_BLUE;
			TitleBarStyle.inactiveBackgroundColor = TitleBarStyle.backgroundColor;
			TitleBarStyle.foregroundColor = GlobalColors.SNOW_WHITE_COLOR;
			TitleBarStyle.inactiveForegroundColor = GlobalColors.GAINSBORO;

			TitleBarStyle.closeButtonBackgroundHoveredColor = GlobalColors.RED;
			TitleBarStyle.buttonBackgroundHoveredColor = GlobalColors.PACIFIC_BLUE;

			TitleBarStyle.inactiveBorderColor = GlobalColors.DARK_GREY_PRIMING;
			TitleBarStyle.borderColor = GlobalColors.LIGHT_SLATE_GRAY;

			TitleBarStyle.buttonIconDefaultColor = GlobalColors.SNOW_WHITE_COLOR;
			TitleBarStyle.buttonIconHoveredColor = GlobalColors.WHITE;
			TitleBarStyle.buttonIconDisabledColor = GlobalColors.GAINSBORO;

			FontChooserStyle.DIALOG_BACKGROUND_COLOR = GlobalColors.SMOOTH_DARK;

			//BEGIN - Checkbox styles
			GlobalStyles.CheckBoxes.DEFAULT_COLOR = GlobalColors.CONCRETE;
			GlobalStyles.CheckBoxes.HOVERED_COLOR = GlobalColors.MOUNT_LAKE_MOSS;
			GlobalStyles.CheckBoxes.DISABLED_COLOR = GlobalColors.LIGHT_SLATE_GRAY;
			GlobalStyles.CheckBoxes.DEFAULT_SELECTED_COLOR = GlobalColors.PARADISE_BEACH_WATER;
			GlobalStyles.CheckBoxes.DEFAULT_SELECTED_FONT_COLOR = GlobalColors.WHITE;
			GlobalStyles.CheckBoxes.HOVERED_SELECTED_COLOR = GlobalColors.MOUNT_LAKE_MOSS;
			GlobalStyles.CheckBoxes.HOVERED_SELECTED_FONT_COLOR = GlobalColors.WHITE;
			GlobalStyles.CheckBoxes.DISABLED_SELECTED_COLOR = GlobalColors.LIGHT_SLATE_GRAY;
			GlobalStyles.CheckBoxes.DISABLED_SELECTED_FONT_COLOR = GlobalColors.WHITE;
			//END - Checkbox styles

			AssertionDialogStyle.HEADER_LABEL_COLOR = GlobalColors.CONCRETE;
			AssertionDialogStyle.CATEGORY_LIST_BORDER_COLOR = GlobalColors.DARK_GREY_PRIMING;
			AssertionDialogStyle.CATEGORY_LIST_SELECTED_ITEM_BORDER_COLOR = GlobalColors.LIGHT_SLATE_GRAY;
			AssertionDialogStyle.CATEGORY_LIST_BACKGROUND_COLOR = GlobalColors.NIVEA_LIGHT;
			AssertionDialogStyle.CATEGORY_LIST_SELECTED_BACKGROUND_COLOR = GlobalColors.EVENING_LAKE_WATER;
			AssertionDialogStyle.ASSERTION_PANEL_BACKGROUND_COLOR = GlobalColors.NIVEA_LIGHT;
			AssertionDialogStyle.ASSERTION_PANEL_SELECTED_BACKGROUND_COLOR = GlobalColors.EVENING_LAKE_WATER;
			AssertionDialogStyle.ASSERTION_PANEL_BORDER_COLOR = GlobalColors.EVENING_LAKE_WATER;
			AssertionDialogStyle.ASSERTION_PANEL_SELECTED_BORDER_COLOR = GlobalColors.PARADISE_BEACH_WATER;
			AssertionDialogStyle.ASSERTION_PANEL_DESCRIPTION_COLOR = GlobalColors.SMOKE;
			AssertionDialogStyle.RIGHT_PANEL_BACKGROUND_COLOR = GlobalColors.BLACK_EARTH;
			AssertionDialogStyle.HOVERED_BACKGROUND_COLOR = GlobalColors.HEALING_CLAY;
			AssertionDialogStyle.SCROLLBAR_THUMB_COLOR = GlobalColors.LIGHT_SLATE_GRAY;
			AssertionDialogStyle.SCROLLBAR_TRACK_COLOR = GlobalColors.DARK_GREY_PRIMING;

			// Deleted rows reuse CROWN_OF_THORNS, the same constant as the error panel background
			// set at the top.
			ViewableFileChangeStyle.DELETED_ROW_HIGHLIGHT_COLOR = GlobalColors.CROWN_OF_THORNS;
			ViewableFileChangeStyle.ADDED_ROW_HIGHLIGHT_COLOR = GlobalColors.KILLARNEY;

			AddTileDialogStyle.SELECTED_TILE_BACKGROUND_COLOR = GlobalColors.HEALING_CLAY;
			AddTileDialogStyle.SELECTED_TILE_BORDER_COLOR = GlobalColors.MURENA;

			//Merge Conflict
			MergeConflictTreeProperties.LOCAL_CONFLICT_ROW_BACKGROUND_COLOR = GlobalColors.METALLIC_BLUE;
			MergeConflictTreeProperties.BASE_CONFLICT_ROW_BACKGROUND_COLOR = GlobalColors.NIVEA_LIGHT;
			MergeConflictTreeProperties.REMOTE_CONFLICT_ROW_BACKGROUND_COLOR = GlobalColors.ENGLISH_VIOLET;
			MergeConflictTreeProperties.FOREGROUND_COLOR = GlobalColors.ASH;
			MergeConflictTreeProperties.HOVER_FOREGROUND_COLOR = MergeConflictTreeProperties.FOREGROUND_COLOR;
			MergeConflictTreeProperties.SELECTED_ROW_FOREGROUND_COLOR = MergeConflictTreeProperties.FOREGROUND_COLOR;
			MergeConflictTreeProperties.INACTIVE_SELECTED_ROW_FOREGROUND_COLOR = MergeConflictTreeProperties.FOREGROUND_COLOR;
			MergeConflictTreeProperties.RESULT_ADDED_ROW_BACKGROUND_COLOR = GlobalColors.EUCALYPTUS;
			MergeConflictTreeProperties.RESULT_REMOVED_ROW_BACKGROUND_COLOR = GlobalColors.ALIZARIN_CRIMSON;
			MergeConflictTreeProperties.SELECTED_ROW_BORDER_COLOR = GlobalColors.GAINSBORO;
			MergeConflictTreeProperties.INACTIVE_SELECTED_ROW_BORDER_COLOR = GlobalColors.LIGHT_SLATE_GRAY;

			MergeConflictsDialogProperties.TREE_ACTION_PANEL_BORER_COLOR = GlobalColors.LIGHT_SLATE_GRAY;
			MergeConflictsDialogProperties.DEFAULT_BORDER_COLOR = GlobalColors.DARK_GREY_PRIMING;
			MergeConflictsDialogProperties.TREES_PANEL_BACKGROUND = GlobalColors.NIVEA_LIGHT;
			MergeConflictsDialogProperties.DIALOG_ACTION_PANEL_BACKGROUND = GlobalColors.NIVEA_LIGHT;
			MergeConflictsDialogProperties.DIALOG_ACTION_PANEL_LABEL_TEXT_COLOR = GlobalColors.ASH;

			// Here the merge button colours are constants. The light method copies them from
			// Toolbar fields instead.
			MergeConflictsButtonStyle.enabledColor = GlobalColors.NIVEA_LIGHT;
			MergeConflictsButtonStyle.enabledBorderColor = GlobalColors.DARK_GREY_PRIMING;
			MergeConflictsButtonStyle.enabledTextColor = GlobalColors.ASH;
			MergeConflictsButtonStyle.hoveredColor = GlobalColors.HEALING_CLAY;
			MergeConflictsButtonStyle.hoveredBorderColor = GlobalColors.DARK_GREY_PRIMING;
			MergeConflictsButtonStyle.hoveredTextColor = GlobalColors.ASH;
			MergeConflictsButtonStyle.disabledColor = GlobalColors.BLACK_EARTH;
			MergeConflictsButtonStyle.disabledBorderColor = GlobalColors.DARK_GREY_PRIMING;
			MergeConflictsButtonStyle.disabledTextColor = GlobalColors.DARK_GREY_PRIMING;

			// IntegrationPanelStyle is the last holder written in both methods, and its entries do
			// not depend on any earlier line.
			IntegrationPanelStyle.TILE_BACKGROUND = GlobalColors.NIVEA_LIGHT;
			IntegrationPanelStyle.RIGHT_PANEL_BACKGROUND = GlobalColors.ROCK_OIL;
			IntegrationPanelStyle.LEFT_PANEL_BACKGROUND = GlobalColors.BLACK_EARTH;
			IntegrationPanelStyle.SEARCH_FIELD_BACKGROUND_COLOR = GlobalColors.NIVEA;
			IntegrationPanelStyle.SECTION_TITLE_COLOR = GlobalColors.CONCRETE;
			IntegrationPanelStyle.TEXT_COLOR = GlobalColors.ASH;
			IntegrationPanelStyle.OFFLINE_PANEL_TEXT_COLOR = GlobalColors.CONCRETE;
		}
	}

	/**
	 * This is the light counterpart of the dark method and writes most of the same fields through
	 * the static import. It draws on DefaultThemePalette, GlobalColors and inline RGB literals,
	 * and relies more on getters such as defaultBorderColor(), defaultPanelBackgroundColor() and
	 * defaultSelectedColor(). The setter calls at its top therefore have to run before those
	 * reads.
	 */
	private static void applyLightResets() {
		// These are the same two UIManager keys the dark method reads, so these two values follow
		// the installed theme in both schemes; a missing key leaves null.
		GlobalStyles.setDefaultBorderColor(UIManager.getColor("global.styles.border"));
		GlobalStyles.setDefaultPanelBackgroundColor(UIManager.getColor("global.styles.background"));
		GlobalStyles.setDefaultDisabledBackgroundColor(new Color(245, 245, 245));
		// This reads the panel background back through the getter right after the setter above, so
		// the header panel follows the theme's background key.
		GlobalStyles.setHeaderPanelBackgroundColor(GlobalStyles.getDefaultPanelBackgroundColor());

		GlobalStyles.setEmptyPanelBackgroundColor(Color.WHITE);
		GlobalStyles.setActiveBackgroundColor(new Color(255, 251, 221));

		GlobalStyles.setToolbarBackgroundColor(GlobalColors.SNOW_WHITE_COLOR);
		GlobalStyles.setDefaultFontColor(Color.BLACK);
		GlobalStyles.setDefaultSelectedColor(new Color(154, 230, 255));
		GlobalStyles.setDefaultUnselectedTopColor(new Color(240, 250, 254));
		GlobalStyles.setDefaultUnselectedBottomColor(new Color(224, 244, 252));

		GlobalStyles.setInfoPanelBackgroundColor(GlobalColors.POLAR);
		GlobalStyles.setWarningPanelBackgroundColor(GlobalColors.PEACH_CREAM);
		GlobalStyles.setErrorPanelBackgroundColor(GlobalColors.VANILLA_ICE);

		// In this scheme many later fields copy the white common background: TextField and
		// ComboBox enabled, the table background, the wizard backgrounds, the message area, the
		// flyout search field and the FormDialog secondary background.
		Common.BACKGROUND_COLOR = Color.WHITE;
		Common.ALTERNATIVE_BACKGROUND_COLOR = Color.WHITE;
		Common.ERROR_BACKGROUND_COLOR = GlobalColors.POMEGRANATE;
		Common.ERROR_TEXT_COLOR = GlobalColors.WHITE;
		Common.PASSED_BACKGROUND_COLOR = GlobalColors.AGAVA;
		Common.PASSED_TEXT_COLOR = GlobalColors.WHITE;
		// The hover literal repeats in Table.HOVERED_BACKGROUND_COLOR and
		// Button.HOVERED_COLOR_WHITE. The selected-panel literal repeats in the tree node hover
		// and the hovered white button. Each repeat is a separate decode call.
		Common.BACKGROUND_HOVERED_COLOR = Color.decode("#EAF7F9");
		Common.BACKGROUND_SELECTED_COLOR = Color.decode("#D9EEF1");
		Common.BACKGROUND_SELECTED_PANEL_COLOR = Color.decode("#EBFAFC");
		// MultiConfigurationPanelHeader later copies this for its disabled label background.
		Common.BACKGROUND_DISABLED_COLOR = GlobalColors.ASH;

		// The automation description, the hovered white button text, the flyout search foreground
		// and the desktop tab texts copy this field further down.
		Common.ENABLED_TEXT_COLOR = GlobalColors.BLACK_EARTH;
		Common.SOAPUI_THEME_BACKGROUND_COLOR = new Color(240, 240, 240);
		Common.INSPECTOR_HEADER_BACKGROUND = new Color(255, 255, 255);
		Common.TEXT_FIELD_BACKGROUND = Color.WHITE;
		Common.EXTERNAL_LINK_FOREGROUND = new Color(0, 89, 168);
		Common.BORDER_COLOR_SELECTED = GlobalColors.LIGHT_SLATE_GRAY;
		Common.GET_DATA_SELECTOR_BACKGROUND = GlobalColors.GET_DATA_SELECTOR_LIGHT;
		Common.LIGHT_BORDER_COLOR = GlobalColors.GAINSBORO;

		Text.HEADER_COLOR = Color.decode("#707070");

		Dialog.DARK_BACKGROUND_COLOR = GlobalColors.SNOW_WHITE_COLOR;

		Button.ENABLED_COLOR_USUAL = Color.WHITE;
		Button.HOVERED_DESKTOP_BUTTON_BORDER = GlobalColors.SMOKE;

		// TextField.ENABLED_COLOR is the only TextField field this method writes.
		TextField.ENABLED_COLOR = Common.BACKGROUND_COLOR;

		ModalDialogTextFieldStyle.ENABLED_COLOR = Color.WHITE;
		ModalDialogTextFieldStyle.BORDER_COLOR = DefaultThemePalette.COLOR_GRAY_06;
		ModalDialogTextFieldStyle.BORDER_COLOR_ACTIVE = DefaultThemePalette.COLOR_GRAY_09;

		// This is the same ComboBox.* key list as the dark method, read from whatever theme is
		// installed. The hover copies and the enabled background follow the same pattern as in the
		// dark method.
		ComboBox.TEXT_COLOR = UIManager.getColor("ComboBox.text");
		ComboBox.DISABLED_TEXT_COLOR = UIManager.getColor("ComboBox.disabledText");
		ComboBox.FOREGROUND_COLOR = UIManager.getColor("ComboBox.foreground");
		ComboBox.FOREGROUND_HOVERED_COLOR = ComboBox.TEXT_COLOR;
		ComboBox.ENABLED_COLOR = Common.BACKGROUND_COLOR;
		ComboBox.DISABLED_BACKGROUND_COLOR = UIManager.getColor("ComboBox.disabledBackground");
		ComboBox.BACKGROUND_HOVERED_COLOR = ComboBox.ENABLED_COLOR;
		ComboBox.TABLE_COMBOBOX_BACKGROUND_HOVERED_COLOR = ComboBox.ENABLED_COLOR;

		ComboBox.HOVERED_COLOR = UIManager.getColor("ComboBox.Popup.hoverBackground");
		ComboBox.SELECTED_COLOR = UIManager.getColor("ComboBox.selectionBackground");
		ComboBox.BORDER_COLOR = UIManager.getColor("ComboBox.borderColor");
		ComboBox.DISABLED_BORDER_COLOR = UIManager.getColor("ComboBox.disabledBorderColor");
		ComboBox.BORDER_COLOR_ACTIVE = UIManager.getColor("ComboBox.focusedBorderColor");
		// Fonts.LIGHT_COLOR is copied later into the Kafka panel header title, so it must be set
		// before that line.
		Fonts.REGULAR_COLOR = Color.BLACK;
		Fonts.REGULAR_LABEL_COLOR = Color.BLACK;
		Fonts.LIGHT_COLOR = GlobalColors.LIGHT_SLATE_GRAY;

		// As in the dark method, the locked, hovered-locked, edited and selected table entries
		// copy base fields set just before them. Here the selected background also copies
		// Common.BACKGROUND_SELECTED_COLOR.
		Table.BACKGROUND_COLOR = Common.BACKGROUND_COLOR;
		Table.LOCKED_BACKGROUND_COLOR = Table.BACKGROUND_COLOR;
		Table.LIGHT_HEADER_BACKGROUND_COLOR = Color.WHITE;
		Table.LIGHT_HEADER_FOREGROUND_COLOR = new Color(86, 86, 86);
		Table.HEADER_ALT_BACKGROUND_COLOR = GlobalColors.ASH;

		Table.HEADER_BACKGROUND_COLOR = GlobalColors.SNOW_WHITE_COLOR;
		Table.HOVERED_BACKGROUND_COLOR = Color.decode("#EAF7F9");
		Table.LOCKED_HOVERED_BACKGROUND_COLOR = Table.HOVERED_BACKGROUND_COLOR;
		Table.SELECTED_BACKGROUND_COLOR = Common.BACKGROUND_SELECTED_COLOR;
		// SVPColors.HIGHLIGHTED_ROW_BACKGROUD later uses the same RGB triple, as its own object.
		Table.LIGHT_SELECTED_BACKGROUND_COLOR = new Color(219, 239, 251);
		Table.EDITED_BACKGROUND_COLOR = Color.WHITE;
		Table.FOREGROUND_COLOR = Color.BLACK;
		Table.LOCKED_FOREGROUND_COLOR = GlobalColors.NATIVE_GRAY;
		Table.LOCKED_HOVERED_FOREGROUND_COLOR = GlobalColors.NATIVE_GRAY;
		Table.HEADER_FOREGROUND_COLOR = GlobalColors.NATIVE_GRAY;
		Table.HOVERED_FOREGROUND_COLOR = Table.FOREGROUND_COLOR;
		Table.EDITED_FOREGROUND_COLOR = Table.FOREGROUND_COLOR;
		Table.GRID_COLOR = GlobalColors.GRAY_HARBOR;
		Table.HEADER_GRID_COLOR = GlobalColors.GRAY_HARBOR;
		Table.HOVERED_BORDER_COLOR = GlobalColors.PARADISE_BEACH_WATER;
		Table.FOCUSED_BORDER_COLOR = GlobalColors.PARADISE_BEACH_WATER;
		Table.LOCKED_HOVERED_BORDER_COLOR = GlobalColors.GRAY_HARBOR;
		Table.SELECTED_FOREGROUND_COLOR = Table.FOREGROUND_COLOR;

		// The tree borders use explicit RGB triples here, where the dark method uses
		// getTransparent().
		TreeStyle.OUTER_BORDER_COLOR = new Color(142, 184, 207);
		TreeStyle.BACKGROUND_COLOR = new Color(255, 255, 255);
		TreeStyle.BORDER_COLOR = new Color(182, 190, 203);
		TreeStyle.SELECTED_ROOT_FOREGROUND_COLOR = new Color(0, 160, 180);

		// Every node colour is set separately here, so the inactive selection differs from the
		// active one. The dark method builds them all as copies instead.
		TreeNodeStyle.FOREGROUND_COLOR = GlobalColors.BLACK_EARTH;
		TreeNodeStyle.SEPARATOR_COLOR = new Color(216, 221, 228);

		TreeNodeStyle.HOVER_FOREGROUND_COLOR = GlobalColors.BLACK_EARTH;
		TreeNodeStyle.HOVER_BACKGROUND_COLOR = Color.decode("#EBFAFC");
		TreeNodeStyle.SELECTED_FOREGROUND_COLOR = GlobalColors.BLACK_EARTH;
		TreeNodeStyle.SELECTED_BACKGROUND_COLOR = Color.decode("#8EB8CF");
		TreeNodeStyle.INACTIVE_SELECTED_FOREGROUND_COLOR = new Color(62, 80, 104);
		TreeNodeStyle.INACTIVE_SELECTED_BACKGROUND_COLOR = GlobalColors.GAINSBORO;

		NavigatorStyle.BACKGROUND_COLOR = GlobalColors.WHITE;
		NavigatorStyle.FOREGROUND_COLOR = GlobalColors.BLACK_EARTH;
		NavigatorStyle.SELECTED_BACKGROUND_COLOR = GlobalColors.SHINY_GREENISH_BLUE;
		NavigatorStyle.SELECTED_FOREGROUND_COLOR = GlobalColors.BLACK_EARTH;
		NavigatorStyle.HEADER_BACKGROUND_COLOR = GlobalColors.SNOW_WHITE_COLOR;
		NavigatorStyle.ACTIVE_BORDER_COLOR = GlobalColors.MOUNT_LAKE_MOSS;
		NavigatorStyle.SEARCH_FIELD_BACKGROUND_COLOR = GlobalColors.WHITE;

		NavigatorWithSearchBar.BACKGROUND_COLOR = GlobalColors.SNOW_WHITE_COLOR;

		SplitPane.DEFAULT_BACKGROUND_COLOR = Color.WHITE;
		SplitPane.HOVER_BACKGROUND_COLOR = GlobalColors.GAINSBORO;
		SplitPane.RESIZE_BACKGROUND_COLOR = GlobalColors.SHINY_GREENISH_BLUE;
		SplitPane.HOVER_POINT_COLOR = GlobalColors.LIGHT_SLATE_GRAY;

		// The menu foreground copies MAINMENU_FOREGROUND from the line above, so it follows any
		// change to that line.
		MenuItems.MAINMENU_FOREGROUND = Color.BLACK;
		MenuItems.MAINMENU_BACKGROUND = GlobalColors.DRY_GROUND;
		MenuItems.MAINMENU_HOVER_BACKGROUND = GlobalColors.ASH;
		MenuItems.BACKGROUND = new Color(248, 248, 248);
		MenuItems.FOREGROUND = MenuItems.MAINMENU_FOREGROUND;
		MenuItems.SELECTION_BACKGROUND = new Color(85, 115, 170);
		MenuItems.SELECTION_FOREGROUND = Color.WHITE;
		MenuItems.DISABLED_FOREGROUND = new Color(170, 170, 170);
		MenuItems.SEPARATOR_BACKGROUND = GlobalColors.WHITE;
		MenuItems.SEPARATOR_FOREGROUND = GlobalColors.NATIVE_GRAY;

		// The buttons font colour copies Button.ENABLED_TEXT_COLOR_USUAL, which neither method
		// assigns.
		ProjectInfoPanel.TITLE_LABEL_FONT_COLOR = GlobalColors.BLACK_EARTH;
		ProjectInfoPanel.EMPTY_DESCRTPTION_LABEL_FONT_COLOR = GlobalColors.SMOKE;
		ProjectInfoPanel.DESCRTPTION_LABEL_FONT_COLOR = GlobalColors.BLACK_EARTH;
		ProjectInfoPanel.BUTTONS_FONT_COLOR = Button.ENABLED_TEXT_COLOR_USUAL;
		ProjectInfoPanel.MODULE_PANEL_LABEL_TEXT_COLOR = GlobalColors.LIGHT_SLATE_GRAY;

		AutomationPanel.PANEL_BACKGROUND_COLOR = Color.decode("#FFFFFF");
		AutomationPanel.PANEL_BORDER_COLOR = GlobalColors.GAINSBORO;
		AutomationPanel.DESCRIPTION_LABEL_FONT_COLOR = Common.ENABLED_TEXT_COLOR;
		AutomationPanel.AUTOMATION_LABEL_FONT_COLOR = GlobalColors.LIGHT_SLATE_GRAY;

		// The wizard background, selector panel and selector all copy the white common background.
		Wizard.BACKGROUND_COLOR = Common.BACKGROUND_COLOR;
		Wizard.COMMON_ASSERTION_ITEM_BACKGROUND = new Color(244, 244, 244);
		Wizard.COMMON_ASSERTION_ITEM_BORDER_COLOR = new Color(244, 244, 244);
		Wizard.SELECTOR_PANEL_BACKGROUND = Common.BACKGROUND_COLOR;
		Wizard.SELECTOR_BACKGROUND = Common.BACKGROUND_COLOR;
		Wizard.SELECTOR_BORDER_COLOR = Color.decode("#1270AA");
		Wizard.BUTTON_FOREGROUND = GlobalColors.PARADISE_BEACH_WATER;
		Wizard.BUTTON_HOVERED_FOREGROUND = GlobalColors.MOUNT_LAKE_MOSS;

		// headerColor() is a static-imported GlobalStyles method.
		Wizard.HEADER_COLOR = headerColor();
		// The select-button colours swap on hover. The hover background takes
		// Wizard.FOREGROUND_COLOR and the hover text takes the background, and both borders take
		// the foreground. Wizard.FOREGROUND_COLOR is not assigned by this class.
		Wizard.SELECT_BUTTON_BACKGROUND_COLOR = Wizard.BACKGROUND_COLOR;
		Wizard.SELECT_BUTTON_FOREGROUND_COLOR = Wizard.FOREGROUND_COLOR;
		Wizard.SELECT_BUTTON_HOVERED_BACKGROUND_COLOR = Wizard.FOREGROUND_COLOR;
		Wizard.SELECT_BUTTON_HOVERED_FOREGROUND_COLOR = Wizard.BACKGROUND_COLOR;
		Wizard.SELECT_BUTTON_BORDER_COLOR = Wizard.FOREGROUND_COLOR;
		Wizard.SELECT_BUTTON_HOVERED_BORDER_COLOR = Wizard.FOREGROUND_COLOR;

		Wizard.HELP_LINK_PANEL_BORDER_COLOR = Common.HELP_LINK_PANEL_BORDER;
		// ReadyApiStyles.Colors.WIZARD_LABEL_BLUE is read here but never written by this class.
		Wizard.STEP_HEADER_COLOR = ReadyApiStyles.Colors.WIZARD_LABEL_BLUE;
		Wizard.STEP_HEADER_DELIMITER_COLOR = Wizard.BACKGROUND_COLOR;
		Wizard.BUTTONS_PANEL_DELIMITER_COLOR = defaultBorderColor();
		Wizard.SELECTED_TILE_BORDER_COLOR = Common.BACKGROUND_COLOR;

		// In every state here the index foreground equals the fill colour, unlike the dark scheme,
		// which uses COLOR_4 throughout. Done and active steps share COLOR_WHITE_03 for text and
		// index background, while future steps use two greys.
		StepLabel.DONE_COLOR = DefaultThemePalette.COLOR_GREEN_02;
		StepLabel.DONE_FOREGROUND_COLOR = DefaultThemePalette.COLOR_WHITE_03;
		StepLabel.DONE_INDEX_BACKGROUND_COLOR = DefaultThemePalette.COLOR_WHITE_03;
		StepLabel.DONE_INDEX_FOREGROUND_COLOR = DefaultThemePalette.COLOR_GREEN_02;
		StepLabel.ACTIVE_COLOR = DefaultThemePalette.COLOR_BLUE_02;
		StepLabel.ACTIVE_FOREGROUND_COLOR = DefaultThemePalette.COLOR_WHITE_03;
		StepLabel.ACTIVE_INDEX_BACKGROUND_COLOR = DefaultThemePalette.COLOR_WHITE_03;
		StepLabel.ACTIVE_INDEX_FOREGROUND_COLOR = DefaultThemePalette.COLOR_BLUE_02;
		StepLabel.FUTURE_STEP_COLOR = DefaultThemePalette.COLOR_WHITE_02;
		StepLabel.FUTURE_STEP_FOREGROUND_COLOR = DefaultThemePalette.COLOR_GRAY_02;
		StepLabel.FUTURE_STEP_INDEX_BACKGROUND = DefaultThemePalette.COLOR_GRAY_01;
		StepLabel.FUTURE_STEP_INDEX_FOREGROUND_COLOR = DefaultThemePalette.COLOR_WHITE_02;

		ProgressBar.FOREGROUND = Color.decode("#5573AA");

		DescriptionPanel.BACKGROUND_COLOR = GlobalColors.RIVER_MOTHER_OF_PEARL;
		DescriptionPanel.BORDER_COLOR = GlobalColors.GAINSBORO;
		// This follows the same string format as the dark method. Color.WHITE.getRGB() is
		// 0xFFFFFFFF, which Integer.toHexString turns into "ffffffff", so the field becomes
		// "#ffffffff" with eight digits and alpha first.
		Dashboard.TILE_BACKGROUND = "#" + Integer.toHexString(Color.WHITE.getRGB());
		Dashboard.ICON_COLOR = GlobalColors.BLACK_EARTH;
		Dashboard.ICON_HOVERED_COLOR = GlobalColors.PARADISE_BEACH_WATER;

		Common.HELP_LINK_PANEL_BORDER = defaultBorderColor();
		RefactoringDefinition.BACKGROUND = Color.WHITE; // #FFFFFF
		RefactoringDefinition.TITLE_FOREGROUND = Color.GRAY;
		RefactoringDefinition.COLOR_OK = Color.BLACK; // #000000
		RefactoringDefinition.RestRefactoringCss = "/css/rest-refactoring.css";

		SearchField.BACKGROUND_COLOR = Color.WHITE;
		SearchField.ACTIVE_BORDER_COLOR = GlobalColors.CURIOUS_BLUE;
		SearchField.BORDER_COLOR = new Color(215, 215, 215);
		SearchField.PLACEHOLDER_TEXT_COLOR = new Color(182, 190, 203);
		SearchField.MARKER_BACKGROUND_COLOR = GlobalColors.YELLOW;

		// Unlike the dark method, each border state gets its own value here. DEFAULT_COLOR is read
		// through getDefaultBorderColor() after the setter at the top of the method.
		Borders.ENABLED_COLOR = GlobalColors.SMOKE;
		Borders.HOVERED_COLOR = GlobalColors.PARADISE_BEACH_WATER;
		Borders.DEFAULT_COLOR = getDefaultBorderColor();
		Borders.SELECTED_COLOR = Color.decode("#8EB8CF");
		Borders.TITLED_BORDER_TEXT_COLOR = GlobalColors.DIRTY_SAPPHIRE;

		// The white button background copies whatever defaultPanelBackgroundColor() returns once
		// the top setters have run.
		Button.WHITE_BACKGROUND_COLOR = defaultPanelBackgroundColor();
		Button.ENABLED_COLOR_WHITE = Color.WHITE;
		Button.ENABLED_BORDER_COLOR_WHITE = GlobalColors.SMOKE;
		Button.ENABLED_TEXT_COLOR_WHITE = GlobalColors.PARADISE_BEACH_WATER;
		Button.HOVERED_WHITE_BUTTON_COLOR = Color.decode("#EBFAFC");
		Button.HOVERED_WHITE_BUTTON_TEXT = Common.ENABLED_TEXT_COLOR;
		Button.DISABLED_COLOR = GlobalColors.ASH;
		Button.DISABLED_BORDER_COLOR = Button.DISABLED_COLOR;
		Button.DISABLED_TEXT_COLOR = GlobalColors.SLATE_GRAY;

		Button.HOVERED_COLOR_WHITE = Color.decode("#EAF7F9");
		// The hovered white border copies ENABLED_TEXT_COLOR_WHITE from a few lines above.
		// AddFlyoutMenu's hover text copies that same field later.
		Button.HOVERED_BORDER_COLOR_WHITE = Button.ENABLED_TEXT_COLOR_WHITE;
		Button.HOVERED_TEXT_COLOR_WHITE = Color.decode("#008A9C");

		Button.DISABLED_COLOR_USUAL = Color.WHITE;
		Button.DISABLED_BORDER_COLOR_USUAL = GlobalColors.LIGHT_SLATE_GRAY;
		Button.DISABLED_TEXT_COLOR_USUAL = GlobalColors.LIGHT_SLATE_GRAY;

		// The primary disabled border copies the primary disabled fill from the line before; the
		// usual disabled colours above are independent constants.
		Button.DISABLED_COLOR_PRIMARY = GlobalColors.GAINSBORO;
		Button.DISABLED_BORDER_COLOR_PRIMARY = Button.DISABLED_COLOR_PRIMARY;
		Button.DISABLED_TEXT_COLOR_PRIMARY = GlobalColors.SMOKE;

		ScreeLevelButton.ENABLED_COLOR = GlobalColors.PARADISE_BEACH_WATER;
		ScreeLevelButton.ENABLED_BORDER_COLOR = ScreeLevelButton.ENABLED_COLOR;
		ScreeLevelButton.ENABLED_TEXT_COLOR = Color.WHITE;
		ScreeLevelButton.HOVERED_COLOR = GlobalColors.MOUNT_LAKE_MOSS;
		ScreeLevelButton.HOVERED_BORDER_COLOR = ScreeLevelButton.HOVERED_COLOR;
		ScreeLevelButton.HOVERED_TEXT_COLOR = Color.WHITE;

		// The assertion status colours are literals of their own in this scheme. They do not
		// repeat the AGAVA and POMEGRANATE used for the Common passed and error backgrounds.
		Assertion.VALID_STATUS_COLOR = Color.decode("#EDF4E5");
		Assertion.FAILED_STATUS_COLOR = Color.decode("#F8E5E5");
		Assertion.UNKNOWN_STATUS_COLOR = GlobalColors.ASH;
		Assertion.FAILED_SMART_ASSERTION_VALUE_COLOR = GlobalColors.RED;

		TabbedPaneControl.HEADER_BACKGROUND_COLOR = GlobalColors.WHITE;
		TabbedPaneControl.BACKGROUND_COLOR = GlobalColors.SNOW_WHITE_COLOR;
		TabbedPaneControl.FOREGROUND_COLOR = GlobalColors.BLACK;
		TabbedPaneControl.BORDER_COLOR = GlobalColors.GRAY_HARBOR;
		TabbedPaneControl.SELECTED_BACKGROUND_COLOR = GlobalColors.WHITE;
		TabbedPaneControl.SELECTED_FOREGROUND_COLOR = GlobalColors.BLACK;
		TabbedPaneControl.SELECTED_BORDER_COLOR = GlobalColors.LIGHT_SLATE_GRAY;
		TabbedPaneControl.DISABLED_FOREGROUND_COLOR = GlobalColors.CONCRETE;
		TabbedPaneControl.DISABLED_BACKGROUND_COLOR = GlobalColors.ASH;

		// Both dialog tab borders copy the TabbedPaneControl border values assigned just above, so
		// that block must stay first.
		DialogTabbedPaneUIStyle.TAB_BACKGROUND = GlobalColors.SNOW_WHITE_COLOR;
		DialogTabbedPaneUIStyle.ACTIVE_TAB_BACKGROUND = GlobalColors.WHITE;
		DialogTabbedPaneUIStyle.TAB_BORDER_COLOR = TabbedPaneControl.BORDER_COLOR;
		DialogTabbedPaneUIStyle.ACTIVE_TAB_BORDER_COLOR = TabbedPaneControl.SELECTED_BORDER_COLOR;

		KafkaMessagePanel.HEADER_TITLE_COLOR = Fonts.LIGHT_COLOR;

		// The new Color here is later copied into RSyntaxTextArea.CARET_COLOR, so this line must
		// come before it.
		EDIT_CARET_COLOR = new Color(51, 51, 51);

		// The same slots are written as in the dark method, from DefaultThemePalette, with slot 20
		// again left untouched.
		RSyntaxTextArea.STYLES[0] = DefaultThemePalette.COLOR_BLACK;
		RSyntaxTextArea.STYLES[1] = DefaultThemePalette.COLOR_GREEN_05;
		RSyntaxTextArea.STYLES[2] = DefaultThemePalette.COLOR_GREEN_05;
		RSyntaxTextArea.STYLES[3] = DefaultThemePalette.COLOR_RED_04;
		RSyntaxTextArea.STYLES[4] = DefaultThemePalette.COLOR_ORANGE_02;
		RSyntaxTextArea.STYLES[5] = DefaultThemePalette.COLOR_GRAY_07;
		RSyntaxTextArea.STYLES[6] = DefaultThemePalette.COLOR_BLUE_03;
		RSyntaxTextArea.STYLES[7] = DefaultThemePalette.COLOR_BLUE_03;
		RSyntaxTextArea.STYLES[8] = DefaultThemePalette.COLOR_ORANGE_03;
		RSyntaxTextArea.STYLES[9] = DefaultThemePalette.COLOR_VIOLET_01;
		RSyntaxTextArea.STYLES[10] = DefaultThemePalette.COLOR_VIOLET_01;
		RSyntaxTextArea.STYLES[11] = DefaultThemePalette.COLOR_VIOLET_01;
		RSyntaxTextArea.STYLES[12] = DefaultThemePalette.COLOR_VIOLET_01;
		RSyntaxTextArea.STYLES[13] = DefaultThemePalette.COLOR_MAGENTA_01;
		RSyntaxTextArea.STYLES[14] = DefaultThemePalette.COLOR_MAGENTA_01;
		RSyntaxTextArea.STYLES[15] = DefaultThemePalette.COLOR_MAGENTA_01;
		RSyntaxTextArea.STYLES[16] = DefaultThemePalette.COLOR_CYAN_01;
		RSyntaxTextArea.STYLES[17] = DefaultThemePalette.COLOR_ORANGE_04;
		RSyntaxTextArea.STYLES[18] = DefaultThemePalette.COLOR_CYAN_02;
		RSyntaxTextArea.STYLES[19] = DefaultThemePalette.COLOR_GRAY_07;
		RSyntaxTextArea.STYLES[21] = DefaultThemePalette.COLOR_GRAY_07;
		RSyntaxTextArea.STYLES[22] = DefaultThemePalette.COLOR_RED_05;
		RSyntaxTextArea.STYLES[23] = DefaultThemePalette.COLOR_RED_06;
		RSyntaxTextArea.STYLES[24] = DefaultThemePalette.COLOR_GRAY_07;
		RSyntaxTextArea.STYLES[25] = DefaultThemePalette.COLOR_RED_05;
		RSyntaxTextArea.STYLES[26] = DefaultThemePalette.COLOR_BLUE_03;
		RSyntaxTextArea.STYLES[27] = DefaultThemePalette.COLOR_CYAN_03;
		RSyntaxTextArea.STYLES[28] = DefaultThemePalette.COLOR_MAGENTA_01;
		RSyntaxTextArea.STYLES[29] = DefaultThemePalette.COLOR_GREEN_06;
		RSyntaxTextArea.STYLES[30] = DefaultThemePalette.COLOR_ORANGE_03;
		RSyntaxTextArea.STYLES[31] = DefaultThemePalette.COLOR_GRAY_07;
		RSyntaxTextArea.STYLES[32] = DefaultThemePalette.COLOR_CYAN_01;
		RSyntaxTextArea.STYLES[33] = DefaultThemePalette.COLOR_ORANGE_05;
		RSyntaxTextArea.STYLES[34] = DefaultThemePalette.COLOR_CYAN_01;
		RSyntaxTextArea.STYLES[35] = DefaultThemePalette.COLOR_OLIVE_01;
		RSyntaxTextArea.STYLES[36] = DefaultThemePalette.COLOR_OLIVE_01;
		RSyntaxTextArea.STYLES[37] = DefaultThemePalette.COLOR_OLIVE_01;
		RSyntaxTextArea.STYLES[38] = DefaultThemePalette.COLOR_OLIVE_01;

		// The single-int Color constructor takes the low 24 bits as RGB and sets alpha to 255, so
		// these colours, and the other int-constructed ones below, are always opaque.
		RSyntaxTextArea.SECONDARY_LANGUAGE_BACKGROUNDS[0] = new Color(0xfff0cc);
		RSyntaxTextArea.SECONDARY_LANGUAGE_BACKGROUNDS[1] = new Color(0xdafeda);
		RSyntaxTextArea.SECONDARY_LANGUAGE_BACKGROUNDS[2] = new Color(0xffe0f0);
		RSyntaxTextArea.BACKGROUND_COLOR = Color.WHITE;
		// new Color(0, 0, 0) equals Color.BLACK under Color.equals but is a separate object; the
		// same is true of the selected-text colour below.
		RSyntaxTextArea.FOREGROUND_COLOR = new Color(0, 0, 0);
		RSyntaxTextArea.CARET_COLOR = EDIT_CARET_COLOR;
		RSyntaxTextArea.SELECTION_COLOR = new Color(200, 200, 255);
		RSyntaxTextArea.MARK_OCCURRENCES_COLOR = new Color(224, 224, 224);
		RSyntaxTextArea.TAB_LINE_COLOR = new Color(0x808080);
		RSyntaxTextArea.SELECTED_TEXT_COLOR = new Color(0, 0, 0);
		RSyntaxTextArea.MARGIN_LINE_COLOR = new Color(255, 224, 224);
		RSyntaxTextArea.MATCHED_BRACKET_BG_COLOR = new Color(0xeaeaff);
		RSyntaxTextArea.MATCHED_BRACKET_BORDER_COLOR = new Color(0x80);
		RSyntaxTextArea.CURRENT_LINE_COLOR = new Color(255, 255, 170);
		RSyntaxTextArea.HYPERLINK_FG = new Color(0xff);
		RSyntaxTextArea.DISABLED_TEXT_COLOR = new Color(0xaaaaaa);

		// The header background copies Dialog.DARK_BACKGROUND_COLOR, set near the top of this
		// method. The combo box border copies Borders.ENABLED_COLOR, so the Borders block has to
		// run first.
		MultiConfigurationPanelHeader.BACKGROUND_COLOR = Dialog.DARK_BACKGROUND_COLOR;
		MultiConfigurationPanelHeader.SPACING_PANEL_COLOR = Borders.DEFAULT_COLOR;
		MultiConfigurationPanelHeader.DISABLED_LABEL_FOREGROUND_COLOR = GlobalColors.LIGHT_SLATE_GRAY;
		MultiConfigurationPanelHeader.DISABLED_LABEL_BACKGROUND_COLOR = Common.BACKGROUND_DISABLED_COLOR;
		MultiConfigurationPanelHeader.DISABLED_CONTAINER_BORDER_COLOR = GlobalColors.SMOKE;

		MultiConfigurationPanelHeader.COMBOBOX_BORDER_COLOR = Borders.ENABLED_COLOR;

		// The selected external border copies Borders.SELECTED_COLOR here, where the dark method
		// uses PARADISE_BEACH_WATER.
		MultiConfigurationMessagePanel.EXTERNAL_BORDER_DEFAULT_COLOR = Borders.DEFAULT_COLOR;
		MultiConfigurationMessagePanel.EXTERNAL_BORDER_SELECTED_COLOR = Borders.SELECTED_COLOR;
		MultiConfigurationMessagePanel.COLLAPSABLE_MESSAGE_PANEL_TITLE_BACKGROUND_COLOR = Table.HEADER_BACKGROUND_COLOR;
		MultiConfigurationMessagePanel.COLLAPSABLE_MESSAGE_PANEL_TITLE_SELECTED_BACKGROUND_COLOR = Table.SELECTED_BACKGROUND_COLOR;
		// Fonts.CONTROL_TITLE_COLOR is read for both the title and the data header foreground, but
		// this class never assigns it.
		MultiConfigurationMessagePanel.COLLAPSABLE_MESSAGE_PANEL_TITLE_COLOR = Fonts.CONTROL_TITLE_COLOR;
		MultiConfigurationMessagePanel.COLLAPSABLE_MESSAGE_PANEL_HOVERED_TITLE_COLOR = Button.HOVERED_TEXT_COLOR_USUAL;
		MultiConfigurationMessagePanel.COLLAPSABLE_MESSAGE_PANEL_BORDER_COLOR = Borders.DEFAULT_COLOR;

		MultiConfigurationMessagePanel.DATA_HEADER_BACKGROUND_COLOR = Table.HEADER_BACKGROUND_COLOR;
		MultiConfigurationMessagePanel.DATA_HEADER_SELECTED_BACKGROUND_COLOR = Table.SELECTED_BACKGROUND_COLOR;
		MultiConfigurationMessagePanel.DATA_HEADER_BORDER_COLOR = Borders.DEFAULT_COLOR;
		MultiConfigurationMessagePanel.DATA_HEADER_FOREGROUND_COLOR = Fonts.CONTROL_TITLE_COLOR;
		MultiConfigurationMessagePanel.MESSAGE_AREA_BACKGROUND_COLOR = Common.BACKGROUND_COLOR;
		MultiConfigurationMessagePanel.MESSAGE_AREA_SELECTED_BACKGROUND_COLOR = Common.BACKGROUND_SELECTED_PANEL_COLOR;

		// The same four log levels are filled as in the dark method, from DefaultThemePalette
		// entries with matching names.
		LogArea.SELECTED_ITEM_BACKGROUND = DefaultThemePalette.COLOR_WHITE_01;
		LogArea.ERROR_TEXT_COLOR = DefaultThemePalette.COLOR_RED_01;
		LogArea.INFO_TEXT_COLOR = DefaultThemePalette.COLOR_GREEN_01;
		LogArea.WARN_TEXT_COLOR = DefaultThemePalette.COLOR_ORANGE_01;
		LogArea.DEBUG_TEXT_COLOR = DefaultThemePalette.COLOR_BLUE_01;

		// The hover background and hover text copy the Button white colours set above. Unlike the
		// dark method, the disabled colours are constants of their own rather than copies of the
		// Button disabled fields.
		AddFlyoutMenu.EXPANDED_AREA_BACKGROUND_COLOR = GlobalColors.SNOW_WHITE_COLOR;
		AddFlyoutMenu.BACKGROUND_COLOR = DefaultThemePalette.COLOR_WHITE_03;
		AddFlyoutMenu.BORDER_COLOR = GlobalColors.GAINSBORO;
		AddFlyoutMenu.HOVERED_BACKGROUND = Button.HOVERED_COLOR_WHITE;
		AddFlyoutMenu.CONTENT_BUTTON_BORDER_COLOR = GlobalColors.SMOKE;
		AddFlyoutMenu.HOVERED_TEXT_COLOR = Button.ENABLED_TEXT_COLOR_WHITE;
		AddFlyoutMenu.SEARCH_FIELD_BACKGROUND_COLOR = Common.BACKGROUND_COLOR;
		AddFlyoutMenu.SEARCH_FIELD_FOREGROUND_COLOR = Common.ENABLED_TEXT_COLOR;
		AddFlyoutMenu.DISABLED_BACKGROUND_COLOR = GlobalColors.SNOW_WHITE_COLOR;
		AddFlyoutMenu.DISABLED_BORDER_COLOR = GlobalColors.GAINSBORO;
		AddFlyoutMenu.DISABLED_TEXT_COLOR = GlobalColors.CONCRETE;

		// The selected tab colours come from defaultSelectedColor() after the setter at the top.
		// The selectable hover top is read from getDefaultUnselectedTopColor() in the same way.
		DesktopPanelStyles.SELECTED_TAB_COLOR = defaultSelectedColor();
		DesktopPanelStyles.SELECTED_TAB_BOTTOM_COLOR = defaultSelectedColor();
		DesktopPanelStyles.SELECTED_TAB_TEXT_COLOR = Common.ENABLED_TEXT_COLOR;
		DesktopPanelStyles.SELECTABLE_HOVER_TOP_COLOR = getDefaultUnselectedTopColor();
		DesktopPanelStyles.SELECTABLE_HOVER_BOTTOM_COLOR = new Color(216, 234, 242);
		DesktopPanelStyles.DEFAULT_DISPATCH_TOP_COLOR = new Color(255, 255, 255);
		DesktopPanelStyles.DEFAULT_DISPATCH_BOTTOM_COLOR = new Color(242, 242, 242);
		DesktopPanelStyles.DEFAULT_TAB_TEXT_COLOR = Common.ENABLED_TEXT_COLOR;
		DesktopPanelStyles.DEFAULT_TAB_COLOR = defaultPanelBackgroundColor();
		DesktopPanelStyles.DEFAULT_TAB_BOTTOM_COLOR = new Color(242, 242, 242);
		DesktopPanelStyles.DEFAULT_TAB_HOVER_COLOR = new Color(255, 255, 255);
		DesktopPanelStyles.DEFAULT_TAB_HOVER_BOTTOM_COLOR = new Color(233, 233, 233);
		DesktopPanelStyles.BORDER_COLOR = defaultBorderColor();
		DesktopPanelStyles.TRANSACTION_LOG_TOP_PANEL_COLOR = new Color(244, 246, 247);
		DesktopPanelStyles.BACKGROUND_PROGRESS_BAR_COLOR = new Color(241, 241, 241);

		readySelectorHeaderColor = Color.WHITE;

		JUndoableTextArea.BACKGROUND_COLOR = DefaultThemePalette.COLOR_WHITE_03;
		JUndoableTextArea.DISABLED_TEXT_COLOR = DefaultThemePalette.COLOR_GRAY_03;
		JUndoableTextArea.BORDER_COLOR = DefaultThemePalette.COLOR_GRAY_04;
		JUndoableTextArea.TEXT_COLOR = GlobalColors.BLACK_EARTH;

		SecureColors.GRAY_BACKGROUND = new Color(244, 244, 244);
		SecureColors.GRAY_FOREGROUND = new Color(85, 85, 85);

		// The unselected row background follows defaultPanelBackgroundColor(). The selected row
		// gets white text on a grey background.
		SVPColors.UNSELECTED_ROW_BACKGROUD = defaultPanelBackgroundColor();
		SVPColors.SELECTED_ROW_BACKGROUD = new Color(238, 238, 238);
		SVPColors.HIGHLIGHTED_ROW_BACKGROUD = new Color(219, 239, 251);
		SVPColors.UNSELECTED_ROW_FOREGROUD = Color.BLACK;
		SVPColors.SELECTED_ROW_FOREGROUD = Color.WHITE;

		AuthFormColors.BORDER_COLOR = new Color(121, 121, 121);
		AuthFormColors.BACKGROUND_COLOR = new Color(228, 228, 228);

		UserProfileColors.TITLE_FOREGROUND = GlobalColors.BLACK_EARTH;
		UserProfileColors.SUBTITLE_FOREGROUND = GlobalColors.LIGHT_SLATE_GRAY;

		Icons.DEFAULT = GlobalColors.BLACK_EARTH;
		Icons.HOVER = GlobalColors.PARADISE_BEACH_WATER;
		Icons.DISABLE = GlobalColors.CONCRETE;
		Icons.PASS_STATE = DefaultThemePalette.COLOR_GREEN_03;
		Icons.PASS_STATE_COLOR_BLIND = DefaultThemePalette.COLOR_BLUE_04;
		Icons.FAIL_STATE = DefaultThemePalette.COLOR_RED_07;
		Icons.FAIL_STATE_COLOR_BLIND = DefaultThemePalette.COLOR_RED_08;
		// The same twenty-seven slots are filled as in the dark method; match each slot by its
		// number when editing.
		Icons.ThemeColorsTransformation.COLOR_TRANSFORMATION_1 = DefaultThemePalette.COLOR_WHITE_03;
		Icons.ThemeColorsTransformation.COLOR_TRANSFORMATION_2 = GlobalColors.EUPHORBIA_MARGINATA;
		Icons.ThemeColorsTransformation.COLOR_TRANSFORMATION_3 = GlobalColors.SNOW_WHITE_COLOR;
		Icons.ThemeColorsTransformation.COLOR_TRANSFORMATION_4 = GlobalColors.MURENA;
		Icons.ThemeColorsTransformation.COLOR_TRANSFORMATION_5 = GlobalColors.PARADISE_BEACH_WATER;
		Icons.ThemeColorsTransformation.COLOR_TRANSFORMATION_6 = GlobalColors.CONCRETE;
		Icons.ThemeColorsTransformation.COLOR_TRANSFORMATION_7 = GlobalColors.LIGHT_SLATE_GRAY;
		Icons.ThemeColorsTransformation.COLOR_TRANSFORMATION_8 = GlobalColors.TORY_BLUE;
		Icons.ThemeColorsTransformation.COLOR_TRANSFORMATION_9 = GlobalColors.CHATAMS_BLUE;
		Icons.ThemeColorsTransformation.COLOR_TRANSFORMATION_10 = GlobalColors.SMOKE;
		Icons.ThemeColorsTransformation.COLOR_TRANSFORMATION_11 = GlobalColors.CONCRETE;
		Icons.ThemeColorsTransformation.COLOR_TRANSFORMATION_12 = GlobalColors.MOUNT_LAKE_MOSS;

		Icons.ThemeColorsTransformation.COLOR_TRANSFORMATION_13 = GlobalColors.VENICE_BLUE;
		Icons.ThemeColorsTransformation.COLOR_TRANSFORMATION_14 = DefaultThemePalette.COLOR_RED_07;
		Icons.ThemeColorsTransformation.COLOR_TRANSFORMATION_15 = GlobalColors.CONCRETE;
		Icons.ThemeColorsTransformation.COLOR_TRANSFORMATION_16 = GlobalColors.BLACK_EARTH;
		Icons.ThemeColorsTransformation.COLOR_TRANSFORMATION_17 = GlobalColors.DARK_GREY_PRIMING;
		Icons.ThemeColorsTransformation.COLOR_TRANSFORMATION_18 = GlobalColors.LIGHT_SLATE_GRAY;
		Icons.ThemeColorsTransformation.COLOR_TRANSFORMATION_19 = GlobalColors.ALIZARIN_CRIMSON;
		Icons.ThemeColorsTransformation.COLOR_TRANSFORMATION_20 = GlobalColors.BLACK_EARTH;
		Icons.ThemeColorsTransformation.COLOR_TRANSFORMATION_21 = GlobalColors.PARADISE_BEACH_WATER;

		Icons.ThemeColorsTransformation.COLOR_TRANSFORMATION_22 = GlobalColors.MOUNT_LAKE_MOSS;
		Icons.ThemeColorsTransformation.COLOR_TRANSFORMATION_23 = GlobalColors.WHITE;
		Icons.ThemeColorsTransformation.COLOR_TRANSFORMATION_24 = GlobalColors.BLACK_EARTH;
		Icons.ThemeColorsTransformation.COLOR_TRANSFORMATION_25 = GlobalColors.EUPHORBIA_MARGINATA;
		Icons.ThemeColorsTransformation.COLOR_TRANSFORMATION_26 = GlobalColors.PARADISE_BEACH_WATER;
		Icons.ThemeColorsTransformation.COLOR_TRANSFORMATION_27 = GlobalColors.PARADISE_BEACH_WATER;

		// ServiceV is the imported nested class GlobalStyles.Icons.ServiceV, the same fields the
		// dark method writes through the full path.
		ServiceV.VIRT_ACTION_DEFAULT = GlobalColors.TOPAZ_LONDON_BLUE;
		ServiceV.VIRT_RESPONSE_DEFAULT = GlobalColors.ROCK_OIL;
		ServiceV.VIRT_RESPONSE_SELECTED_DEFAULT = GlobalColors.RIVER_MOTHER_OF_PEARL;

		ReadyApiStyles.Colors.TEST_PASSED = GlobalColors.AGAVA;
		ReadyApiStyles.Colors.TEST_FAILED = GlobalColors.POMEGRANATE;

		// Colors is the imported GlobalStyles.ReadyApiStyles.Colors, so these lines overwrite the
		// same button and editor fields the dark method sets.
		Colors.ENABLED_BUTTON = GlobalColors.PARADISE_BEACH_WATER;
		Colors.ENABLED_BUTTON_TEXT = GlobalColors.WHITE;
		Colors.DISABLED_BUTTON = GlobalColors.GAINSBORO;
		Colors.DISABLED_BUTTON_TEXT = GlobalColors.SMOKE;

		Colors.EDITOR_RUN_BUTTON_COLOR = DefaultThemePalette.COLOR_GREEN_03;
		Colors.EDITOR_RUN_BUTTON_HIGHLIGHTED_COLOR = DefaultThemePalette.COLOR_GREEN_04;
		Colors.EDITOR_RUN_BUTTON_DISABLED_COLOR = DefaultThemePalette.COLOR_GRAY_06;
		Colors.EDITOR_STOP_BUTTON_COLOR = DefaultThemePalette.COLOR_RED_02;
		Colors.EDITOR_STOP_BUTTON_HIGHLIGHTED_COLOR = DefaultThemePalette.COLOR_RED_03;
		Colors.EDITOR_STOP_BUTTON_DISABLED_COLOR = DefaultThemePalette.COLOR_GRAY_06;

		LoadTest.MID_BACKGROUND_COLOR = defaultPanelBackgroundColor();
		LoadTest.UNSELECTED_TOP_COLOR = GlobalColors.FOAM;
		LoadTest.COMPONENT_BACKGROUND_COLOR = GlobalColors.WHITE;
		LoadTest.TOP_PANEL_ACTIVE_COLOR = GlobalColors.SCOTCH_MIST;
		LoadTest.PICKER_BACKGROUND_COLOR = GlobalColors.WHITE;
		LoadTest.SELECTED_MONITOR_BACKGROUND_COLOR = GlobalColors.ANAKIWA;

		EnvironmentList.HOVERED_ROW_BACKGROUND_COLOR = GlobalColors.EUPHORBIA_MARGINATA;

		// The hover text copies Button.HOVERED_COLOR_DARK, which this class never assigns.
		MainToolbarStyle.HOVERED_TEXT_COLOR = Button.HOVERED_COLOR_DARK;

		// The tab colours copy the DesktopPanelStyles default-tab fields assigned earlier in this
		// method, and the search border copies SearchField.BORDER_COLOR. Both of those blocks must
		// therefore stay above this one.
		VirtSetupViewStyles.CONFIGURATION_PANEL_BACKGROUND_COLOR = GlobalColors.SNOW_WHITE_COLOR;
		VirtSetupViewStyles.TAB_ITEM_TOP_COLOR = DesktopPanelStyles.DEFAULT_TAB_COLOR;
		VirtSetupViewStyles.TAB_ITEM_BOTTOM_COLOR = DesktopPanelStyles.DEFAULT_TAB_BOTTOM_COLOR;
		VirtSetupViewStyles.TAB_ITEM_HOVER_TOP_COLOR = DesktopPanelStyles.DEFAULT_TAB_HOVER_COLOR;
		VirtSetupViewStyles.TAB_ITEM_HOVER_BOTTOM_COLOR = DesktopPanelStyles.DEFAULT_TAB_HOVER_BOTTOM_COLOR;
		VirtSetupViewStyles.ROUTE_TO_FIELD_BORDER_COLOR = GlobalColors.GRAY_HARBOR;
		VirtSetupViewStyles.ROUTE_TO_FIELD_BACKGROUND = GlobalColors.WHITE;
		VirtSetupViewStyles.SEARCH_FIELD_BORDER_COLOR = SearchField.BORDER_COLOR;
		VirtSetupViewStyles.VIRT_TABLE_HEADER_TEXT_COLOR = GlobalColors.HEMATITE;
		VirtSetupViewStyles.VIRT_TABLE_HEADER_BACKGROUND = GlobalColors.SNOW_WHITE_COLOR;
		VirtSetupViewStyles.VIRT_ACTIONS_TEXT_COLOR = GlobalColors.TOPAZ_LONDON_BLUE;
		VirtSetupViewStyles.VIRT_RESPONSE_BACKGROUND = GlobalColors.WHITE;
		VirtSetupViewStyles.VIRT_SELECTED_RESPONSE_BACKGROUND = GlobalColors.TOPAZ_LONDON_BLUE;
		VirtSetupViewStyles.VIRT_RESPONSE_TEXT_COLOR = GlobalColors.BLACK;
		VirtSetupViewStyles.VIRT_SELECTED_RESPONSE_TEXT_COLOR = GlobalColors.WHITE;

		// This reads the same "Dialog.background.color" key as the dark method, with null if the
		// theme lacks it.
		Onboarding.PAINT_COLOR = UIManager.getColor("Dialog.background.color");
		Onboarding.POPUP_BORDER_COLOR = defaultPanelBackgroundColor();
		Onboarding.MESSAGE_BORDER_COLOR = Color.BLACK;

		CoverageColors.MESSAGE_COVERAGE = DefaultThemePalette.COLOR_GREEN_07;
		CoverageColors.ASSERTION_COVERAGE = DefaultThemePalette.COLOR_GREEN_08;
		CoverageColors.NO_COVERAGE = DefaultThemePalette.COLOR_RED_09;
		CoverageColors.SELECTED_BACKGROUND = DefaultThemePalette.COLOR_BLUE_07;
		CoverageColors.FONT_COLOR = DefaultThemePalette.COLOR_BLACK;
		CoverageColors.NO_ELEMENTS_FG = Color.GRAY;

		Dialog.DIALOG_BACKGROUND_COLOR = GlobalColors.WHITE;
		Dialog.DIALOG_BORDER_COLOR = GlobalColors.BLACK;
		Dialog.DIALOG_INFO_ICON_COLOR = GlobalColors.LIGHT_SLATE_GRAY;

		// The service-virtualisation combo style is changed through setters, using the ComboBox
		// enabled and border colours from this method. Those two values originate in the common
		// background and the ComboBox.borderColor UIManager key.
		getServiceVSetupViewComboBoxStyle().setBackgroundColor(ComboBox.ENABLED_COLOR);
		getServiceVSetupViewComboBoxStyle().setBorderColor(ComboBox.BORDER_COLOR);

		FeatureSlideStyle.SLIDE_OPAQUE_COLOR = DefaultThemePalette.COLOR_YELLOW_01;
		FeatureSlideStyle.SLIDE_BORDER = DefaultThemePalette.COLOR_GRAY_10;

		// The border copies Common.BORDER_COLOR, which neither method writes. The hovered border
		// copies Borders.HOVERED_COLOR from the Borders block above.
		FormDialog.SECONDARY_BACKGROUND = Common.BACKGROUND_COLOR;
		FormDialog.BUTTONS_OUTSIDE_BORDER_COLOR = Color.GRAY;
		FormDialog.BUTTONS_INSIDE_BORDER_COLOR = Color.WHITE;
		FormDialog.BACKGROUND = Color.WHITE;
		FormDialog.TAB_BACKGROUND_COLOR = GlobalColors.SNOW_WHITE_COLOR;
		FormDialog.SELECTED_TAB_BACKGROUND_COLOR = Color.WHITE;
		FormDialog.BORDER_COLOR = Common.BORDER_COLOR;
		FormDialog.HOVERED_BORDER_COLOR = Borders.HOVERED_COLOR;

		Icons.NAVIGATOR_DEFAULT_DARK_COLOR = GlobalColors.DARK_GREY_PRIMING;
		Icons.NAVIGATOR_DEFAULT_DARK_ONE_COLORED_ICON_COLOR = GlobalColors.DARK_GREY_PRIMING;
		Icons.NAVIGATOR_DEFAULT_LIGHT_COLOR = GlobalColors.WHITE;
		Icons.NAVIGATOR_DISABLED_DARK_COLOR = GlobalColors.CONCRETE;
		Icons.NAVIGATOR_DISABLED_LIGHT_COLOR = GlobalColors.WHITE;
		Icons.NAVIGATOR_ANIMATED_ICON_ACCENT_COLOR = GlobalColors.DARK_GREY_PRIMING;
		Icons.NAVIGATOR_ANIMATED_ICON_NON_ACCENT_COLOR = GlobalColors.CONCRETE;

		// Warning uses PEACH_CREAM, the same constant as the warning panel background set at the
		// top of this method.
		AccountNotificationStyle.WARNING_BACKGROUND_COLOR = GlobalColors.PEACH_CREAM;
		AccountNotificationStyle.SUCCESS_BACKGROUND_COLOR = GlobalColors.LOAFER;

		SimpleTextAreaStyle.BACKGROUND_COLOR = GlobalColors.WHITE;
		SimpleTextAreaStyle.BACKGROUND_DISABLED_COLOR = GlobalColors.ASH;
		SimpleTextAreaStyle.BORDER_COLOR = GlobalColors.CONCRETE;
		SimpleTextAreaStyle.BORDER_DISABLED_COLOR = GlobalColors.CONCRETE;
		SimpleTextAreaStyle.FOREGROUND_COLOR = GlobalColors.BLACK_EARTH;
		SimpleTextAreaStyle.FOREGROUND_DISABLED_COLOR = GlobalColors.INDEPENDENCE;

		TextPaneStyle.SIMPLE_BACKGROUND_COLOR = GlobalColors.WHITE;
		TextPaneStyle.SIMPLE_FOREGROUND_COLOR = GlobalColors.BLACK_EARTH;

		JLabelStyle.FOREGROUND_COLOR = GlobalColors.BLACK_EARTH;
		JLabelStyle.FOREGROUND_DISABLED_COLOR = GlobalColors.BLACK_EARTH;

		FilledRoundLabelStyle.BACKGROUND_COLOR = DefaultThemePalette.COLOR_WHITE_01;
		FilledRoundLabelStyle.BACKGROUND_DISABLED_COLOR = DefaultThemePalette.COLOR_WHITE_01;
		FilledRoundLabelStyle.BORDER_COLOR = DefaultThemePalette.COLOR_WHITE_01;
		FilledRoundLabelStyle.BORDER_DISABLED_COLOR = DefaultThemePalette.COLOR_WHITE_01;
		FilledRoundLabelStyle.FOREGROUND_COLOR = GlobalColors.BLACK_EARTH;
		FilledRoundLabelStyle.FOREGROUND_DISABLED_COLOR = GlobalColors.BLACK_EARTH;

		// Only these two Toolbar fields are set here. MergeConflictsButtonStyle below reads
		// ENABLED_BORDER_COLOR after this line and reads the other Toolbar fields as this class
		// leaves them.
		Toolbar.ENABLED_BORDER_COLOR = GlobalColors.GAINSBORO;
		Toolbar.LOWER_BORDER_COLOR = GlobalColors.SMOKE;

		ReleaseNotesStyle.BORDER_COLOR = GlobalColors.CONCRETE;

		GetDataWizardStyle.PROJECT_NAME_COLOR = GlobalColors.TOPAZ_LONDON_BLUE;
		GetDataWizardStyle.PANE_BORDER_COLOR = GlobalColors.SMOKE;
		GetDataWizardStyle.SPLIT_PANE_TITLE_COLOR = GlobalColors.HEMATITE;
		GetDataWizardStyle.SELECTED_BACKGROUND_COLOR = GlobalColors.PARADISE_BEACH_WATER;
		GetDataWizardStyle.SELECTED_FOREGROUND_COLOR = GlobalColors.WHITE;
		GetDataWizardStyle.UNSELECTED_TITLE_FOREGROUND_COLOR = GlobalColors.HEMATITE;
		GetDataWizardStyle.UNSELECTED_PROPERTY_FOREGROUND_COLOR = GlobalColors.HEMATITE;
		GetDataWizardStyle.SEARCH_COMPONENT_BACKGROUND_COLOR = GlobalColors.WHITE;
		GetDataWizardStyle.SEARCH_COMPONENT_BORDER_COLOR = GlobalColors.SILVER;
		GetDataWizardStyle.PROPERTY_BORDER_COLOR = GlobalColors.SILVER;

		DiscoveryProxyViewStyle.TABLE_BACKGROUND = GlobalColors.GOLDEN_FIZZ;

		DiscoveryTransactionViewStyle.HEADER_TABLE_HEADER_BACKGROUND = GlobalColors.SNOW_WHITE_COLOR;

		ModalDialogStyle.BACKGROUND_COLOR = GlobalColors.WHITE;
		ModalDialogStyle.BORDER_COLOR = GlobalColors.GAINSBORO;

		GitDialogStyle.BACKGROUND_COLOR = GlobalColors.SNOW_WHITE_COLOR;
		GitDialogStyle.SECONDARY_BACKGROUND_COLOR = GlobalColors.WHITE;
		GitDialogStyle.BORDER_COLOR = GlobalColors.GAINSBORO;
		GitDialogStyle.SECONDARY_BORDER_COLOR = GlobalColors.GAINSBORO;
		GitDialogStyle.LIST_BACKGROUND_COLOR = GlobalColors.WHITE;
		GitDialogStyle.SEPARATOR_COLOR = GlobalColors.GAINSBORO;

		// The hex viewer border copies Borders.DEFAULT_COLOR, which in this scheme came from
		// getDefaultBorderColor().
		HexViewerStyle.HEADER_BACKGROUND = GlobalColors.ASH;
		HexViewerStyle.CHAR_POSITION_TEXT_COLOR = GlobalColors.DARK_GREY_PRIMING;
		HexViewerStyle.BORDER = Borders.DEFAULT_COLOR;
		HexViewerStyle.CONTENT_FOREGROUND = GlobalColors.DARK_GREY_PRIMING;
		HexViewerStyle.CONTENT_BACKGROUND = GlobalColors.WHITE;
		HexViewerStyle.ALTERNATIVE_CONTENT_BACKGROUND = GlobalColors.ASH;
		HexViewerStyle.SELECTION_CONTENT_BACKGROUND = GlobalColors.ANAKIWA;

		// The title bar's inactive background again copies the active background from the line
		// before, and the close-button hover background stays RED as in the dark scheme.
		TitleBarStyle.closeButtonIconDefaultColor = GlobalColors.BLACK;
		TitleBarStyle.closeButtonIconHoveredColor = GlobalColors.WHITE;
		TitleBarStyle.closeButtonIconDisabledColor = GlobalColors.GAINSBORO;
		TitleBarStyle.backgroundColor = GlobalColors.WHITE;
		TitleBarStyle.inactiveBackgroundColor = TitleBarStyle.backgroundColor;
		TitleBarStyle.foregroundColor = GlobalColors.BLACK;
		TitleBarStyle.inactiveForegroundColor = GlobalColors.GAINSBORO;
		TitleBarStyle.closeButtonBackgroundHoveredColor = GlobalColors.RED;
		TitleBarStyle.buttonBackgroundHoveredColor = GlobalColors.GAINSBORO;
		TitleBarStyle.inactiveBorderColor = GlobalColors.GAINSBORO;
		TitleBarStyle.borderColor = GlobalColors.LIGHT_SLATE_GRAY;
		TitleBarStyle.buttonIconDefaultColor = GlobalColors.BLACK;
		TitleBarStyle.buttonIconHoveredColor = GlobalColors.BLACK;
		TitleBarStyle.buttonIconDisabledColor = GlobalColors.GAINSBORO;

		FontChooserStyle.DIALOG_BACKGROUND_COLOR = GlobalColors.WHITE;

		CheckBoxes.DEFAULT_COLOR = GlobalColors.SMOKE;
		CheckBoxes.HOVERED_COLOR = GlobalColors.MOUNT_LAKE_MOSS;
		CheckBoxes.DISABLED_COLOR = GlobalColors.CONCRETE;
		CheckBoxes.DEFAULT_SELECTED_COLOR = GlobalColors.PARADISE_BEACH_WATER;
		CheckBoxes.DEFAULT_SELECTED_FONT_COLOR = GlobalColors.WHITE;
		CheckBoxes.HOVERED_SELECTED_COLOR = GlobalColors.MOUNT_LAKE_MOSS;
		CheckBoxes.HOVERED_SELECTED_FONT_COLOR = GlobalColors.WHITE;
		CheckBoxes.DISABLED_SELECTED_COLOR = GlobalColors.CONCRETE;
		CheckBoxes.DISABLED_SELECTED_FONT_COLOR = GlobalColors.WHITE;

		AssertionDialogStyle.HEADER_LABEL_COLOR = GlobalColors.LIGHT_SLATE_GRAY;
		AssertionDialogStyle.CATEGORY_LIST_BORDER_COLOR = GlobalColors.GAINSBORO;
		AssertionDialogStyle.CATEGORY_LIST_SELECTED_ITEM_BORDER_COLOR = GlobalColors.GAINSBORO;
		AssertionDialogStyle.CATEGORY_LIST_BACKGROUND_COLOR = GlobalColors.WHITE;
		AssertionDialogStyle.CATEGORY_LIST_SELECTED_BACKGROUND_COLOR = GlobalColors.ICEBERG;
		AssertionDialogStyle.ASSERTION_PANEL_BACKGROUND_COLOR = GlobalColors.WHITE;
		AssertionDialogStyle.ASSERTION_PANEL_SELECTED_BACKGROUND_COLOR = GlobalColors.AQUA_SPRING;
		AssertionDialogStyle.ASSERTION_PANEL_BORDER_COLOR = GlobalColors.GAINSBORO;
		AssertionDialogStyle.ASSERTION_PANEL_SELECTED_BORDER_COLOR = GlobalColors.SHINY_GREENISH_BLUE;
		AssertionDialogStyle.ASSERTION_PANEL_DESCRIPTION_COLOR = GlobalColors.DOVE_GRAY;
		AssertionDialogStyle.RIGHT_PANEL_BACKGROUND_COLOR = GlobalColors.SNOW_WHITE_COLOR;
		AssertionDialogStyle.HOVERED_BACKGROUND_COLOR = GlobalColors.AQUA_SPRING;
		AssertionDialogStyle.SCROLLBAR_THUMB_COLOR = GlobalColors.CONCRETE;
		AssertionDialogStyle.SCROLLBAR_TRACK_COLOR = GlobalColors.WHITE;

		ViewableFileChangeStyle.DELETED_ROW_HIGHLIGHT_COLOR = GlobalColors.VANILLA_ICE;
		ViewableFileChangeStyle.ADDED_ROW_HIGHLIGHT_COLOR = GlobalColors.SNOW_MINT;

		AddTileDialogStyle.SELECTED_TILE_BACKGROUND_COLOR = GlobalColors.AQUA_SPRING;
		AddTileDialogStyle.SELECTED_TILE_BORDER_COLOR = GlobalColors.SHINY_GREENISH_BLUE;

		// Unlike the dark method, each foreground is set on its own line, and the inactive ones
		// use separate RGB triples.
		MergeConflictTreeProperties.LOCAL_CONFLICT_ROW_BACKGROUND_COLOR = new Color(209, 222, 243);
		MergeConflictTreeProperties.BASE_CONFLICT_ROW_BACKGROUND_COLOR = GlobalColors.SNOW_WHITE_COLOR;
		MergeConflictTreeProperties.REMOTE_CONFLICT_ROW_BACKGROUND_COLOR = new Color(248, 235, 251);
		MergeConflictTreeProperties.FOREGROUND_COLOR = GlobalColors.BLACK_EARTH;
		MergeConflictTreeProperties.HOVER_FOREGROUND_COLOR = GlobalColors.BLACK_EARTH;
		MergeConflictTreeProperties.SELECTED_ROW_FOREGROUND_COLOR = GlobalColors.BLACK_EARTH;
		MergeConflictTreeProperties.INACTIVE_SELECTED_ROW_FOREGROUND_COLOR = new Color(62, 80, 104);
		MergeConflictTreeProperties.RESULT_ADDED_ROW_BACKGROUND_COLOR = new Color(44, 177, 74);
		MergeConflictTreeProperties.RESULT_REMOVED_ROW_BACKGROUND_COLOR = new Color(235, 33, 37);
		MergeConflictTreeProperties.SELECTED_ROW_BORDER_COLOR = GlobalColors.BLACK_EARTH;
		MergeConflictTreeProperties.INACTIVE_SELECTED_ROW_BORDER_COLOR = new Color(182, 190, 203);

		// This copies Common.HORIZONTAL_LINE_COLOR, which neither method writes.
		MergeConflictsDialogProperties.TREE_ACTION_PANEL_BORER_COLOR = Common.HORIZONTAL_LINE_COLOR;
		MergeConflictsDialogProperties.DEFAULT_BORDER_COLOR = new Color(216, 221, 228);
		MergeConflictsDialogProperties.TREES_PANEL_BACKGROUND = Color.WHITE;
		MergeConflictsDialogProperties.DIALOG_ACTION_PANEL_BACKGROUND = Color.WHITE;
		MergeConflictsDialogProperties.DIALOG_ACTION_PANEL_LABEL_TEXT_COLOR = new Color(31, 40, 52);

		// Here each merge-button colour copies a Toolbar field, so these buttons track Toolbar
		// styling in the light scheme rather than holding their own constants.
		MergeConflictsButtonStyle.enabledColor = Toolbar.ENABLED_COLOR;
		MergeConflictsButtonStyle.enabledBorderColor = Toolbar.ENABLED_BORDER_COLOR;
		MergeConflictsButtonStyle.enabledTextColor = Toolbar.ENABLED_TEXT_COLOR;
		MergeConflictsButtonStyle.hoveredColor = Toolbar.HOVERED_COLOR;
		MergeConflictsButtonStyle.hoveredBorderColor = Toolbar.HOVERED_BORDER_COLOR;
		MergeConflictsButtonStyle.hoveredTextColor = Toolbar.HOVERED_TEXT_COLOR;
		MergeConflictsButtonStyle.disabledColor = Toolbar.DISABLED_COLOR;
		MergeConflictsButtonStyle.disabledBorderColor = Toolbar.DISABLED_BORDER_COLOR;
		MergeConflictsButtonStyle.disabledTextColor = Toolbar.ENABLED_TEXT_COLOR;

		// Integration panel colours are plain constants here and do not depend on any earlier
		// assignment.
		IntegrationPanelStyle.TILE_BACKGROUND = GlobalColors.WHITE;
		IntegrationPanelStyle.RIGHT_PANEL_BACKGROUND = GlobalColors.SNOW_WHITE_COLOR;
		IntegrationPanelStyle.LEFT_PANEL_BACKGROUND = GlobalColors.WHITE;
		IntegrationPanelStyle.SEARCH_FIELD_BACKGROUND_COLOR = GlobalColors.WHITE;
		IntegrationPanelStyle.SECTION_TITLE_COLOR = GlobalColors.SMOKE;
		IntegrationPanelStyle.TEXT_COLOR = GlobalColors.TUNA;
		IntegrationPanelStyle.OFFLINE_PANEL_TEXT_COLOR = GlobalColors.ALUMINIUM;
	}
}
