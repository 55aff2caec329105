/*
 * Shows a dialog of checkboxes that move a group of application settings toward a Git-friendly
 * setup: pretty-printed project files, normalized line breaks, sorted services, resources and
 * requests, shown descriptions and disabled test history. Each checkbox starts from the current
 * setting. When toggled, it records its new value in pendingChanges instead of writing the setting
 * at once. Continue copies those pending values into the shared Settings and saves them, then
 * closes at once if every Git setting is on, or otherwise asks for confirmation. Cancel and the
 * window close button only ask for confirmation before closing, leaving pending values unapplied.
 */
package com.welvitro.readyapi.integrations.vcs.git.ui;

import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.settings.TestHistorySettings;
import com.eviware.soapui.settings.UISettings;
import com.eviware.soapui.settings.WsdlSettings;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.ListStyleForm;
import com.eviware.soapui.ui.common.dialog.ReadyApiBaseDialog;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.labels.SBMultilineLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBMultilineLabelFactory;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.ready.util.ScreenHelper;
import com.welvitro.soapui.ui.components.ButtonFactory;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class ConfigureGitPreferencesDialog extends ReadyApiBaseDialog {
	private static final MessageSupport messages = MessageSupport.getMessages(ConfigureGitPreferencesDialog.class);
	private static final String dialogTitle = "Configure Git";
	private static final String sameVersionLabel = "Use the same ReadyAPI version across the team";
	private static final String prettyPrintLabel = "Enable the Pretty-print option";
	private static final String normalizeLineBreaksLabel = "Enable the Normalize line breaks option";
	private static final String sortingLabel = "Enable project item sorting";
	private static final String showDescriptionsLabel = "Enable Show descriptions";
	private static final String disableHistoryLabel = "Disable test history.";
	private static final String configureAllLabel = "Configure all settings";
	private static final String notConfiguredMessage = "Git preferences are not configured";
	/**
	 * The application-wide settings object, fetched once when the class loads; every read and
	 * write in this dialog goes through it, including the static isGitPreferencesEnabled.
	 */
	private static final Settings settings = ApplicationEnvironment.getSettings();
	/**
	 * Maps a setting key to its chosen value and is filled only by checkbox clicks, then applied
	 * by updateSettings; a key toggled twice keeps just its last value, and an untouched checkbox
	 * adds no entry.
	 */
	private final Map<String, Boolean> pendingChanges;
	/**
	 * Maximum size for each description text under a row; the intro text uses its own 750 by 100
	 * size instead.
	 */
	private final static Dimension descriptionSize = new Dimension(760, 100);

	public ConfigureGitPreferencesDialog() {
		super(
				dialogTitle,
				new Dimension(800, 660),
				messages.get("ConfigureGitPreferencesDialog.Help.Link.Text"),
				"/testing/teamwork.html"
		);
		// The close button alone does nothing, so processWindowEvent decides whether to dispose
		// after asking for confirmation.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		pendingChanges = new HashMap<>();
	}

	@Override
	public JComponent buildContent() {
		JPanel panel = new SBPanel();
		// One column with 8-pixel side insets holding, in order, the caption, the intro text and
		// the settings list.
		panel.setLayout(new MigLayout("wrap 1", "8[grow,fill]8", "8[]4[]0"));

		JLabel label = new JLabel(messages.get("ConfigureGitPreferencesDialog.Caption"));
		label.setFont(GlobalStyles.Fonts.createSemibold(ScreenHelper.getScaledValue(16)));
		panel.add(label);

		panel.add(createIntroLabel(), "gapleft 5, gaptop 5");
		panel.add(createSettingsPanel(), "gapleft 40, gaptop 35");

		return panel;
	}

	@Override
	protected JComponent createFrameAndContent() {
		JComponent defaultContentPanel = super.createFrameAndContent();

		// Continue and Cancel are added to the frame built by the base class, Continue first.
		JButton continueButton = SBButtonBuilder.createPrimaryButton().setAction(new ContinueAction()).build();
		continueButton.setFocusable(false);
		addButton(continueButton);

		JButton cancelButton = SBButtonBuilder.createSecondaryButton().setAction(new CancelAction()).build();
		cancelButton.setFocusable(false);
		addButton(cancelButton);

		return defaultContentPanel;
	}

	@Override
	protected void processWindowEvent(WindowEvent e) {
		super.processWindowEvent(e);
		// Confirmation is asked on each closing request; answering no leaves the dialog open
		// because the default close operation does nothing.
		if(e.getID() == WindowEvent.WINDOW_CLOSING && UISupport.confirm(
				messages.get("ConfigureGitPreferencesDialog.Confirm.Cancel"),
				notConfiguredMessage
		)) {
			dispose();
		}
	}

	private JPanel createSettingsPanel() {
		ListStyleForm listStyleForm = new ListStyleForm(new MigLayout("wrap, hidemode 3", "8[grow,fill]8", "4[grow,fill]4"));

		JLabel sameVersionHeader = new JLabel(sameVersionLabel);
		sameVersionHeader.setFont(GlobalStyles.Fonts.createSemiboldRegular());
		listStyleForm.addComponent(sameVersionHeader);
		// The same-version row is only a heading and text with no checkbox, so it records nothing
		// and the configure-all box skips it.
		listStyleForm.addComponent(createDescriptionLabel(
				messages.get("ConfigureGitPreferencesDialog.UseSameReadyVersion.Description"), descriptionSize
		));

		addSettingRow(
				listStyleForm,
				prettyPrintLabel,
				messages.get("ConfigureGitPreferencesDialog.PrettyPrint.Description"),
				settings.getBoolean(WsdlSettings.PRETTY_PRINT_PROJECT_FILES),
				WsdlSettings.PRETTY_PRINT_PROJECT_FILES
		);

		addSettingRow(
				listStyleForm,
				normalizeLineBreaksLabel,
				messages.get("ConfigureGitPreferencesDialog.Normalize.LineBreaks.Description"),
				settings.getBoolean(UISettings.LINEBREAK),
				UISettings.LINEBREAK
		);

		// Sorting has no single settings key: its initial state needs all three ordering flags,
		// and its action string is the label, which CheckBoxAction expands into those three keys.
		addSettingRow(
				listStyleForm,
				sortingLabel,
				messages.get("ConfigureGitPreferencesDialog.Sorting.Description"),
				isSortingEnabled(),
				sortingLabel
		);

		addSettingRow(
				listStyleForm,
				showDescriptionsLabel,
				messages.get("ConfigureGitPreferencesDialog.ShowDescription.Description"),
				settings.getBoolean(UISettings.SHOW_DESCRIPTIONS),
				UISettings.SHOW_DESCRIPTIONS
		);

		addSettingRow(
				listStyleForm,
				disableHistoryLabel,
				messages.get("ConfigureGitPreferencesDialog.TestHistory.Description"),
				settings.getBoolean(TestHistorySettings.HISTORY_DISABLED),
				TestHistorySettings.HISTORY_DISABLED
		);

		// The configure-all checkbox starts checked only when every Git setting is already on, and
		// it has no description text.
		addSettingRow(
				listStyleForm,
				configureAllLabel,
				null,
				isGitPreferencesEnabled(),
				configureAllLabel
		);

		return listStyleForm.getPanel();
	}

	private SBMultilineLabel createIntroLabel() {
		SBMultilineLabel label = createDescriptionLabel(
				messages.get("ConfigureGitPreferencesDialog.Description"), new Dimension(750, 100)
		);
		// A null background makes the intro label take its parent's background instead of the dark
		// color set by createDescriptionLabel.
		label.setBackground(null);
		return label;
	}

	private void addSettingRow(ListStyleForm listStyleForm, String checkBoxLabel, String description, boolean selected, String action) {
		JCheckBox checkBox = createCheckBox(checkBoxLabel, selected, action);
		// Only the configure-all row gets the extra listener that spreads its state to the other
		// checkboxes, and that listener needs the form to find them.
		if(configureAllLabel.equals(action)) {
			checkBox.addActionListener(new ConfigureAllPreferencesAction(listStyleForm));
		}
		listStyleForm.addComponent(checkBox);
		if(description != null) {
			listStyleForm.addComponent(createDescriptionLabel(description, descriptionSize));
		}
	}

	private JCheckBox createCheckBox(String text, boolean isSelected, String action) {
		JCheckBox checkBox = ButtonFactory.createCheckBox(text);
		checkBox.setBackground(GlobalStyles.Dialog.DARK_BACKGROUND_COLOR);
		checkBox.setSelected(isSelected);
		checkBox.setFont(new Font("Arial", Font.BOLD | Font.ITALIC, 12));
		// The action string passed here becomes the key, or for sorting the selector, that
		// CheckBoxAction writes into pendingChanges.
		checkBox.addActionListener(new CheckBoxAction(action));

		return checkBox;
	}

	private SBMultilineLabel createDescriptionLabel(String text, Dimension dimension) {
		SBMultilineLabel descriptionLabel = SBMultilineLabelFactory.createDefaultMultilineLabel(text).build();
		// Word wrapping within the maximum size keeps long descriptions inside the form width, and
		// the text cannot be edited.
		descriptionLabel.setLineWrap(true);
		descriptionLabel.setEditable(false);
		descriptionLabel.setWrapStyleWord(true);
		descriptionLabel.setMaximumSize(dimension);
		descriptionLabel.setBackground(GlobalStyles.Dialog.DARK_BACKGROUND_COLOR);
		return descriptionLabel;
	}

	/**
	 * True only when services, REST resources and requests are all ordered; if any one is off, the
	 * sorting checkbox starts unchecked.
	 */
	private boolean isSortingEnabled() {
		if(settings.getBoolean(UISettings.ORDER_SERVICES)
				&& settings.getBoolean(UISettings.ORDER_REST_RESOURCES)
				&& settings.getBoolean(UISettings.ORDER_REQUESTS)) {
			return true;
		} else {
			return false;
		}
	}

	public void updateSettings() {
		// Each pending entry is written into the shared settings before saving, and with no
		// entries the settings are saved unchanged. A failed save is logged and shown, but the
		// values already set in memory stay set.
		pendingChanges.forEach(settings::setBoolean);
		try {
			ApplicationEnvironment.saveSettings();
		} catch(Exception exception) {
			Logging.logError(exception, "An error occurred when attempting to save your preferences.");
			UISupport.showErrorMessage(exception);
		}
	}

	/**
	 * Reads the stored settings, not pendingChanges, so a caller sees checkbox choices only after
	 * updateSettings has applied them. All seven flags must be true; for example, pretty print on
	 * but test history still enabled gives false.
	 */
	public static boolean isGitPreferencesEnabled() {
		if(settings.getBoolean(WsdlSettings.PRETTY_PRINT_PROJECT_FILES)
				&& settings.getBoolean(UISettings.LINEBREAK)
				&& settings.getBoolean(UISettings.ORDER_SERVICES)
				&& settings.getBoolean(UISettings.ORDER_REST_RESOURCES)
				&& settings.getBoolean(UISettings.ORDER_REQUESTS)
				&& settings.getBoolean(UISettings.SHOW_DESCRIPTIONS)
				&& settings.getBoolean(TestHistorySettings.HISTORY_DISABLED)) {
			return true;
		} else {
			return false;
		}
	}

	static class ConfigureAllPreferencesAction extends AbstractAction {
		private final ListStyleForm listStyleForm;

		ConfigureAllPreferencesAction(ListStyleForm listStyleForm) {
			this.listStyleForm = listStyleForm;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Using doClick rather than setSelected fires each checkbox's CheckBoxAction, so the
			// new values also land in pendingChanges. Boxes already in the target state are
			// skipped, and so is the configure-all box itself, since it already holds that state.
			if(((JCheckBox) e.getSource()).isSelected()) {
				listStyleForm.getPanelComponents().forEach(component -> {
					if(component instanceof JCheckBox) {
						JCheckBox checkBox = (JCheckBox) component;
						if(!checkBox.isSelected()) {
							checkBox.doClick();
						}
					}
				});
			} else {
				listStyleForm.getPanelComponents().forEach(component -> {
					if(component instanceof JCheckBox) {
						JCheckBox checkBox = (JCheckBox) component;
						if(checkBox.isSelected()) {
							checkBox.doClick();
						}
					}
				});
			}
		}
	}

	class ContinueAction extends AbstractAction {
		ContinueAction() {
			super("Continue");
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Settings are applied before the check because isGitPreferencesEnabled reads stored
			// settings. If the user then declines to close, the changes stay applied and the
			// dialog stays open.
			updateSettings();
			if(isGitPreferencesEnabled() || UISupport.confirm(
					messages.get("ConfigureGitPreferencesDialog.Confirm.Cancel"),
					notConfiguredMessage
			)) {
				dispose();
			}
		}
	}

	class CancelAction extends AbstractAction {
		CancelAction() {
			super("Cancel");
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Cancel applies nothing, and the pending values go away with the dialog once the user
			// confirms.
			if(UISupport.confirm(
					messages.get("ConfigureGitPreferencesDialog.Confirm.Cancel"),
					notConfiguredMessage
			)) {
				dispose();
			}
		}
	}

	class CheckBoxAction extends AbstractAction {
		private final String action;

		CheckBoxAction(String action) {
			this.action = action;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			JCheckBox checkBox = (JCheckBox) e.getSource();
			// The sorting checkbox sets all three ordering keys to the same value; any other
			// action string, including the configure-all label, is used directly as the settings
			// key.
			if(action.equals(sortingLabel)) {
				pendingChanges.put(UISettings.ORDER_SERVICES, checkBox.isSelected());
				pendingChanges.put(UISettings.ORDER_REST_RESOURCES, checkBox.isSelected());
				pendingChanges.put(UISettings.ORDER_REQUESTS, checkBox.isSelected());
			} else {
				pendingChanges.put(action, checkBox.isSelected());
			}
		}
	}
}
