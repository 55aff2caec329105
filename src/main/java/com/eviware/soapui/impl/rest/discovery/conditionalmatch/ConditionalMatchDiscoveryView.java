/*
 * Builds the Swing view used to record traffic for conditional matches, taking its discovery item,
 * filter item, transaction view and action panels from the provider. The top toolbar holds a
 * record/pause toggle, transaction and time labels, and Setup/Transactions tabs; below it, card
 * layouts switch between an internal-browser panel and a proxy panel. Recording-method combo boxes
 * drive onRecordingMethodChanged, which flips both card layouts and tells the discovery item and
 * controller. The toggle starts or pauses the discovery item depending on its current state.
 * Closing cleans up the item, hides the containing dialog and resets the controller's system proxy
 * ports.
 */
package com.eviware.soapui.impl.rest.discovery.conditionalmatch;

import com.eviware.soapui.impl.rest.discovery.AbstractDiscoveryItem;
import com.eviware.soapui.impl.rest.discovery.AbstractDiscoveryView;
import com.eviware.soapui.impl.rest.discovery.RestDiscoveryController;
import com.eviware.soapui.impl.rest.discovery.RestDiscoveryMethod;
import com.eviware.soapui.impl.support.HttpUtils;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.ui.components.designkit.buttons.ButtonSize;
import com.welvitro.ready.ui.components.designkit.buttons.SBButton;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBox;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBoxFactory;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.style.DiscoveryViewStyle;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.ready.ui.style.gradient.GradientLabel;
import com.welvitro.soapui.ui.components.textfield.TextFieldFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.text.Document;

public class ConditionalMatchDiscoveryView extends AbstractDiscoveryView {
	private ConditionalMatchDiscoveryItem discoveryItem;
	private ConditionalMatchDiscoveryProxyView proxyView;
	private ConditionalMatchDiscoveryProvider provider;

	public ConditionalMatchDiscoveryView(ConditionalMatchDiscoveryProvider provider) {
		super(new RestDiscoveryController(provider.getProject()));
		this.provider = provider;
		doBuild();
		// discoveryItem is assigned only in build, so this line depends on doBuild having built
		// the view before the listener is registered.
		discoveryItem.setPropertyUpdatedListener(this);

		// Starts on the internal browser; onRecordingMethodChanged returns early when the item's
		// recording type already equals this selection.
		browserBox.setSelectedItem(RestDiscoveryMethod.INTERNAL_BROWSER);
	}

	@Override
	protected Component build() {
		discoveryItem = provider.getDiscoveryItem();
		// The callback given to the filter item closes this view with canCancel set to true and
		// then releases it.
		filterItem = provider.getFilterItem(() -> {
			onClose(true);
			release();
		});

		transactionView = provider.getDiscoveryTransactionView();
		filterItem.setTransactionInspector(transactionView);

		JPanel panel = new SBPanel();
		DiscoveryViewStyle.verticalStyle(panel);

		topToolbar = createTopToolbar();

		// Cards are keyed by RestDiscoveryMethod.toString(), the same key onRecordingMethodChanged
		// passes to contentLayout.show.
		contentView = new SBPanel(contentLayout);
		contentView.add(createInternalBrowserPanel(), RestDiscoveryMethod.INTERNAL_BROWSER.toString());
		contentView.add(createProxyPanel(), RestDiscoveryMethod.PROXY.toString());

		discoveryView = new SBPanel(discoveryLayout);
		discoveryView.add(contentView, "Setup");
		discoveryView.add(transactionView, "Transactions");

		panel.add(topToolbar);
		panel.add(discoveryView);
		return panel;
	}

