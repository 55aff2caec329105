package com.eviware.soapui.impl.wsdl.panels.reports;

import com.eviware.soapui.impl.wsdl.MutableTestPropertyHolder;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestPropertyListener;
import com.eviware.soapui.reporting.support.ReportParameters;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The report parameters of a project as the properties edited on the "Parameters" tab of the
 * reporting panel: the values handed to every report generated for the project. Edits go to the
 * project's own report parameters, which report generation reads.
 */
public class ReportGlobalProperties implements MutableTestPropertyHolder {

    /**
     * A system property "soapui.report.&lt;name&gt;" gives the default value of the parameter of
     * that name, as it does when reports are generated.
     */
    static final String SYSTEM_PROPERTY_PREFIX = "soapui.report.";

    private final WsdlProjectPro project;

    public ReportGlobalProperties(WsdlProjectPro project) {
        this.project = project;
    }

    private ReportParameters parameters() {
        return project.getReportParameters();
    }

    /**
     * Sets every parameter back to its default: the value of its "soapui.report.&lt;name&gt;"
     * system property, or empty when there is none.
     */
    public void setDefault() {
        for (TestProperty property : parameters().getPropertyList()) {
            String name = property.getName();
            String value = System.getProperty(SYSTEM_PROPERTY_PREFIX + name.toLowerCase(Locale.ROOT), "");
            parameters().setPropertyValue(name, value);
        }
    }

    @Override
    public TestProperty addProperty(String name) {
        return parameters().addProperty(name);
    }

    @Override
    public TestProperty removeProperty(String propertyName) {
        return parameters().removeProperty(propertyName);
    }

    @Override
    public boolean renameProperty(String name, String newName) {
        return parameters().renameProperty(name, newName);
    }

    @Override
    public void moveProperty(String propertyName, int targetIndex) {
        parameters().moveProperty(propertyName, targetIndex);
    }

    @Override
    public String[] getPropertyNames() {
        return parameters().getPropertyNames();
    }

    @Override
    public TestProperty getProperty(String name) {
        return parameters().getProperty(name);
    }

    @Override
    public Map<String, TestProperty> getProperties() {
        return parameters().getProperties();
    }

    @Override
    public List<TestProperty> getPropertyList() {
        return parameters().getPropertyList();
    }

    @Override
    public TestProperty getPropertyAt(int index) {
        return parameters().getPropertyAt(index);
    }

    @Override
    public int getPropertyCount() {
        return parameters().getPropertyCount();
    }

    @Override
    public boolean hasProperty(String name) {
        return parameters().hasProperty(name);
    }

    @Override
    public String getPropertyValue(String name) {
        return parameters().getPropertyValue(name);
    }

    @Override
    public void setPropertyValue(String name, String value) {
        parameters().setPropertyValue(name, value);
    }

    @Override
    public void addTestPropertyListener(TestPropertyListener listener) {
        parameters().addTestPropertyListener(listener);
    }

    @Override
    public void removeTestPropertyListener(TestPropertyListener listener) {
        parameters().removeTestPropertyListener(listener);
    }

    @Override
    public ModelItem getModelItem() {
        return project;
    }

    @Override
    public String getPropertiesLabel() {
        return "Report Parameters";
    }
}
