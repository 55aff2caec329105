package com.welvitro.looknfeel;

import com.eviware.soapui.ui.TitleBarStyle;
import com.welvitro.ready.ui.style.AccountNotificationStyle;
import com.welvitro.ready.ui.style.CoverageColors;
import com.welvitro.ready.ui.style.DarkThemePalette;
import com.welvitro.ready.ui.style.DialogTabbedPaneUIStyle;
import com.welvitro.ready.ui.style.DiscoveryProxyViewStyle;
import com.welvitro.ready.ui.style.DiscoveryTransactionViewStyle;
import com.welvitro.ready.ui.style.FilledRoundLabelStyle;
import com.welvitro.ready.ui.style.GetDataWizardStyle;
import com.welvitro.ready.ui.style.GitDialogStyle;
import com.welvitro.ready.ui.style.GlobalColors;
import com.welvitro.ready.ui.style.GlobalStyles;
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

/**
 * Holds the dark theme values for many shared style holders. All the state lives in public static
 * fields, so each write is seen by every later reader in the JVM. Because java.awt.Color is
 * immutable, a line like "A = B" copies B as it stands at that moment. Reassigning B afterwards
 * does not change A, which is why many lines below depend on their order.
 */
public class ResetColors {

	/**
	 * Assigns the dark theme colour values to the shared style holders.
	 */
	private static void applyDarkResets() {
		{
			// UIManager.getColor returns null when the look and feel has no colour for the key.
			// Run this only after the look and feel defaults are installed, or these fields, and
			// every field later copied from them, become null.
			GlobalStyles.setDefaultBorderColor(UIManager.getColor("global.styles.border"));
			GlobalStyles.setDefaultPanelBackgroundColor(UIManager.getColor("global.styles.background"));
			// Color.decode throws NumberFormatException on a malformed string. A bad literal
			// anywhere in this method stops it partway, leaving earlier fields dark and later ones
			// unchanged, with no rollback. "#263140" is repeated in several places below, each as
			// its own Color, so changing the shade means editing every copy.
			GlobalStyles.setDefaultDisabledBackgroundColor(Color.decode("#263140"));
			// "#161C24" recurs for the toolbar, empty panel, desktop tabs, transaction log panel
			// and selector header. Each decode makes an equal but separate Color, so all of them
			// must be edited together.
			GlobalStyles.setHeaderPanelBackgroundColor(Color.decode("#161C24"));
			GlobalStyles.setToolbarBackgroundColor(Color.decode("#161C24"));
			GlobalStyles.setActiveBackgroundColor(GlobalColors.BLACK_EARTH);
			GlobalStyles.setDefaultFontColor(GlobalColors.ASH);
			GlobalStyles.setEmptyPanelBackgroundColor(Color.decode("#161C24"));
			// "#3C4E66" is repeated for table light selection, desktop selected tabs and
			// highlighted rows. Common.BACKGROUND_SELECTED_COLOR reads this value back through the
			// getter.
			GlobalStyles.setDefaultSelectedColor(Color.decode("#3C4E66"));
			GlobalStyles.setDefaultUnselectedTopColor(GlobalColors.BLACK_EARTH);
			GlobalStyles.setDefaultUnselectedBottomColor(GlobalColors.BLACK_EARTH);
			GlobalStyles.setInfoPanelBackgroundColor(GlobalColors.BLUMINE);
			GlobalStyles.setWarningPanelBackgroundColor(GlobalColors.HAWAIIAN_TAN);
			GlobalStyles.setErrorPanelBackgroundColor(GlobalColors.CROWN_OF_THORNS);

			// Common style
			GlobalStyles.Common.BACKGROUND_COLOR = UIManager.getColor("global.styles.background");
			GlobalStyles.Common.ALTERNATIVE_BACKGROUND_COLOR = GlobalColors.NIVEA_LIGHT;
			// "#532E35" and "#375244" also appear in the Assertion and ReadyApiStyles test status
			// colours. Each decode is separate, so the failed and passed shades must be kept in
			// step by hand.
			GlobalStyles.Common.ERROR_BACKGROUND_COLOR = Color.decode("#532E35");
			GlobalStyles.Common.ERROR_TEXT_COLOR = GlobalColors.WHITE;
			GlobalStyles.Common.PASSED_BACKGROUND_COLOR = Color.decode("#375244");
			GlobalStyles.Common.PASSED_TEXT_COLOR = GlobalColors.WHITE;

			GlobalStyles.Common.BACKGROUND_HOVERED_COLOR = Color.decode("#536B8C");
			// Reads back the colour given to setDefaultSelectedColor above, so it must stay after
			// that call. The tree node selection colours below copy this value in turn.
			GlobalStyles.Common.BACKGROUND_SELECTED_COLOR = GlobalStyles.getDefaultSelectedColor();
			GlobalStyles.Common.BACKGROUND_SELECTED_PANEL_COLOR = Color.BLACK;
			GlobalStyles.Common.BACKGROUND_DISABLED_COLOR = GlobalColors.BLACK_EARTH;
			GlobalStyles.Common.ENABLED_TEXT_COLOR = GlobalColors.ASH;
			GlobalStyles.Common.SOAPUI_THEME_BACKGROUND_COLOR = GlobalColors.BLACK_EARTH;
			// Copies Common.BACKGROUND_COLOR, which comes from the look and feel key
			// "global.styles.background". It is null whenever that key is missing. The same
			// applies to every later copy of Common.BACKGROUND_COLOR in this method.
			GlobalStyles.Common.INSPECTOR_HEADER_BACKGROUND = GlobalStyles.Common.BACKGROUND_COLOR;
			GlobalStyles.Common.TEXT_FIELD_BACKGROUND = Color.decode("#1A212B");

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
			ModalDialogTextFieldStyle.ENABLED_COLOR = GlobalColors.SMOOTH_DARK;
			ModalDialogTextFieldStyle.BORDER_COLOR = DarkThemePalette.COLOR_20;
			ModalDialogTextFieldStyle.BORDER_COLOR_ACTIVE = DarkThemePalette.COLOR_WHITE_02;

			// Combobox style
			GlobalStyles.ComboBox.TEXT_COLOR = UIManager.getColor("ComboBox.text");
			GlobalStyles.ComboBox.DISABLED_TEXT_COLOR = UIManager.getColor("ComboBox.disabledText");
			GlobalStyles.ComboBox.FOREGROUND_COLOR = UIManager.getColor("ComboBox.foreground");
			// Copies the text colour just read from "ComboBox.text", so hovered text matches
			// normal text. It is null if that key is missing.
			GlobalStyles.ComboBox.FOREGROUND_HOVERED_COLOR = GlobalStyles.ComboBox.TEXT_COLOR;

			// Must follow the Common.BACKGROUND_COLOR assignment. The two hovered backgrounds
			// below copy this value, so they must stay after it.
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
			GlobalStyles.Fonts.EXTERNAL_LINK_COLOR = GlobalColors.CLEAR_SKY;

			// Table style
			GlobalStyles.Table.BACKGROUND_COLOR = GlobalColors.BLACK_EARTH;
			// Locked rows share the table background set just above.
			GlobalStyles.Table.LOCKED_BACKGROUND_COLOR = GlobalStyles.Table.BACKGROUND_COLOR;
			GlobalStyles.Table.LIGHT_HEADER_BACKGROUND_COLOR = Color.decode("#263140");
			GlobalStyles.Table.LIGHT_HEADER_FOREGROUND_COLOR = GlobalColors.GAINSBORO;
			GlobalStyles.Table.HEADER_ALT_BACKGROUND_COLOR = GlobalColors.NIVEA;
			GlobalStyles.Table.HEADER_BACKGROUND_COLOR = GlobalColors.NIVEA;
			GlobalStyles.Table.HOVERED_BACKGROUND_COLOR = GlobalColors.HEALING_CLAY;
			GlobalStyles.Table.LOCKED_HOVERED_BACKGROUND_COLOR = GlobalStyles.Table.HOVERED_BACKGROUND_COLOR;
			GlobalStyles.Table.SELECTED_BACKGROUND_COLOR = GlobalColors.EVENING_LAKE_WATER;
			GlobalStyles.Table.LIGHT_SELECTED_BACKGROUND_COLOR = Color.decode("#3C4E66");
			GlobalStyles.Table.EDITED_BACKGROUND_COLOR = GlobalStyles.Common.BACKGROUND_COLOR;
			GlobalStyles.Table.FOREGROUND_COLOR = GlobalColors.ASH;
			GlobalStyles.Table.LOCKED_FOREGROUND_COLOR = GlobalColors.SMOKE;
			GlobalStyles.Table.LOCKED_HOVERED_FOREGROUND_COLOR = GlobalColors.SMOKE;
			GlobalStyles.Table.HEADER_FOREGROUND_COLOR = GlobalColors.SMOKE;
			// Hovered, edited and selected table foregrounds all copy FOREGROUND_COLOR, so it must
			// be assigned first.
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
			GlobalStyles.TreeStyle.SELECTED_ROOT_FOREGROUND_COLOR = new Color(0, 160, 180);

			// Tree node style
			GlobalStyles.TreeNodeStyle.FOREGROUND_COLOR = GlobalStyles.Common.ENABLED_TEXT_COLOR;
			GlobalStyles.TreeNodeStyle.SEPARATOR_COLOR = GlobalColors.ASH;
			GlobalStyles.TreeNodeStyle.HOVER_FOREGROUND_COLOR = GlobalStyles.TreeNodeStyle.FOREGROUND_COLOR;
			// Uses the common hovered background assigned earlier in this method.
			GlobalStyles.TreeNodeStyle.HOVER_BACKGROUND_COLOR = GlobalStyles.Common.BACKGROUND_HOVERED_COLOR;
			GlobalStyles.TreeNodeStyle.SELECTED_FOREGROUND_COLOR = GlobalStyles.TreeNodeStyle.FOREGROUND_COLOR;
			// Copies the common selected background, which itself comes from the default selected
			// colour. Both must be set before this line.
			GlobalStyles.TreeNodeStyle.SELECTED_BACKGROUND_COLOR = GlobalStyles.Common.BACKGROUND_SELECTED_COLOR;
			// The inactive selection copies the active selection, so its foreground and background
			// must be assigned first.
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
			// Reads Button.DISABLED_TEXT_COLOR before this method assigns it further down, so the
			// menu gets the value that field held on entry, not the dark one set later here.
			// Moving either assignment changes which colour the menu receives.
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
			// Uses Common.ENABLED_TEXT_COLOR, which is assigned earlier in this method.
			GlobalStyles.Wizard.SELECT_BUTTON_FOREGROUND_COLOR = GlobalStyles.Common.ENABLED_TEXT_COLOR;
			GlobalStyles.Wizard.SELECT_BUTTON_HOVERED_BACKGROUND_COLOR = Color.decode("#00849e");
			GlobalStyles.Wizard.SELECT_BUTTON_HOVERED_FOREGROUND_COLOR = GlobalStyles.Common.ENABLED_TEXT_COLOR;
			// The select button borders copy the backgrounds decoded just above, so the border
			// matches the fill in both states.
			GlobalStyles.Wizard.SELECT_BUTTON_BORDER_COLOR = GlobalStyles.Wizard.SELECT_BUTTON_BACKGROUND_COLOR;
			GlobalStyles.Wizard.SELECT_BUTTON_HOVERED_BORDER_COLOR = GlobalStyles.Wizard.SELECT_BUTTON_HOVERED_BACKGROUND_COLOR;
			GlobalStyles.Wizard.HELP_LINK_PANEL_BORDER_COLOR = DarkThemePalette.COLOR_27;
			GlobalStyles.Wizard.STEP_HEADER_COLOR = DarkThemePalette.COLOR_WHITE_02;
			GlobalStyles.Wizard.STEP_HEADER_DELIMITER_COLOR = DarkThemePalette.COLOR_8;
			GlobalStyles.Wizard.BUTTONS_PANEL_DELIMITER_COLOR = DarkThemePalette.COLOR_8;
			GlobalStyles.Wizard.SELECTED_TILE_BORDER_COLOR = DarkThemePalette.COLOR_WHITE_02;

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

			// Stores a String, not a Color, built from the ARGB int, so alpha comes first. For an
			// opaque colour with red 0x12, green 0x34, blue 0x56, getRGB() is 0xFF123456 and the
			// result is "#ff123456". toHexString drops leading zeros, so an alpha below 0x10 gives
			// fewer than eight digits. Color.decode cannot read the eight-digit form back, because
			// the value exceeds the int range. This must stay after ENABLED_TEXT_COLOR is set, and
			// it is a snapshot that later changes to that colour do not update.
			GlobalStyles.Dashboard.TILE_BACKGROUND = "#" + Integer.toHexString(GlobalStyles.Common.ENABLED_TEXT_COLOR.getRGB());
			GlobalStyles.Dashboard.ICON_COLOR = GlobalColors.ASH;
			GlobalStyles.Dashboard.ICON_HOVERED_COLOR = GlobalColors.AZOV_SEA;

			GlobalStyles.Common.HELP_LINK_PANEL_BORDER = GlobalStyles.Common.BACKGROUND_COLOR;

			GlobalStyles.RefactoringDefinition.BACKGROUND = DarkThemePalette.COLOR_27;
			GlobalStyles.RefactoringDefinition.TITLE_FOREGROUND = Color.LIGHT_GRAY;
			GlobalStyles.RefactoringDefinition.COLOR_OK = Color.WHITE;
			GlobalStyles.RefactoringDefinition.RestRefactoringCss = "/css/rest-refactoring-dark.css";

			GlobalStyles.SearchField.BACKGROUND_COLOR = GlobalColors.NIVEA;
			GlobalStyles.SearchField.ACTIVE_BORDER_COLOR = GlobalColors.PARADISE_BEACH_WATER;
			GlobalStyles.SearchField.BORDER_COLOR = GlobalColors.DARK_GREY_PRIMING;
			GlobalStyles.SearchField.PLACEHOLDER_TEXT_COLOR = GlobalColors.LIGHT_SLATE_GRAY;
			GlobalStyles.SearchField.MARKER_BACKGROUND_COLOR = GlobalColors.MURENA;

			GlobalStyles.Borders.ENABLED_COLOR = GlobalColors.LONDON_RAIN;
			GlobalStyles.Borders.HOVERED_COLOR = GlobalStyles.Borders.ENABLED_COLOR;
			GlobalStyles.Borders.DEFAULT_COLOR = GlobalStyles.Borders.ENABLED_COLOR;
			GlobalStyles.Borders.SELECTED_COLOR = GlobalStyles.Borders.ENABLED_COLOR;
			GlobalStyles.Borders.TITLED_BORDER_TEXT_COLOR = GlobalColors.ASH;

			GlobalStyles.Button.WHITE_BACKGROUND_COLOR = GlobalColors.BLACK_EARTH;
			GlobalStyles.Button.ENABLED_COLOR_WHITE = GlobalColors.NIVEA_LIGHT;
			GlobalStyles.Button.ENABLED_BORDER_COLOR_WHITE = GlobalColors.SMOKE;
			GlobalStyles.Button.ENABLED_TEXT_COLOR_WHITE = GlobalColors.AZOV_SEA;
			// Hovered white buttons reuse the common hovered background and enabled text colour
			// set earlier.
			GlobalStyles.Button.HOVERED_WHITE_BUTTON_COLOR = GlobalStyles.Common.BACKGROUND_HOVERED_COLOR;
			GlobalStyles.Button.HOVERED_WHITE_BUTTON_TEXT = GlobalStyles.Common.ENABLED_TEXT_COLOR;

			// The same RGB triple is built separately for DISABLED_COLOR_PRIMARY. The two are
			// distinct objects, so changing one leaves the other as it is.
			GlobalStyles.Button.DISABLED_COLOR = new Color(75, 86, 98);
			GlobalStyles.Button.DISABLED_BORDER_COLOR = GlobalStyles.Button.DISABLED_COLOR;
			// Equal in value to DISABLED_TEXT_COLOR_PRIMARY but built separately. The menu
			// disabled foreground above was copied before this line runs.
			GlobalStyles.Button.DISABLED_TEXT_COLOR = new Color(177, 186, 198);
			GlobalStyles.Button.HOVERED_COLOR_WHITE = DarkThemePalette.COLOR_30;
			// Copies ENABLED_BORDER_COLOR_WHITE from the white button block above.
			GlobalStyles.Button.HOVERED_BORDER_COLOR_WHITE = GlobalStyles.Button.ENABLED_BORDER_COLOR_WHITE;
			GlobalStyles.Button.HOVERED_TEXT_COLOR_WHITE = DarkThemePalette.COLOR_32;

			//usual buttons
			GlobalStyles.Button.DISABLED_COLOR_USUAL = GlobalStyles.Button.DISABLED_COLOR;
			// Usual buttons reuse the disabled fill and border just assigned, so those must come
			// first.
			GlobalStyles.Button.DISABLED_BORDER_COLOR_USUAL = GlobalStyles.Button.DISABLED_BORDER_COLOR;
			GlobalStyles.Button.DISABLED_TEXT_COLOR_USUAL = GlobalColors.LIGHT_SLATE_GRAY;

			//primary buttons
			GlobalStyles.Button.DISABLED_COLOR_PRIMARY = new Color(75, 86, 98);
			// The primary disabled border copies the primary disabled fill from the line above.
			GlobalStyles.Button.DISABLED_BORDER_COLOR_PRIMARY = GlobalStyles.Button.DISABLED_COLOR_PRIMARY;
			GlobalStyles.Button.DISABLED_TEXT_COLOR_PRIMARY = new Color(177, 186, 198);

			GlobalStyles.ScreeLevelButton.ENABLED_COLOR = GlobalColors.MURENA;
			// Borders match the fill colours in both enabled and hovered states.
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
			// Color.darker scales each RGB component by 0.7 and keeps alpha, so (120, 130, 140)
			// becomes (84, 91, 98). It yields a new Color derived from the foreground set just
			// above.
			GlobalStyles.TabbedPaneControl.DISABLED_BACKGROUND_COLOR = GlobalStyles.TabbedPaneControl.DISABLED_FOREGROUND_COLOR.darker();

			//Kafka Message Panel
			GlobalStyles.KafkaMessagePanel.HEADER_TITLE_COLOR = GlobalColors.CONCRETE;

			GlobalStyles.EDIT_CARET_COLOR = Color.WHITE;

			// STYLES must have at least 39 slots. A shorter array throws
			// ArrayIndexOutOfBoundsException here, and every assignment after this point is
			// skipped.
			GlobalStyles.RSyntaxTextArea.STYLES[0] = DarkThemePalette.COLOR_WHITE_02;

			GlobalStyles.RSyntaxTextArea.STYLES[1] = DarkThemePalette.COLOR_GREEN_04;
			GlobalStyles.RSyntaxTextArea.STYLES[2] = DarkThemePalette.COLOR_GREEN_04;
			GlobalStyles.RSyntaxTextArea.STYLES[3] = DarkThemePalette.COLOR_RED_03;
			GlobalStyles.RSyntaxTextArea.STYLES[4] = DarkThemePalette.COLOR_ORANGE_01;
			GlobalStyles.RSyntaxTextArea.STYLES[5] = DarkThemePalette.COLOR_GRAY_01;
			GlobalStyles.RSyntaxTextArea.STYLES[6] = DarkThemePalette.COLOR_BLUE_01;
			GlobalStyles.RSyntaxTextArea.STYLES[7] = DarkThemePalette.COLOR_BLUE_01;
			GlobalStyles.RSyntaxTextArea.STYLES[8] = DarkThemePalette.COLOR_ORANGE_01;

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
			// Index 20 is not assigned here, so it keeps the value it already holds.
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

			// SECONDARY_LANGUAGE_BACKGROUNDS must have at least three slots, or the remaining
			// assignments are skipped by the resulting exception.
			GlobalStyles.RSyntaxTextArea.SECONDARY_LANGUAGE_BACKGROUNDS[0] = DarkThemePalette.COLOR_BROWN_01;
			GlobalStyles.RSyntaxTextArea.SECONDARY_LANGUAGE_BACKGROUNDS[1] = DarkThemePalette.COLOR_GREEN_05;
			GlobalStyles.RSyntaxTextArea.SECONDARY_LANGUAGE_BACKGROUNDS[2] = DarkThemePalette.COLOR_RED_06;

			GlobalStyles.RSyntaxTextArea.BACKGROUND_COLOR = GlobalStyles.Common.BACKGROUND_COLOR;
			GlobalStyles.RSyntaxTextArea.FOREGROUND_COLOR = DarkThemePalette.COLOR_WHITE_02;
			// Copies EDIT_CARET_COLOR, which must be assigned earlier in this method.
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

			GlobalStyles.MultiConfigurationPanelHeader.BACKGROUND_COLOR = DarkThemePalette.COLOR_9;
			// Borders.DEFAULT_COLOR must already be set, which happens in the Borders block above.
			// The same holds for the other Borders.DEFAULT_COLOR copies below.
			GlobalStyles.MultiConfigurationPanelHeader.SPACING_PANEL_COLOR = GlobalStyles.Borders.DEFAULT_COLOR;
			GlobalStyles.MultiConfigurationPanelHeader.DISABLED_LABEL_FOREGROUND_COLOR = GlobalColors.LIGHT_SLATE_GRAY;
			GlobalStyles.MultiConfigurationPanelHeader.DISABLED_LABEL_BACKGROUND_COLOR = GlobalColors.ROCK_OIL;
			GlobalStyles.MultiConfigurationPanelHeader.DISABLED_CONTAINER_BORDER_COLOR = DarkThemePalette.COLOR_20;
			GlobalStyles.MultiConfigurationPanelHeader.COMBOBOX_BORDER_COLOR = DarkThemePalette.COLOR_20;

			GlobalStyles.MultiConfigurationMessagePanel.EXTERNAL_BORDER_DEFAULT_COLOR = GlobalStyles.Borders.DEFAULT_COLOR;
			GlobalStyles.MultiConfigurationMessagePanel.EXTERNAL_BORDER_SELECTED_COLOR = GlobalColors.PARADISE_BEACH_WATER;
			// The collapsible titles and data headers copy the table header and selected
			// backgrounds assigned in the Table block.
			GlobalStyles.MultiConfigurationMessagePanel.COLLAPSABLE_MESSAGE_PANEL_TITLE_BACKGROUND_COLOR = GlobalStyles.Table.HEADER_BACKGROUND_COLOR;
			GlobalStyles.MultiConfigurationMessagePanel.COLLAPSABLE_MESSAGE_PANEL_TITLE_SELECTED_BACKGROUND_COLOR = GlobalStyles.Table.SELECTED_BACKGROUND_COLOR;
			GlobalStyles.MultiConfigurationMessagePanel.COLLAPSABLE_MESSAGE_PANEL_TITLE_COLOR = GlobalColors.ASH;
			// Button.HOVERED_TEXT_COLOR_USUAL is not assigned anywhere in this method, so this
			// copies whatever value it already held when the method was called.
			GlobalStyles.MultiConfigurationMessagePanel.COLLAPSABLE_MESSAGE_PANEL_HOVERED_TITLE_COLOR = GlobalStyles.Button.HOVERED_TEXT_COLOR_USUAL;
			GlobalStyles.MultiConfigurationMessagePanel.COLLAPSABLE_MESSAGE_PANEL_BORDER_COLOR = GlobalStyles.Borders.DEFAULT_COLOR;
			GlobalStyles.MultiConfigurationMessagePanel.DATA_HEADER_BACKGROUND_COLOR = GlobalStyles.Table.HEADER_BACKGROUND_COLOR;
			GlobalStyles.MultiConfigurationMessagePanel.DATA_HEADER_SELECTED_BACKGROUND_COLOR = GlobalStyles.Table.SELECTED_BACKGROUND_COLOR;
			GlobalStyles.MultiConfigurationMessagePanel.DATA_HEADER_BORDER_COLOR = GlobalStyles.Borders.DEFAULT_COLOR;
			GlobalStyles.MultiConfigurationMessagePanel.DATA_HEADER_FOREGROUND_COLOR = GlobalColors.ASH;
			GlobalStyles.MultiConfigurationMessagePanel.MESSAGE_AREA_BACKGROUND_COLOR = GlobalStyles.Common.BACKGROUND_COLOR;
			GlobalStyles.MultiConfigurationMessagePanel.MESSAGE_AREA_SELECTED_BACKGROUND_COLOR = GlobalColors.BLACK_EARTH;


			GlobalStyles.LogArea.SELECTED_ITEM_BACKGROUND = GlobalColors.EVENING_LAKE_WATER;
			GlobalStyles.LogArea.ERROR_TEXT_COLOR = DarkThemePalette.COLOR_RED_03;
			GlobalStyles.LogArea.INFO_TEXT_COLOR = DarkThemePalette.COLOR_GREEN_01;
			GlobalStyles.LogArea.WARN_TEXT_COLOR = DarkThemePalette.COLOR_ORANGE_01;
			GlobalStyles.LogArea.DEBUG_TEXT_COLOR = DarkThemePalette.COLOR_BLUE_01;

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

			GlobalStyles.AddFlyoutMenu.EXPANDED_AREA_BACKGROUND_COLOR = GlobalColors.BLACK_EARTH;
			GlobalStyles.AddFlyoutMenu.BACKGROUND_COLOR = DarkThemePalette.Menu.COLOR_16;
			GlobalStyles.AddFlyoutMenu.BORDER_COLOR = DarkThemePalette.BORDER_COLOR;
			GlobalStyles.AddFlyoutMenu.CONTENT_BUTTON_BORDER_COLOR = GlobalColors.LIGHT_SLATE_GRAY;
			GlobalStyles.AddFlyoutMenu.HOVERED_BACKGROUND = GlobalColors.EVENING_LAKE_WATER;
			GlobalStyles.AddFlyoutMenu.HOVERED_TEXT_COLOR = DarkThemePalette.Menu.COLOR_21;
			GlobalStyles.AddFlyoutMenu.SEARCH_FIELD_BACKGROUND_COLOR = DarkThemePalette.Menu.COLOR_16;
			GlobalStyles.AddFlyoutMenu.SEARCH_FIELD_FOREGROUND_COLOR = DarkThemePalette.Menu.COLOR_6;
			// These three reuse the dark button disabled colours assigned above. Moving this block
			// ahead of them changes the result.
			GlobalStyles.AddFlyoutMenu.DISABLED_BACKGROUND_COLOR = GlobalStyles.Button.DISABLED_COLOR;
			GlobalStyles.AddFlyoutMenu.DISABLED_BORDER_COLOR = GlobalStyles.Button.DISABLED_BORDER_COLOR;
			GlobalStyles.AddFlyoutMenu.DISABLED_TEXT_COLOR = GlobalStyles.Button.DISABLED_TEXT_COLOR;

			GlobalStyles.readySelectorHeaderColor = Color.decode("#161C24");

			//JUndoableTextArea
			GlobalStyles.JUndoableTextArea.BACKGROUND_COLOR = DarkThemePalette.COLOR_28;
			GlobalStyles.JUndoableTextArea.DISABLED_TEXT_COLOR = DarkThemePalette.COLOR_20;
			GlobalStyles.JUndoableTextArea.BORDER_COLOR = DarkThemePalette.COLOR_20;
			GlobalStyles.JUndoableTextArea.TEXT_COLOR = DarkThemePalette.COLOR_WHITE_02;

			GlobalStyles.SecureColors.GRAY_BACKGROUND = GlobalColors.DARK_GREY_PRIMING;
			GlobalStyles.SecureColors.GRAY_FOREGROUND = GlobalColors.ASH;

			GlobalStyles.SVPColors.UNSELECTED_ROW_BACKGROUD = Color.decode("#263140");
			GlobalStyles.SVPColors.SELECTED_ROW_BACKGROUD = Color.decode("#263140");
			GlobalStyles.SVPColors.HIGHLIGHTED_ROW_BACKGROUD = Color.decode("#3C4E66");
			GlobalStyles.SVPColors.UNSELECTED_ROW_FOREGROUD = GlobalColors.ASH;
			GlobalStyles.SVPColors.SELECTED_ROW_FOREGROUD = GlobalColors.ASH;

			GlobalStyles.AuthFormColors.BORDER_COLOR = GlobalColors.DARK_GREY_PRIMING;
			GlobalStyles.AuthFormColors.BACKGROUND_COLOR = Color.decode("#263140");

			GlobalStyles.UserProfileColors.TITLE_FOREGROUND = GlobalColors.ASH;
			GlobalStyles.UserProfileColors.SUBTITLE_FOREGROUND = GlobalColors.ASH;

			GlobalStyles.Icons.DEFAULT = GlobalColors.ASH;
			GlobalStyles.Icons.HOVER = GlobalColors.AZOV_SEA;
			GlobalStyles.Icons.DISABLE = GlobalColors.LIGHT_SLATE_GRAY;
			GlobalStyles.Icons.PASS_STATE = DarkThemePalette.COLOR_GREEN_01;
			GlobalStyles.Icons.PASS_STATE_COLOR_BLIND = DarkThemePalette.COLOR_BLUE_04;
			GlobalStyles.Icons.FAIL_STATE = DarkThemePalette.COLOR_RED_07;
			GlobalStyles.Icons.FAIL_STATE_COLOR_BLIND = DarkThemePalette.COLOR_RED_08;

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

			GlobalStyles.Icons.ServiceV.VIRT_ACTION_DEFAULT = GlobalColors.AZOV_SEA;
			GlobalStyles.Icons.ServiceV.VIRT_RESPONSE_DEFAULT = GlobalColors.ASH;
			GlobalStyles.Icons.ServiceV.VIRT_RESPONSE_SELECTED_DEFAULT = GlobalColors.ASH;

			SwaggerHubSearchFilterComponentStyle.BORDER_COLOR = GlobalColors.LIGHT_SLATE_GRAY;
			SwaggerHubSearchFilterComponentStyle.CELL_BORDER_COLOR = GlobalColors.DARK_GREY_PRIMING;

			SwaggerHubSearchFilterComponentStyle.CARET_ICONS_COLOR = GlobalColors.ASH;
			SwaggerHubSearchFilterComponentStyle.FILTER_ICON_COLOR = GlobalColors.GAINSBORO;
			SwaggerHubSearchFilterComponentStyle.HEADER_BACKGROUND_COLOR = GlobalColors.NIVEA;
			SwaggerHubSearchFilterComponentStyle.HEADER_TEXT_COLOR = GlobalColors.SMOKE;
			SwaggerHubSearchFilterComponentStyle.SELECT_OPTIONS_COLOR = GlobalColors.CLEAR_SKY;
			SwaggerHubSearchFilterComponentStyle.TABLE_TEXT_COLOR = GlobalColors.ASH;
			SwaggerHubSearchFilterComponentStyle.WHITE_BACKGROUND = GlobalColors.BLACK_EARTH;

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
			// Pushes the PaginationStyle values assigned just above into the combo box style. The
			// arguments are evaluated here, so later reassignment of those fields does not reach
			// it.
			GlobalStyles.getPaginationComboBoxStyle().setBackgroundColor(PaginationStyle.PAGINATION_COMBOBOX_BACKGROUND_COLOR);
			GlobalStyles.getPaginationComboBoxStyle().setBorderColor(PaginationStyle.PAGINATION_COMBOBOX_BORDER_COLOR);
			GlobalStyles.getPaginationComboBoxStyle().setFontColor(PaginationStyle.PAGINATION_TEXT_COLOR);

			GlobalStyles.ReadyApiStyles.Colors.TEST_PASSED = Color.decode("#375244");
			GlobalStyles.ReadyApiStyles.Colors.TEST_FAILED = Color.decode("#532E35");

			GlobalStyles.ReadyApiStyles.Colors.ENABLED_BUTTON = GlobalColors.PARADISE_BEACH_WATER;
			GlobalStyles.ReadyApiStyles.Colors.ENABLED_BUTTON_TEXT = GlobalColors.WHITE;
			GlobalStyles.ReadyApiStyles.Colors.DISABLED_BUTTON = GlobalColors.DARK_GREY_PRIMING;
			GlobalStyles.ReadyApiStyles.Colors.DISABLED_BUTTON_TEXT = GlobalColors.CONCRETE;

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

			MainToolbarStyle.HOVERED_TEXT_COLOR = GlobalColors.AZOV_SEA;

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
			// UIManager lookup, and null if the look and feel has no "Dialog.background.color".
			GlobalStyles.Onboarding.PAINT_COLOR = UIManager.getColor("Dialog.background.color");
			// Both borders copy Common.BACKGROUND_DISABLED_COLOR assigned earlier.
			GlobalStyles.Onboarding.POPUP_BORDER_COLOR = GlobalStyles.Common.BACKGROUND_DISABLED_COLOR;
			GlobalStyles.Onboarding.MESSAGE_BORDER_COLOR = GlobalStyles.Common.BACKGROUND_DISABLED_COLOR;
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

			HintTextFieldStyle.TEXT_FIELD_HINT_COLOR = GlobalColors.CONCRETE;

			//primary buttons
			GlobalStyles.Button.HOVERED_COLOR_PRIMARY = GlobalColors.OCEAN;
			GlobalStyles.Button.HOVERED_BORDER_COLOR_PRIMARY = GlobalColors.OCEAN;
			GlobalStyles.Button.HOVERED_TEXT_COLOR_PRIMARY = GlobalColors.WHITE;

			GlobalStyles.Button.HOVERED_DESKTOP_BUTTON_BORDER = GlobalColors.EVENING_LAKE_WATER;

			CoverageColors.MESSAGE_COVERAGE = DarkThemePalette.COLOR_GREEN_05; // WHole message
			CoverageColors.ASSERTION_COVERAGE = DarkThemePalette.COLOR_GREEN_01; // Message with assertion label
			CoverageColors.NO_COVERAGE = DarkThemePalette.COLOR_RED_06; // No assertion
			CoverageColors.SELECTED_BACKGROUND = DarkThemePalette.COLOR_30;
			CoverageColors.FONT_COLOR = DarkThemePalette.COLOR_WHITE_02;
			CoverageColors.NO_ELEMENTS_FG = DarkThemePalette.COLOR_20;

			GlobalStyles.Dialog.DIALOG_BACKGROUND_COLOR = GlobalColors.NIVEA_LIGHT;
			GlobalStyles.Dialog.DIALOG_BORDER_COLOR = GlobalColors.DARK_GREY_PRIMING;
			GlobalStyles.Dialog.DIALOG_INFO_ICON_COLOR = GlobalColors.CONCRETE;


			// VirtSetupViewStyles.VIRT_PANEL_BACKGROUND_COLOR is not assigned in this method, so
			// the combo box style receives whatever that field held on entry. The argument is
			// evaluated now, so a later reassignment of the field does not reach the combo box
			// style.
			GlobalStyles.getServiceVSetupViewComboBoxStyle().setBackgroundColor(VirtSetupViewStyles.VIRT_PANEL_BACKGROUND_COLOR);
			GlobalStyles.getServiceVSetupViewComboBoxStyle().setBorderColor(GlobalColors.LIGHT_SLATE_GRAY);

			GlobalStyles.Button.EXTERNAL_LINK_COLOR = GlobalColors.CLEAR_SKY;

			GlobalStyles.FeatureSlideStyle.SLIDE_OPAQUE_COLOR = GlobalColors.BLACK_EARTH;
			GlobalStyles.FeatureSlideStyle.SLIDE_BORDER = GlobalColors.CONCRETE;
			GlobalStyles.FormDialog.BACKGROUND = GlobalColors.NIVEA_LIGHT;
			GlobalStyles.FormDialog.SECONDARY_BACKGROUND = DarkThemePalette.COLOR_7;
			// Reads back the default border colour, which was taken from the look and feel key
			// "global.styles.border" at the top of this method.
			GlobalStyles.FormDialog.BUTTONS_OUTSIDE_BORDER_COLOR = GlobalStyles.getDefaultBorderColor();
			// The inside border and the selected tab copy FormDialog.BACKGROUND, set just above.
			GlobalStyles.FormDialog.BUTTONS_INSIDE_BORDER_COLOR = GlobalStyles.FormDialog.BACKGROUND;
			GlobalStyles.FormDialog.TAB_BACKGROUND_COLOR = DarkThemePalette.COLOR_2;
			GlobalStyles.FormDialog.SELECTED_TAB_BACKGROUND_COLOR = GlobalStyles.FormDialog.BACKGROUND;
			GlobalStyles.FormDialog.BORDER_COLOR = DarkThemePalette.COLOR_20;
			GlobalStyles.FormDialog.HOVERED_BORDER_COLOR = DarkThemePalette.COLOR_WHITE_02;

			GlobalStyles.Icons.NAVIGATOR_DEFAULT_DARK_COLOR = DarkThemePalette.COLOR_20;
			GlobalStyles.Icons.NAVIGATOR_DEFAULT_DARK_ONE_COLORED_ICON_COLOR = GlobalColors.CONCRETE;
			GlobalStyles.Icons.NAVIGATOR_DEFAULT_LIGHT_COLOR = GlobalColors.WHITE;
			GlobalStyles.Icons.NAVIGATOR_DISABLED_DARK_COLOR = GlobalColors.DARK_GREY_PRIMING;
			GlobalStyles.Icons.NAVIGATOR_DISABLED_LIGHT_COLOR = GlobalColors.SMOKE;


			GlobalStyles.Icons.NAVIGATOR_ANIMATED_ICON_ACCENT_COLOR = GlobalColors.CONCRETE;
			GlobalStyles.Icons.NAVIGATOR_ANIMATED_ICON_NON_ACCENT_COLOR = GlobalColors.DARK_GREY_PRIMING;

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

			FilledRoundLabelStyle.BACKGROUND_COLOR = GlobalColors.NIVEA_LIGHT;
			FilledRoundLabelStyle.BACKGROUND_DISABLED_COLOR = GlobalColors.NIVEA_LIGHT;
			FilledRoundLabelStyle.BORDER_COLOR = GlobalColors.INDEPENDENCE;
			FilledRoundLabelStyle.BORDER_DISABLED_COLOR = GlobalColors.INDEPENDENCE;
			FilledRoundLabelStyle.FOREGROUND_COLOR = GlobalColors.ASH;
			FilledRoundLabelStyle.FOREGROUND_DISABLED_COLOR = GlobalColors.ASH;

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

			// Copies TextField.ENABLED_COLOR, which is assigned earlier in this method.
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

			HexViewerStyle.HEADER_BACKGROUND = GlobalColors.NIVEA;
			HexViewerStyle.CHAR_POSITION_TEXT_COLOR = GlobalColors.ASH;
			// Copies Borders.DEFAULT_COLOR, which is set earlier in this method.
			HexViewerStyle.BORDER = GlobalStyles.Borders.DEFAULT_COLOR;
			HexViewerStyle.CONTENT_FOREGROUND = GlobalColors.ASH;
			HexViewerStyle.CONTENT_BACKGROUND = GlobalColors.NIVEA_LIGHT;
			HexViewerStyle.ALTERNATIVE_CONTENT_BACKGROUND = GlobalColors.NIVEA;
			HexViewerStyle.SELECTION_CONTENT_BACKGROUND = GlobalColors.MURENA;

			TitleBarStyle.closeButtonIconDefaultColor = GlobalColors.SNOW_WHITE_COLOR;
			TitleBarStyle.closeButtonIconHoveredColor = GlobalColors.WHITE;
			TitleBarStyle.closeButtonIconDisabledColor = GlobalColors.GAINSBORO;
			TitleBarStyle.backgroundColor = GlobalColors.NILE_BLUE;
			// The inactive background copies the active one just assigned.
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

			ViewableFileChangeStyle.DELETED_ROW_HIGHLIGHT_COLOR = GlobalColors.CROWN_OF_THORNS;
			ViewableFileChangeStyle.ADDED_ROW_HIGHLIGHT_COLOR = GlobalColors.KILLARNEY;

			AddTileDialogStyle.SELECTED_TILE_BACKGROUND_COLOR = GlobalColors.HEALING_CLAY;
			AddTileDialogStyle.SELECTED_TILE_BORDER_COLOR = GlobalColors.MURENA;

			//Merge Conflict
			MergeConflictTreeProperties.LOCAL_CONFLICT_ROW_BACKGROUND_COLOR = GlobalColors.METALLIC_BLUE;
			MergeConflictTreeProperties.BASE_CONFLICT_ROW_BACKGROUND_COLOR = GlobalColors.NIVEA_LIGHT;
			MergeConflictTreeProperties.REMOTE_CONFLICT_ROW_BACKGROUND_COLOR = GlobalColors.ENGLISH_VIOLET;
			MergeConflictTreeProperties.FOREGROUND_COLOR = GlobalColors.ASH;
			// The hover, selected and inactive selected foregrounds copy FOREGROUND_COLOR, so it
			// must be assigned first.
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

			MergeConflictsButtonStyle.enabledColor = GlobalColors.NIVEA_LIGHT;
			MergeConflictsButtonStyle.enabledBorderColor = GlobalColors.DARK_GREY_PRIMING;
			MergeConflictsButtonStyle.enabledTextColor = GlobalColors.ASH;
			MergeConflictsButtonStyle.hoveredColor = GlobalColors.HEALING_CLAY;
			MergeConflictsButtonStyle.hoveredBorderColor = GlobalColors.DARK_GREY_PRIMING;
			MergeConflictsButtonStyle.hoveredTextColor = GlobalColors.ASH;
			MergeConflictsButtonStyle.disabledColor = GlobalColors.BLACK_EARTH;
			MergeConflictsButtonStyle.disabledBorderColor = GlobalColors.DARK_GREY_PRIMING;
			MergeConflictsButtonStyle.disabledTextColor = GlobalColors.DARK_GREY_PRIMING;

			IntegrationPanelStyle.TILE_BACKGROUND = GlobalColors.NIVEA_LIGHT;
			IntegrationPanelStyle.RIGHT_PANEL_BACKGROUND = GlobalColors.ROCK_OIL;
			IntegrationPanelStyle.LEFT_PANEL_BACKGROUND = GlobalColors.BLACK_EARTH;
			IntegrationPanelStyle.SEARCH_FIELD_BACKGROUND_COLOR = GlobalColors.NIVEA;
			IntegrationPanelStyle.SECTION_TITLE_COLOR = GlobalColors.CONCRETE;
			IntegrationPanelStyle.TEXT_COLOR = GlobalColors.ASH;
			IntegrationPanelStyle.OFFLINE_PANEL_TEXT_COLOR = GlobalColors.CONCRETE;
		}
	}

}
