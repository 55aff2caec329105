package com.eviware.soapui.impl.wsdl.loadtest.strategy;

import com.eviware.soapui.impl.wsdl.loadtest.WsdlLoadTest;
import com.eviware.soapui.model.testsuite.LoadTestRunContext;
import com.eviware.soapui.model.testsuite.LoadTestRunner;

import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

import org.apache.xmlbeans.XmlObject;

/**
 * How a load test varies its load while it runs: the runner calls beforeLoadTest when the run
 * starts, recalculate at each interval (where the strategy may change the thread count) and
 * afterLoadTest when the run ends. The strategy's settings are kept in its config.
 */
public interface LoadStrategy {
    /**
     * Name of the property that listeners are told about when the strategy's settings change.
     */
    String CONFIGURATION_PROPERTY = "configuration";

    String getType();

    WsdlLoadTest getLoadTest();

    XmlObject getConfig();

    JComponent getConfigurationPanel();

    void beforeLoadTest(LoadTestRunner runner, LoadTestRunContext context);

    void recalculate(LoadTestRunner runner, LoadTestRunContext context);

    void afterLoadTest(LoadTestRunner runner, LoadTestRunContext context);

    void addConfigurationChangeListener(PropertyChangeListener listener);

    void removeConfigurationChangeListener(PropertyChangeListener listener);
}
