/*
 * Builds the REST discovery recording screen. A toolbar holds a record/pause toggle, transaction
 * and time counters, and Setup/Transactions tabs; below it, card panels switch between the
 * internal browser and proxy recording methods. Panels and items come from a DiscoveryProvider,
 * and the shared discovery item carries recording state, the navigation URL and the browser. The
 * constructor builds the UI before wiring listeners and choosing the first method, because the
 * fields it uses are assigned while building. Picking a method swaps the cards and notifies the
 * discovery item; closing cleans up the item and resets system proxy ports.
 */
package com.welvitro.ready.impl.discovery;

import com.eviware.soapui.impl.rest.discovery.AbstractDiscoveryItem;
import com.eviware.soapui.impl.rest.discovery.AbstractDiscoveryView;
import com.eviware.soapui.impl.rest.discovery.DiscoveryProvider;
import com.eviware.soapui.impl.rest.discovery.RestDiscoveryController;
import com.eviware.soapui.impl.rest.discovery.RestDiscoveryMethod;
import com.eviware.soapui.impl.support.HttpUtils;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.panels.discovery.DiscoveryProxyView;
import com.welvitro.ready.ui.components.designkit.buttons.ButtonSize;
import com.welvitro.ready.ui.components.designkit.buttons.SBButton;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBox;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBoxFactory;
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
import java.util.List;

import javax.annotation.Nullable;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.text.Document;

public class DiscoveryView extends AbstractDiscoveryView {

    /**
     * Assigned in build from the provider. Every handler reads the recording state, navigation URL
     * and browser from this one item.
     */
    private DiscoveryItem discovery;
    private DiscoveryProvider discoveryProvider;
    private DiscoveryProxyView proxyPanel;

    /**
     * Constructor
     *
     * @param discoveryProvider provider of the discovery item and panels.
     * @param discoveryMethod REST type of discovery.
     */
    public DiscoveryView( DiscoveryProvider discoveryProvider, @Nullable RestDiscoveryMethod discoveryMethod) {
        super(new RestDiscoveryController(discoveryProvider.getProject()));
        this.discoveryProvider = discoveryProvider;
        // discovery, filterItem and the combo boxes are assigned only in build and its helpers, so
        // this call must come before the next two lines dereference discovery and browserBox.
        doBuild();
        discovery.setPropertyUpdatedListener(this);
        // A null method falls back to the internal browser. Selecting fires the combo listeners,
        // and handleRecordingMethodChange returns at once if the discovery item already has that
        // type.
        browserBox.setSelectedItem(discoveryMethod == null ? RestDiscoveryMethod.INTERNAL_BROWSER : discoveryMethod);
    }

    protected Component build() {

        discovery = discoveryProvider.getDiscoveryItem();
        // The filter item's callback closes this view as canceled, then releases it, in that
        // order.
        filterItem = discoveryProvider.getFilterItem(() -> {
                    onClose(true);
                    release();
                }
        );
        transactionView = discoveryProvider.getDiscoveryTransactionView();
        filterItem.setTransactionInspector(transactionView);
        JPanel mainPanel = new SBPanel();
        DiscoveryViewStyle.verticalStyle(mainPanel);
        topToolbar = createDiscoveryToolbar();
        // Content cards are keyed by the method's toString, the same key
        // handleRecordingMethodChange later passes to show.
        contentView = new SBPanel(contentLayout);
        contentView.add(createBrowserPanel(), RestDiscoveryMethod.INTERNAL_BROWSER.toString());
        contentView.add(createProxyPanel(), RestDiscoveryMethod.PROXY.toString());
        // Outer cards hold the setup content and the transaction list, named like the two tabs.
        discoveryView = new SBPanel(discoveryLayout);
        discoveryView.add(contentView, "Setup");
        discoveryView.add(transactionView, "Transactions");
        mainPanel.add(topToolbar);
        mainPanel.add(discoveryView);
        return mainPanel;
    }

