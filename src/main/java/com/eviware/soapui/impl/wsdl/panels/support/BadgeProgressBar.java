/*
 * A badge bar whose accessible name is the badge text prefixed with "Execution Status: ", giving
 * for example "Execution Status: Passed".
 */
package com.eviware.soapui.impl.wsdl.panels.support;

public class BadgeProgressBar extends BadgeTestProgressBar {
    private static final String EXECUTION_STATUS = "Execution Status: ";

    public BadgeProgressBar() {
        updateAccessibleName(currentBadge.getText());
    }

    @Override
    public void updateAccessibleName(String newText) {
        getAccessibleContext().setAccessibleName(EXECUTION_STATUS + newText);
    }
}