	private JPanel createTopToolbar() {
		setupButton = createGradientLabelWith("Setup", GradientLabel.Rounded.LEFT, "SetupTab");
		transactionButton = createGradientLabelWith("Transactions", GradientLabel.Rounded.RIGHT, "TransactionsTab");

		JPanel panel = new SBPanel();
		DiscoveryViewStyle.topToolbarStyle(panel);

		SBLabel label = SBLabelFactory.createDefaultLabel("Record").build();
		label.setBackground(GlobalStyles.getDefaultPanelBackgroundColor());

		JPanel panel1 = new SBPanel();
		DiscoveryViewStyle.secondRowTopToolbarStyle(panel1);
		// Starts selected with the text "Pause", meaning recording is expected to be running when
		// the view opens.
		final JToggleButton button = new JToggleButton();
		button.setIcon(ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/quick-start-recorded-traffic.svg")));
		button.setSelected(true);
		button.setText("Pause");
		// The label follows the button's selection, but whether to start or pause is decided only
		// by the item's state: STOPPED starts recording, and every other state pauses it.
		button.addActionListener(actionEvent -> {
			Object source = actionEvent.getSource();
			if (actionEvent.getSource() instanceof JToggleButton) {
				button.setText(((JToggleButton) source).isSelected() ? "Pause" : "Record");
			}

			if (discoveryItem.getState() == AbstractDiscoveryItem.State.STOPPED) {
				startRecording();
			} else {
				pauseRecording();
			}
		});

		final JPanel panel2 = new SBPanel();
		DiscoveryViewStyle.transactionCounterStyle(panel2);
		panel2.add(SBLabelFactory.createDefaultLabel("Transactions: ").build());
		// Both labels are filled once from the discovery item's current transaction count and time
		// when the toolbar is built.
		transactionCounter = SBLabelFactory.createDefaultLabel(Long.toString(discoveryItem.getTransactions())).build();
		panel2.add(transactionCounter);
		panel2.add(SBLabelFactory.createDefaultLabel("Time: ").build());
		timeLabel = SBLabelFactory.createDefaultLabel(discoveryItem.getTime()).build();
		panel2.add(timeLabel);

		JPanel panel3 = new SBPanel();
		DiscoveryViewStyle.tabStyle(panel3);
		panel3.add(setupButton);
		panel3.add(transactionButton);

		panel1.add(button);
		panel1.add(panel2);
		panel1.add(panel3);

		panel.add(label, "left");
		panel.add(panel1);

		// The Setup tab is activated before the tabs and their focus listeners are wired.
		setupButton.activate();
		addTabs();
		addTabFocusListeners();
		return panel;
	}

	private void addTabFocusListeners() {
		// Existing focus listeners are cleared first so that calling this again does not stack
		// duplicate TabFocusListeners on the tab labels.
		setupButton.clearFocusListeners();
		transactionButton.clearFocusListeners();

		setupButton.addFocusListener(new TabFocusListener());
		transactionButton.addFocusListener(new TabFocusListener());
	}

	public boolean isServiceGenerated() {
		return filterItem.isServiceGenerated();
	}

	/**
	 * Builds a card panel with the URL field and Go button under the internal-browser key and an
	 * empty panel under the proxy key, so optionLayout.show can swap them. Each call replaces the
	 * recordOptionView field, and because build creates the proxy panel last, the field refers to
	 * that panel's copy.
	 */
	private JPanel createRecordOptionView() {
		recordOptionView = new SBPanel(optionLayout);

		JPanel browserPanel = new SBPanel();
		DiscoveryViewStyle.recordOptionsStyle(browserPanel);

		SBButton goButton = SBButtonBuilder.createSecondaryButton()
				.setAction(new AbstractAction() {
					@Override
					public void actionPerformed(ActionEvent e) {
						// Navigates to the URL the field last stored on the item, passing the
						// application's browser error page resource as the second argument.
						discoveryItem.getBrowser().navigate(discoveryItem.getNavigationUrl(),
								getClass().getResource(ApplicationEnvironment.getBrowserErrorPage()).toString());
					}
				})
				.setText("Go")
				.setSize(ButtonSize.EXTRA_SMALL)
				.build();

		browserPanel.add(createUrlField());
		browserPanel.add(goButton);

		SBPanel proxyPanel = new SBPanel();
		recordOptionView.add(browserPanel, RestDiscoveryMethod.INTERNAL_BROWSER.toString());
		recordOptionView.add(proxyPanel, RestDiscoveryMethod.PROXY.toString());

		return recordOptionView;
	}

	private JTextField createUrlField() {
		final JTextField urlField = TextFieldFactory.createTextField().withHint("Enter URL...");
		// Every edit stores the text on the item after passing it through
		// HttpUtils.completeUrlWithHttpIfProtocolIsMissing, so Go and Enter always use the latest
		// typed value.
		urlField.getDocument().addDocumentListener(new DocumentListenerAdapter() {
			@Override
			public void update(Document document) {
				discoveryItem.setNavigationUrl(HttpUtils.completeUrlWithHttpIfProtocolIsMissing(urlField.getText()));
			}
		});

		// Pressing Enter in the field performs the same navigation as the Go button.
		urlField.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				discoveryItem.getBrowser().navigate(discoveryItem.getNavigationUrl(),
						getClass().getResource(ApplicationEnvironment.getBrowserErrorPage()).toString());
			}
		});

		urlField.getAccessibleContext().setAccessibleName("urlField");

		final Color originalForeground = urlField.getForeground();
		final Font originalFont = urlField.getFont();

		// The field starts out in italics with the enabled text colour; the listeners below
		// restore the original font and colour.
		urlField.setFont(urlField.getFont().deriveFont(Font.ITALIC));
		urlField.setForeground(GlobalStyles.TextField.ENABLED_COLOR);
		// One-shot listener: on the first document change it removes itself and restores the saved
		// font and colour.
		urlField.getDocument().addDocumentListener(new DocumentListenerAdapter() {
			@Override
			public void update(Document document) {
				urlField.setText("");
				urlField.getDocument().removeDocumentListener(this);
				urlField.setFont(originalFont);
				urlField.setForeground(originalForeground);

			}
		});

		// On the first click the field is cleared and restyled, and the listener removes itself so
		// later clicks keep what the user typed.
		urlField.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				urlField.setText("");
				urlField.setForeground(originalForeground);
				urlField.setFont(originalFont);
				urlField.removeMouseListener(this);
			}
		});

		return urlField;
	}

	private JPanel createMethodPanel(boolean internal) {
		JPanel panel = new SBPanel();
		DiscoveryViewStyle.browserTabPanelStyle(panel);

		JPanel panel1 = new SBPanel();
		DiscoveryViewStyle.secondToolbarStyle(panel1);
		// The flag decides which field, browserBox or proxyBox, receives the new combo box; both
		// boxes also get a ComboBoxActionListener.
		if (internal) {
			browserBox = createRecordingMethodBox();
			browserBox.addActionListener(new ComboBoxActionListener());
			panel1.add(browserBox);
		} else {
			proxyBox = createRecordingMethodBox();
			proxyBox.addActionListener(new ComboBoxActionListener());
			panel1.add(proxyBox);
		}

		panel1.add(createRecordOptionView());

		panel.add(panel1);
		return panel;
	}

	private JPanel createInternalBrowserPanel() {
		JPanel panel = createMethodPanel(true);

		// The browser is built and stored on the discovery item before its component is added,
		// because the next line reads it back from the item.
		discoveryItem.setBrowser(buildInternalBrowserPanel());

		panel.add(discoveryItem.getBrowser().getComponent());

		JComponent browserActionsPanel = (JComponent) provider.getBrowserActionsPanel();
		browserActionsPanel.setBackground(GlobalStyles.Dialog.DIALOG_BACKGROUND_COLOR);
		browserActionsPanel
				.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, GlobalStyles.Borders.ENABLED_COLOR));
		panel.add(browserActionsPanel);

		return panel;
	}

	private JPanel createProxyPanel() {
		JPanel panel = createMethodPanel(false);

		// The proxy view shares this view's discovery item and controller.
		proxyView = new ConditionalMatchDiscoveryProxyView(discoveryItem, controller);
		panel.add(proxyView);

		JComponent proxyActionsPanel = (JComponent) provider.getProxyActionsPanel();
		proxyActionsPanel.setBackground(GlobalStyles.Dialog.DIALOG_BACKGROUND_COLOR);
		panel.add(proxyActionsPanel);

		return panel;
	}

	private SBComboBox<RestDiscoveryMethod> createRecordingMethodBox() {
		return SBComboBoxFactory.medium()
				.items(RestDiscoveryMethod.INTERNAL_BROWSER, RestDiscoveryMethod.PROXY)
				.accessibleName("Recording Method")
				.actionListener(e -> onRecordingMethodChanged())
				.build();
	}

	private void onRecordingMethodChanged() {
		// Only browserBox's selection is read here, even when the event came from proxyBox.
		// Returning when the type is unchanged avoids redundant card switches and controller
		// cleanup.
		if (discoveryItem.getRecordingType() == browserBox.getSelectedItem()) {
			return;
		}

		discoveryItem.setRecordingType((RestDiscoveryMethod) browserBox.getSelectedItem());
		String methodName = discoveryItem.getRecordingType().toString();
		// Both card layouts are switched using the same key, so the content panel and the option
		// row stay in step.
		contentLayout.show(contentView, methodName);
		optionLayout.show(recordOptionView, methodName);
		// The controller cleans up after the previous method before the item is told that the
		// recording type changed.
		discoveryItem.getRestDiscoveryController().cleanUpFromLastMethod();

		notifyRecordingTypeChanged();
	}

	private void notifyRecordingTypeChanged() {
		discoveryItem.recordingTypeChanged();
	}

	private void onPortChanged() {
		if (portIsChanging) {
			return;
		}

		try {
			portIsChanging = true;
			discoveryItem.portChanged();
		} finally {
			portIsChanging = false;
		}
	}

	private void startRecording() {
		discoveryItem.start();
	}

	private void pauseRecording() {
		discoveryItem.pause();
	}

	@Override
	public ModelItem getModelItem() {
		return provider.getProject();
	}

	@Override
	public boolean onClose(boolean canCancel) {
		// The item is cleaned up whether or not canCancel is set, and the method always returns
		// true, so closing cannot be vetoed here.
		discoveryItem.cleanUp();

		if (containingView != null) {
			containingView.setVisible(false);
			// Clearing the reference means a second onClose does not try to hide the dialog again.
			containingView = null;
		}

		controller.resetSystemProxyPorts();

		return true;
	}

	@Override
	public JComponent getComponent() {
		return this;
	}
}
