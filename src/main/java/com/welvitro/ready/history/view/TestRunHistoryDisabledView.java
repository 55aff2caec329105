package com.welvitro.ready.history.view;

import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.welvitro.ready.db.TestHistory;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;

import net.miginfocom.swing.MigLayout;

/**
 * Stands in for the Compare and History tabs while the test history cannot be read: it says
 * whether the history is turned off in the preferences or was written by another version.
 */
public class TestRunHistoryDisabledView extends SBPanel {
    private static final MessageSupport messages = MessageSupport.getMessages(TestRunHistoryDisabledView.class);

    public TestRunHistoryDisabledView() {
        super(new MigLayout("wrap, insets 16", "[grow, center]", "push[][]push"));
        String reason = TestHistory.isDisabled()
                ? messages.get("TestRunHistoryDisabledView.Disabled")
                : messages.get("TestRunHistoryDisabledView.IncompatibleSchema");
        add(SBLabelFactory.createBoldLabel(messages.get("TestRunHistoryDisabledView.Title")).build());
        add(SBLabelFactory.createDefaultLabelNoUppercase(reason).build());
    }
}
