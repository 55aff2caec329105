package com.eviware.soapui.impl.wsdl.panels.assertions.support;

import com.eviware.soapui.impl.wsdl.teststeps.AssertionTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.support.AssertionEntrySource;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.Assertable;

/**
 * Helpers for the assertions of an assertion test step.
 */
public final class AssertionEntrySupport {
    private AssertionEntrySupport() {
    }

    /**
     * What an assertion of the step checks when it reads the property of the source: the
     * property's value, with the step owning the assertions. Null without a source or property.
     */
    public static Assertable getAssertable(ModelItem source, String propertyName, AssertionTestStep testStep) {
        if (source == null || propertyName == null) {
            return null;
        }
        return new AssertionEntrySource(source, propertyName, testStep);
    }
}
