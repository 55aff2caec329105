package com.welvitro.soapui.ui.assertions;

import com.eviware.soapui.model.testsuite.Assertable;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Color;

/**
 * The colours that show the status of an assertion.
 */
public class AssertionsUtils {

    /**
     * The background of an assertion with the status.
     */
    public static Color getStatusColor(Assertable.AssertionStatus status) {
        return switch (status) {
            case VALID -> GlobalStyles.Assertion.VALID_STATUS_COLOR;
            case FAILED -> GlobalStyles.Assertion.FAILED_STATUS_COLOR;
            default -> GlobalStyles.Assertion.UNKNOWN_STATUS_COLOR;
        };
    }

    /**
     * The colour of the text that tells the status.
     */
    public static Color getForegroundColor(Assertable.AssertionStatus status) {
        return switch (status) {
            case VALID -> GlobalStyles.LogArea.INFO_TEXT_COLOR;
            case FAILED -> GlobalStyles.LogArea.ERROR_TEXT_COLOR;
            default -> GlobalStyles.Common.ENABLED_TEXT_COLOR;
        };
    }
}
