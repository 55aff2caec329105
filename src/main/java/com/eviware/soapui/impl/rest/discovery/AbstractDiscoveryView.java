/*
 * Base Swing panel for a traffic-recording discovery screen, filled in by subclasses. It creates
 * four card layouts, keeps the tab labels in a list, and defines listeners that switch cards and
 * tab highlighting. When a tab label gains focus, discoveryLayout shows the card named by that
 * label's text, and only that tab is marked active. Updates to the time and transaction-count
 * properties are written into two labels. An embedded browser shows theme-matched instructions
 * whose script can open links externally. Subclasses must assign the labels, views and combo boxes
 * before these listeners or release run.
 */
package com.eviware.soapui.impl.rest.discovery;

import com.eviware.soapui.impl.rest.panels.discovery.DiscoveryFilterItemAPI;
import com.eviware.soapui.impl.rest.panels.discovery.base.DiscoveryFilterItemBase;
import com.eviware.soapui.impl.rest.panels.discovery.base.DiscoveryTransactionView;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.support.SoapUITools;
import com.eviware.soapui.support.components.WebViewBasedBrowserComponent;
import com.eviware.soapui.support.components.WebViewBasedBrowserComponentFactory;
import com.eviware.soapui.ui.common.ThemeUtils;
import com.eviware.soapui.ui.desktop.DesktopPanel;
import com.welvitro.ready.impl.discovery.DiscoveryView;
import com.welvitro.ready.impl.discovery.PropertyUpdatedListener;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBox;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.style.gradient.GradientLabel;
import com.welvitro.ready.ui.style.gradient.GradientTab;
import com.welvitro.soapui.ui.panel.ReadyApiModulePanel;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.IOUtils;

