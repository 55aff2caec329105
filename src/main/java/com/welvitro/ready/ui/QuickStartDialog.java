package com.welvitro.ready.ui;

import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.ui.common.dialog.ReadyApiBaseDialog;
import com.welvitro.ready.ui.components.designkit.labels.LabelForegroundColor;
import com.welvitro.ready.ui.components.designkit.labels.LabelSize;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.components.designkit.optioncard.SBOptionCard;
import com.welvitro.ready.ui.components.designkit.optioncard.SBOptionCardFactory;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.annotation.Nullable;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Configurable dialog for displaying quick-start options.
 * <p>
 * The dialog displays a header text above a horizontal row of selectable option cards.
 * <p>
 * When an option card is clicked, the {@code selectedOption} field is set to the title of
 * that option and the dialog closes immediately. If the user cancels or closes the dialog,
 * {@code selectedOption} is set to {@code null}.
 */
public class QuickStartDialog extends ReadyApiBaseDialog
{
	/**
	 * A fixed dialog size passed to the base dialog.
	 */
	private static final Dimension DIALOG_SIZE = new Dimension(960, 900);
	private final List<QuickStartOption> options;
	private final String headerText;
	private String selectedOption;

	/**
	 * Creates a QuickStartDialog with the specified configuration.
	 *
	 * @param title the dialog title
	 * @param options list of quick-start options to display
	 * @param firstButtonText text for the first button (can be {@code null})
	 * @param secondButtonText text for the second button (can be {@code null})
	 * @param headerText text displayed above the options panel
	 */
	public QuickStartDialog(String title, List<QuickStartOption> options, @Nullable String firstButtonText,
			@Nullable String secondButtonText, String headerText)
	{
		super(title, DIALOG_SIZE, firstButtonText, secondButtonText);
		this.options = options;
		this.headerText = headerText;
	}

	@Override
	protected Color getDefaultBackgroundColor()
	{
		return GlobalStyles.Wizard.SELECTOR_PANEL_BACKGROUND;
	}

	/**
	 * Cards follow the order of options. An empty list shows only the header.
	 */
	public JComponent buildContent()
	{
		JPanel contentPanel = new SBPanel(new BorderLayout());
		contentPanel.setBackground(getDefaultBackgroundColor());
		contentPanel.setFocusable(true);

		// Header panel with instruction text
		JPanel headerPanelWrapper = new SBPanel(new BorderLayout());
		headerPanelWrapper.setBorder(new EmptyBorder(24, 24, 16, 24));
		SBLabel instructionLabel = SBLabelFactory.createDefaultLabelNoUppercase(headerText)
				.labelSize(LabelSize.H3)
				.foregroundColor(LabelForegroundColor.BODY_TEXT_NEUTRAL_2)
				.build();
		instructionLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		headerPanelWrapper.add(instructionLabel);

		// Options panel with horizontal layout
		JPanel optionsPanel = new SBPanel();
		optionsPanel.setLayout(new BoxLayout(optionsPanel, BoxLayout.X_AXIS));
		optionsPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		optionsPanel.setBorder(new EmptyBorder(0, 24, 0, 24));

		// Add option cards horizontally
		for (int i = 0; i < options.size(); i++)
		{
			QuickStartOption option = options.get(i);
			// Copied into a final local so that each lambda captures its own index.
			final int index = i;
			SBOptionCard card = SBOptionCardFactory.createOptionCard(
					option.getIcon(),
					option.getTitle(),
					option.getDescription(),
					() -> selectOption(index));

			// Gaps are added only between cards: n cards get n-1 gaps of 14 px, e.g. three cards
			// get 28 px.
			if (i > 0)
			{
				optionsPanel.add(Box.createHorizontalStrut(14));
			}
			optionsPanel.add(card);
		}

		// Center panel for options
		JPanel centerPanel = new SBPanel(new BorderLayout());
		// Placing the options NORTH keeps the cards at their natural height at the top instead of
		// stretching them.
		centerPanel.add(optionsPanel, BorderLayout.NORTH);

		contentPanel.add(headerPanelWrapper, BorderLayout.NORTH);
		contentPanel.add(centerPanel, BorderLayout.CENTER);

		// Closing through the window frame clears the result. dispose() in selectOption does not
		// fire windowClosing, so a chosen title survives.
		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				selectedOption = null;
			}
		});

		return contentPanel;
	}

	/**
	 * Called when an option card is clicked.
	 * <p>
	 * Sets {@code selectedOption} to the clicked option's title and closes the dialog.
	 */
	private void selectOption(int index)
	{
		// The result is the title, so options with duplicate titles cannot be told apart by
		// callers.
		selectedOption = options.get(index).getTitle();
		dispose();
	}

	@Override
	protected void dialogCancelled()
	{
		// Cleared before the base class handles the cancel.
		selectedOption = null;
		super.dialogCancelled();
	}

	/**
	 * Returns the title of the selected option, or {@code null} if the user cancelled
	 * the dialog or has not yet selected an option.
	 *
	 * @return the selected option title, or {@code null} if cancelled
	 */
	public String getSelectedOption()
	{
		return selectedOption;
	}
}