    private JPanel createDiscoveryToolbar() {

        setupButton = createGradientLabelWith("Setup", GradientLabel.Rounded.LEFT, "SetupTab");
        transactionButton = createGradientLabelWith("Transactions", GradientLabel.Rounded.RIGHT, "TransactionsTab");

        JPanel topToolbar = new SBPanel();
        DiscoveryViewStyle.topToolbarStyle(topToolbar);

        JPanel topToolBarPart = new SBPanel();
        DiscoveryViewStyle.secondRowTopToolbarStyle(topToolBarPart);

        JToggleButton playPauseBtn = new JToggleButton();
        playPauseBtn.setIcon(ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/quick-start-recorded-traffic.svg")));
        // The toggle starts selected and labelled Pause, i.e. recording.
        playPauseBtn.setSelected(true);
        playPauseBtn.setText("Pause");
        playPauseBtn.addActionListener(evt -> {
            Object source = evt.getSource();
            if (evt.getSource() instanceof JToggleButton) {
                // The label follows the toggle's selection. The call below follows the discovery
                // state instead: only STOPPED starts recording, and every other state pauses.
                playPauseBtn.setText(((JToggleButton) source).isSelected() ? "Pause" : "Record");
            }
            if (discovery.getState() == AbstractDiscoveryItem.State.STOPPED) {
                onStart();
            } else {
                onPause();
            }
        });

        JPanel transactionCounterPanel = new SBPanel();
        DiscoveryViewStyle.transactionCounterStyle(transactionCounterPanel);

        transactionCounterPanel.add(SBLabelFactory.createDefaultLabel("Transactions: ").build());
        // The counter and time labels take their first values from the discovery item when the
        // toolbar is built.
        transactionCounter = SBLabelFactory.createDefaultLabel(Long.toString(discovery.getTransactions())).build();
        transactionCounterPanel.add(transactionCounter);

        transactionCounterPanel.add(SBLabelFactory.createDefaultLabel("Time: ").build());
        timeLabel = SBLabelFactory.createDefaultLabel(discovery.getTime()).build();
        transactionCounterPanel.add(timeLabel);

        JPanel tabPanel = new SBPanel();
        DiscoveryViewStyle.tabStyle(tabPanel);
        tabPanel.add(setupButton);
        tabPanel.add(transactionButton);

        topToolBarPart.add(playPauseBtn);
        topToolBarPart.add(transactionCounterPanel);
        topToolBarPart.add(tabPanel);

        topToolbar.add(SBLabelFactory.createDefaultLabelNoUppercase("Record").build(), "left");
        topToolbar.add(topToolBarPart);

        setupButton.activate();
        addTabs();
        addFocusListeners();
        return topToolbar;
    }

    private void addFocusListeners() {
        // Existing listeners are cleared first, so each tab keeps exactly one TabFocusListener
        // however often this runs.
        setupButton.clearFocusListeners();
        transactionButton.clearFocusListeners();
        setupButton.addFocusListener(new TabFocusListener());
        transactionButton.addFocusListener(new TabFocusListener());
    }

    public boolean isServiceGenerated() {
        return filterItem.isServiceGenerated();
    }

    private JPanel buildRecordingOptions() {
        recordOptionView = new SBPanel(optionLayout);
        JPanel browserOptionsPanel = new SBPanel();
        DiscoveryViewStyle.recordOptionsStyle(browserOptionsPanel);

        SBButton goButton = SBButtonBuilder.createSecondaryButton().setAction(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Go navigates to the URL last stored on the discovery item. The browser error
                // page is resolved as a classpath resource and passed along as the second
                // argument.
                discovery.getBrowser().navigate(discovery.getNavigationUrl(), getClass().getResource(ApplicationEnvironment.getBrowserErrorPage()).toString());
            }
        }).setText("Go").setSize(ButtonSize.EXTRA_SMALL).build();
        browserOptionsPanel.add(hintableTextField());
        browserOptionsPanel.add(goButton);

        JPanel proxyOptionsPanel = new SBPanel();
        // Option cards use the same keys as the content cards; the proxy card is an empty panel.
        recordOptionView.add(browserOptionsPanel, RestDiscoveryMethod.INTERNAL_BROWSER.toString());
        recordOptionView.add(proxyOptionsPanel, RestDiscoveryMethod.PROXY.toString());