public abstract class AbstractDiscoveryView extends ReadyApiModulePanel
        implements Releasable, DesktopPanel, PropertyUpdatedListener {
    /**
     * Absolute classpath resources, resolved through DiscoveryView.class;
     * buildInternalBrowserPanel picks one of the two with ThemeUtils.isLightTheme.
     */
    protected static final String LIGHT_THEME_HTML = "/com/welvitro/servicev/view/discovery/discoveryInstructions.html";
    protected static final String DARK_THEME_HTML = "/com/welvitro/servicev/view/discovery/discoveryInstructionsDark.html";

    /**
     * These double as card names: focusGained passes a tab's text straight to
     * discoveryLayout.show, so the cards must be registered under exactly these strings.
     */
    protected static final String SETUP_BUTTON = "Setup";
    protected static final String TRANSACTIONS_BUTTON = "Transactions";

    protected static final String SETUP_LABEL_ACCESSIBLE_NAME = "SetupTab";
    protected static final String TRANSACTION_LABEL_ACCESSIBLE_NAME = "TransactionsTab";

    protected static final String URL_FIELD_ACCESSIBLE_NAME = "urlField";

    protected static final String TRANSACTIONS_LABEL_TEXT = "Transactions: ";
    protected static final String TIME_LABEL_TEXT = "Time: ";

    protected static final String RECORD_LABEL_TEXT = "Record";

    protected static final String RECORD_BUTTON_ICON_PATH = "/quick-start-recorded-traffic.svg";
    protected static final String RECORD_BUTTON_RECORD_TEXT = "Record";
    protected static final String RECORD_BUTTON_PAUSE_TEXT = "Pause";
    protected static final String GO_BUTTON_TEXT = "Go";
    protected static final String ENTER_URL_HINT_TEXT = "Enter URL...";

    protected JPanel topToolbar;

    protected CardLayout discoveryLayout;
    protected CardLayout contentLayout;
    protected CardLayout optionLayout;
    protected CardLayout toolbarLayout;

    protected Component containingView;
    protected JPanel discoveryView;
    protected JPanel contentView;
    protected JPanel recordOptionView;
    protected DiscoveryTransactionView transactionView;

    protected JComboBox<RestDiscoveryMethod> browserBox;
    protected JComboBox<RestDiscoveryMethod> proxyBox;

    protected GradientLabel setupButton;
    protected GradientLabel transactionButton;

    /**
     * Filled by addTabs; the focus listener walks this list to decide which tab stays highlighted.
     */
    protected List<GradientLabel> tabs = new ArrayList<>();

    protected final RestDiscoveryProxyController controller;
    protected DiscoveryFilterItemBase filterItem;

    protected SBLabel transactionCounter;
    protected SBLabel timeLabel;

    protected boolean portIsChanging = false;

    /**
     * Only the root MigLayout is installed here; the four card layouts are created but not
     * attached to any panel, and every view, label and combo-box field is left null for the
     * subclass to assign.
     */
    public AbstractDiscoveryView(RestDiscoveryController controller) {
        this.controller = controller;

        this.setLayout(new MigLayout("", "0[grow,fill]0", "0[grow,fill]0"));

        discoveryLayout = new CardLayout();
        contentLayout = new CardLayout();
        optionLayout = new CardLayout();
        toolbarLayout = new CardLayout();

    }

    @Override
    public void propertyUpdated(String property, String oldValue, String value) {
        // Only the "time" and "transactions" properties are handled and any other name is ignored;
        // a null property name would throw on equals.
        if (property.equals("time")) {
            // The new value also becomes the tooltip and accessible name, so screen readers
            // announce the current figure rather than a fixed caption.
            timeLabel.setText(value);
            timeLabel.setToolTipText(value);
            timeLabel.getAccessibleContext().setAccessibleName(value);
        } else if (property.equals("transactions")) {
            transactionCounter.setText(value);
            transactionCounter.setToolTipText(value);
            transactionCounter.getAccessibleContext().setAccessibleName(value);
        }
    }

    /**
     * The accessible name goes on the inner label returned by getLabel, not on the GradientLabel
     * wrapper.
     */
    protected GradientLabel createGradientLabelWith(String text, GradientLabel.Rounded rounded,
                                                    String accessibleName) {
        GradientLabel label = GradientTab.gradientTab(text, rounded);
        label.getLabel().getAccessibleContext().setAccessibleName(accessibleName);

        return label;
    }

    /**
     * Both buttons must already exist, or nulls enter the list and the forEach in focusGained
     * fails on them.
     */
    protected void addTabs() {
        tabs.add(setupButton);
        tabs.add(transactionButton);
    }

    @Override
    public void release() {
        // Requires transactionView to be non-null; afterwards the field is null, so a later
        // release call would find it null.
        transactionView.release();
        transactionView = null;
        contentView = null;
    }

    @Override
    public String getTitle() {
        return "Recording Overview";
    }

    @Override
    public String getDescription() {
        return "Description";
    }

    public boolean dependsOn(ModelItem modelItem) {
        return false;
    }

    @Override
    public Icon getIcon() {
        return null;
    }

    protected WebViewBasedBrowserComponent buildInternalBrowserPanel() {
        WebViewBasedBrowserComponent jcefBrowserComponent = WebViewBasedBrowserComponentFactory
                .createBrowserComponent(false);

        // The same component is returned whether or not loading succeeds; an IOException leaves it
        // without the instructions content.
        try {
            jcefBrowserComponent.setContent(IOUtils
                            .toString(DiscoveryView.class.getResourceAsStream(ThemeUtils.isLightTheme() ? LIGHT_THEME_HTML : DARK_THEME_HTML)),
                    "text/html");
            // Registers ExternalOpener under the name "externalOpener" so the page's JavaScript
            // can hand links to the desktop browser.
            jcefBrowserComponent.addJavaScriptEventHandler("externalOpener", new ExternalOpener());
        } catch (IOException ignored) {
        }

        return jcefBrowserComponent;
    }

    public void setContainingView(Component containingView) {
        this.containingView = containingView;
    }

    // Exposed to the instructions page's JavaScript as "externalOpener"
    private static class ExternalOpener {
        /**
         * Receives the URL from page script and passes it to SoapUITools.openURL.
         */
        public void openInExternalBrowser(String url) {
            SoapUITools.openURL(url);
        }
    }

    /**
     * Keeps the proxy and browser combo boxes in step: whichever one fires, the other is set to
     * the same selected item. Events whose source is not an SBComboBox are ignored.
     */
    public class ComboBoxActionListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (e.getSource() instanceof SBComboBox<?> comboBox) {
                (comboBox == proxyBox ? browserBox : proxyBox)
                        .setSelectedItem(((JComboBox<?>) comboBox).getSelectedItem());
            }
        }
    }

    public class TabFocusListener implements FocusListener {
        @Override
        public void focusGained(FocusEvent e) {
            if (e.getSource() instanceof GradientLabel label) {
                String text = label.getText();
                // The label text is the card name, so a tab labelled "Transactions" shows the card
                // added under TRANSACTIONS_BUTTON.
                discoveryLayout.show(discoveryView, text);

                // All tabs are cleared first, so exactly one tab is active after this even if
                // several were active before.
                tabs.forEach(GradientLabel::deactivate);
                label.activate();

                // Only an API-style filter item records that transactions were viewed; other
                // filter items are left untouched.
                if (text.equals(TRANSACTIONS_BUTTON) && filterItem instanceof DiscoveryFilterItemAPI) {
                    ((DiscoveryFilterItemAPI) filterItem).setTransactionsViewed();
                }
            }
        }

        @Override
        public void focusLost(FocusEvent e) {
            // A tab loses its highlight only when some other tab is already active. For example,
            // if Setup is active and focus moves to the URL field, no other tab is active, so
            // Setup stays highlighted.
            if (tabs.stream().filter(tab -> tab.getActive() && !e.getSource().equals(tab)).toArray().length > 0) {
                if (e.getSource() instanceof GradientLabel label) {
                    label.deactivate();
                }
            }
        }
    }
}
