package com.eviware.soapui.impl.wsdl.panels.teststeps.support;

import com.eviware.soapui.model.testsuite.TestProperty;

import java.awt.datatransfer.DataFlavor;

/**
 * The flavor of a test property dragged between the program's property tables: the transfer
 * data is the TestProperty object itself.
 */
public class TestStepPropertyDataFlavor extends DataFlavor {
    public static final TestStepPropertyDataFlavor FLAVOR = new TestStepPropertyDataFlavor();

    public TestStepPropertyDataFlavor() {
        super(TestProperty.class, "TestProperty");
    }
}
