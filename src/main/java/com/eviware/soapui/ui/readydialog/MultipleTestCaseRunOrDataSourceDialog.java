/*
 * Shows a modal confirmation with two option cards after a multi-test-case suite is created: run
 * the whole suite, or add data. Each card calls a method reference on this dialog. Both paths hide
 * the dialog and record an analytics event. The add-data card is licensed and opens
 * CreateMultipleDataSourceDialog only when the suite has test cases. The constructor lays out and
 * packs the dialog, and the caller makes it visible.
 */
package com.eviware.soapui.ui.readydialog;

import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.panels.testsuite.ProWsdlTestSuiteDesktopPanel;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.ui.readydialog.support.DialogSupport;
import com.welvitro.analytics.Analytics;
import com.welvitro.analytics.impl.events.wowwizard.functional.ConfirmCreateDataSourceEvent;
import com.welvitro.analytics.impl.events.wowwizard.functional.ConfirmRunEvent;
import com.welvitro.ready.license.LicensedModule;
import com.welvitro.ready.license.StaticLicenseFacade;
import com.welvitro.ready.ui.SBLicensedOptionCard;
import com.welvitro.ready.ui.components.designkit.labels.LabelSize;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.components.designkit.optioncard.SBOptionCard;
import com.welvitro.ready.ui.components.designkit.optioncard.SBOptionCardFactory;

import java.awt.Dimension;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import net.miginfocom.swing.MigLayout;

public class MultipleTestCaseRunOrDataSourceDialog extends JDialog {
    /**
     * Fixed preferred size; setResizable(false) keeps it.
     */
    private static final Dimension DIALOG_SIZE = new Dimension(960, 900);
    private static final MessageSupport messages = MessageSupport.getMessages(MultipleTestCaseRunOrDataSourceDialog.class);

    private final WsdlTestSuite testSuite;

    public MultipleTestCaseRunOrDataSourceDialog(final WsdlTestSuite testSuite) {
        setPreferredSize(DIALOG_SIZE);

        this.testSuite = testSuite;
        // A single column that wraps after each child, so the header sits above the options panel.
        final JPanel mainPanel = new SBPanel(new MigLayout("wrap", "20[grow, fill]20", "24[]8[]0"));
        setContentPane(mainPanel);
        setTitle("Confirmation");
        mainPanel.add(createHeaderPanel());
        // "center" places the pair of option cards in the middle of the column.
        mainPanel.add(createOptionsPanel(), "center");

        setIconImages(UISupport.getFrameIcons());
        setLocationRelativeTo(UISupport.getMainFrame());
        DialogSupport.addEscapeAction(this);

        setModal(true);
        setResizable(false);
        // Packing comes last so that the preferred size and all added panels are in place before
        // the size is computed.
        pack();
        repaint();
    }

    private JPanel createOptionsPanel() {
        // Two equal columns that grow with a 12px gap, one card in each.
        final JPanel optionsPanel = new SBPanel(new MigLayout("", "[fill,grow]12[fill,grow]", "[center]"));

        final SBOptionCard runTestSuiteCard = SBOptionCardFactory.createOptionCard(null,
                messages.get("MultipleTestCaseRunOrDataSourceDialog.RunTestSuite.Label"),
                messages.get("MultipleTestCaseRunOrDataSourceDialog.RunTestSuite.Description"),
                this::runTestSuite);
        // Tied to the SoapUIPro license manager and given this dialog as the parent component.
        final SBLicensedOptionCard addDataCard = new SBLicensedOptionCard(null,
                messages.get("MultipleTestCaseRunOrDataSourceDialog.AddData.Label"),
                messages.get("MultipleTestCaseRunOrDataSourceDialog.AddData.Description"),
                this::addData, true, StaticLicenseFacade.getLicenseManager(LicensedModule.SoapUIPro), this);

        optionsPanel.add(runTestSuiteCard);
        optionsPanel.add(addDataCard);

        return optionsPanel;
    }

    private JPanel createHeaderPanel() {
        final JPanel headerPanel = new SBPanel(new MigLayout("fill, wrap", "[]", "[]12[]"));
        final JLabel headerLabel = SBLabelFactory.createDefaultLabelNoUppercase(messages.get("MultipleTestCaseRunOrDataSourceDialog.DialogTitle.Description"))
                .labelSize(LabelSize.H3).build();
        headerLabel.setHorizontalAlignment(SwingConstants.CENTER);
        headerPanel.add(headerLabel, "center");
        headerPanel.add(SBLabelFactory.createDefaultLabel(messages.get("MultipleTestCaseRunOrDataSourceDialog.Dialog.Question"))
                .build());
        return headerPanel;
    }

    private void runTestSuite() {
        // Relies on selectAndShow returning a ProWsdlTestSuiteDesktopPanel for the suite; any
        // other panel type throws ClassCastException here.
        final ProWsdlTestSuiteDesktopPanel testSuiteDesktopPanel = (ProWsdlTestSuiteDesktopPanel) UISupport.selectAndShow(testSuite);
        testSuiteDesktopPanel.runModelItem(false);
        // Opens the transaction log for the suite after the run is started.
        testSuiteDesktopPanel.showSingleTransactionLog(null, testSuite);
        setVisible(false);
        Analytics.getAnalyticsManager().trackEvent(new ConfirmRunEvent());
    }

    private void addData() {
        // Hidden before the data source dialog opens, so the two modal dialogs never show
        // together.
        setVisible(false);
        if (!testSuite.getTestCaseList().isEmpty()) {
            UISupport.showDialog(new CreateMultipleDataSourceDialog(testSuite));
        }
        // Tracked even when the suite has no test cases and no dialog was opened.
        Analytics.getAnalyticsManager().trackEvent(new ConfirmCreateDataSourceEvent());
    }
}
