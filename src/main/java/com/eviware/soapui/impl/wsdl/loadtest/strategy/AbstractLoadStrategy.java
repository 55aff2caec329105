package com.eviware.soapui.impl.wsdl.loadtest.strategy;

import com.eviware.soapui.impl.wsdl.loadtest.WsdlLoadTest;
import com.eviware.soapui.model.testsuite.LoadTestRunContext;
import com.eviware.soapui.model.testsuite.LoadTestRunner;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Base of the load strategies: keeps the type and the load test, the runner and context of the run
 * that is going on (between beforeLoadTest and afterLoadTest), and the listeners that are told when
 * the strategy's settings change.
 */
public abstract class AbstractLoadStrategy implements LoadStrategy {
    private final String type;
    private final WsdlLoadTest loadTest;
    private final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
    private LoadTestRunner runner;
    private LoadTestRunContext context;

    protected AbstractLoadStrategy(String type, WsdlLoadTest loadTest) {
        this.type = type;
        this.loadTest = loadTest;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public WsdlLoadTest getLoadTest() {
        return loadTest;
    }

    @Override
    public void beforeLoadTest(LoadTestRunner runner, LoadTestRunContext context) {
        this.runner = runner;
        this.context = context;
    }

    @Override
    public void afterLoadTest(LoadTestRunner runner, LoadTestRunContext context) {
        this.runner = null;
        this.context = null;
    }

    /**
     * The runner of the run going on, or null when the load test is not running.
     */
    public LoadTestRunner getRunner() {
        return runner;
    }

    public LoadTestRunContext getRunContext() {
        return context;
    }

    @Override
    public void addConfigurationChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(CONFIGURATION_PROPERTY, listener);
    }

    @Override
    public void removeConfigurationChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(CONFIGURATION_PROPERTY, listener);
    }

    /**
     * Tells the listeners that the settings changed; they read the new ones through getConfig.
     */
    protected void notifyConfigurationChanged() {
        propertyChangeSupport.firePropertyChange(CONFIGURATION_PROPERTY, null, getConfig());
    }
}
