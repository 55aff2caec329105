/*
 * Builds a panel of three checkboxes that each start from a SecurityTest setting and write every
 * toggle straight back to that test. The abort-on-first-failure box also controls whether the
 * fail-on-failures box can be used: it is disabled whenever aborting is on, both when the panel is
 * built and after each later toggle.
 */
package com.welvitro.ready.security.view;

import com.eviware.soapui.security.SecurityTest;
import com.eviware.soapui.support.SBPanel;
import com.welvitro.ready.ui.components.designkit.checkbox.SBCheckBox;
import com.welvitro.soapui.ui.components.ButtonFactory;

import net.miginfocom.swing.MigLayout;

public class SecurityTestOptionsPanel extends SBPanel {

    public SecurityTestOptionsPanel(SecurityTest securityTest) {
        super();

        // The "wrap" constraint gives each checkbox its own row, and the row gaps of 8, 4, 4 and 8
        // pixels match the three rows added below.
        this.setLayout(new MigLayout("wrap", "8[grow, fill]0", "8[]4[]4[]8"));

        SBCheckBox failOnErrorCheckbox = ButtonFactory.createCheckBox("Abort test on first assertion failure");
        SBCheckBox failSecurityTestOnErrorCheckbox = ButtonFactory.createCheckBox("Fail test if there are assertion failures");

        failOnErrorCheckbox.setSelected(securityTest.getAbortOnError());
        failOnErrorCheckbox.addActionListener(e -> {
            boolean checked = failOnErrorCheckbox.isSelected();
            securityTest.setAbortOnError(checked);
            // Disabling only greys the second box out and leaves its selection and the test's
            // fail-on-scan-errors value as they were.
            failSecurityTestOnErrorCheckbox.setEnabled(!checked);
        });

        add(failOnErrorCheckbox);

        failSecurityTestOnErrorCheckbox.setSelected(securityTest.getFailSecurityTestOnScanErrors());
        // Applies the same rule as the listener above, so the panel matches the test's current
        // abort setting as soon as it opens.
        failSecurityTestOnErrorCheckbox.setEnabled(!securityTest.getAbortOnError());
        failSecurityTestOnErrorCheckbox.addActionListener(e -> securityTest.setFailSecurityTestOnScanErrors(failSecurityTestOnErrorCheckbox.isSelected()));

        add(failSecurityTestOnErrorCheckbox);

        SBCheckBox skipDataSourceLoopsCheckbox = ButtonFactory.createCheckBox("Ignore Data Source Loop while running test");
        skipDataSourceLoopsCheckbox.setSelected(securityTest.getSkipDataSourceLoops());
        skipDataSourceLoopsCheckbox.addActionListener(e -> securityTest.setSkipDataSourceLoops(skipDataSourceLoopsCheckbox.isSelected()));

        add(skipDataSourceLoopsCheckbox);
    }
}