        return recordOptionView;
    }

    private JTextField hintableTextField() {

        final JTextField urlField = TextFieldFactory.createTextField().withHint("Enter URL...");
        urlField.getDocument().addDocumentListener(new DocumentListenerAdapter() {
            public void update(Document doc) {
                // Each edit stores the text, run through
                // HttpUtils.completeUrlWithHttpIfProtocolIsMissing, so Go and Enter always use the
                // latest input.
                discovery.setNavigationUrl(HttpUtils.completeUrlWithHttpIfProtocolIsMissing(urlField.getText()));
            }
        });

        urlField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                discovery.getBrowser().navigate(discovery.getNavigationUrl(), getClass().getResource(ApplicationEnvironment.getBrowserErrorPage()).toString());
            }
        });

        urlField.getAccessibleContext().setAccessibleName("urlField");
        // The normal color and font are saved before the italic hint styling is applied, so the
        // one-shot listeners below can restore them.
        Color textFieldFontColor = urlField.getForeground();
        Font textFieldFont = urlField.getFont();
        urlField.setFont(urlField.getFont().deriveFont(Font.ITALIC));
        urlField.setForeground(GlobalStyles.TextField.ENABLED_COLOR);
        // Runs once: on the first document change it clears the field, detaches itself and
        // restores the saved font and color.
        urlField.getDocument().addDocumentListener(new DocumentListenerAdapter() {
            public void update(Document document) {
                urlField.setText("");
                urlField.getDocument().removeDocumentListener(this);
                urlField.setFont(textFieldFont);
                urlField.setForeground(textFieldFontColor);
            }
        });

        // Same one-shot reset on the first mouse click, after which the mouse listener removes
        // itself.
        urlField.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent mouseEvent) {
                urlField.setText("");
                urlField.setForeground(textFieldFontColor);
                urlField.setFont(textFieldFont);
                urlField.removeMouseListener(this);
            }
        });

        return urlField;
    }

    private JPanel createTopPanel(boolean isBrowser) {
        JPanel tabPanel = new SBPanel();
        DiscoveryViewStyle.browserTabPanelStyle(tabPanel);
        JPanel topToolbar = new SBPanel();
        DiscoveryViewStyle.secondToolbarStyle(topToolbar);
        // The flag decides whether the new combo is stored as browserBox or proxyBox. Both get the
        // same items and listeners.
        if (isBrowser) {
            browserBox = buildRecordingComboBox();
            browserBox.addActionListener(new ComboBoxActionListener());
            topToolbar.add(browserBox);
        } else {
            proxyBox = buildRecordingComboBox();
            proxyBox.addActionListener(new ComboBoxActionListener());
            topToolbar.add(proxyBox);
        }
        topToolbar.add(buildRecordingOptions());
        tabPanel.add(topToolbar);
        return tabPanel;
    }

    private JPanel createBrowserPanel() {
        JPanel panel = createTopPanel(true);

        // The browser panel is registered on the discovery item before its component is added
        // here, since getBrowser returns that same panel.
        discovery.setBrowser(buildInternalBrowserPanel());
        panel.add(discovery.getBrowser().getComponent());
        JComponent browserActionsPanel = (JComponent) discoveryProvider.getBrowserActionsPanel();
        browserActionsPanel.setBackground(GlobalStyles.Dialog.DIALOG_BACKGROUND_COLOR);
        browserActionsPanel.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, GlobalStyles.Borders.ENABLED_COLOR));
        panel.add(browserActionsPanel);
        return panel;
    }

    private JPanel createProxyPanel() {
        JPanel panel = createTopPanel(false);
        // The proxy view shares the discovery item and the controller with this view.
        proxyPanel = new DiscoveryProxyView(discovery, controller);
        panel.add(proxyPanel);
        JComponent proxyActionsPanel = (JComponent) discoveryProvider.getProxyActionsPanel();
        proxyActionsPanel.setBackground(GlobalStyles.Dialog.DIALOG_BACKGROUND_COLOR);
        panel.add(proxyActionsPanel);
        return panel;
    }


    private SBComboBox<RestDiscoveryMethod> buildRecordingComboBox() {
        // Items are in the order internal browser, then proxy.
        return SBComboBoxFactory.medium()
                .items(List.of(RestDiscoveryMethod.INTERNAL_BROWSER, RestDiscoveryMethod.PROXY))
                .accessibleName("Recording Method")
                .actionListener(e -> handleRecordingMethodChange())
                .build();
    }

    private void handleRecordingMethodChange() {
        // Only browserBox is compared. Returning when the selection equals the current type skips
        // redundant cleanup, e.g. when the constructor selects the type the item already has.
        if (discovery.getRecordingType() == browserBox.getSelectedItem()) {
            return;
        }
        discovery.setRecordingType((RestDiscoveryMethod) browserBox.getSelectedItem());
        String method = discovery.getRecordingType().toString();
        // Both card layouts switch with the same key string, so content and options stay in step.
        contentLayout.show(contentView, method);
        optionLayout.show(recordOptionView, method);
        // The previous method is cleaned up before the discovery item is told the type changed.
        discovery.getRestDiscoveryController().cleanUpFromLastMethod();
        onRecordUsing();
    }

    private void onRecordUsing() {
        discovery.recordingTypeChanged();
    }

    private void onPortChanged() {
        // The flag blocks re-entry while portChanged runs, and finally clears it even if
        // portChanged throws.
        if (portIsChanging) {
            return;
        }
        try {
            portIsChanging = true;

            discovery.portChanged();

        } finally {
            portIsChanging = false;
        }
    }

    private void onStart() {
        discovery.start();
    }

    private void onPause() {
        discovery.pause();
    }

    @Override
    public ModelItem getModelItem() {
        return discoveryProvider.getProject();
    }

    @Override
    public boolean onClose(boolean canceled) {
        // The canceled flag is ignored. The discovery item is cleaned up, any containing view is
        // hidden and dropped, system proxy ports are reset, and the result is always true.
        discovery.cleanUp();
        if (containingView != null) {
            containingView.setVisible(false);
            containingView = null;
        }
        controller.resetSystemProxyPorts();
        return true;
    }

    @Override
    public JComponent getComponent() {
        // The view itself is the component that gets embedded.
        return this;
    }
}
