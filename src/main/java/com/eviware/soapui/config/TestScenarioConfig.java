package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlLong;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML TestScenario type.
 */
public interface TestScenarioConfig extends ModelItemConfig {
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */

    public static final DocumentFactory<TestScenarioConfig> Factory = new DocumentFactory<TestScenarioConfig>(TypeSystemHolder.typeSystem,
            "testscenario070etype");
    /**
     * The schema type is looked up in TypeSystemHolder.typeSystem by the handle string given to
     * Factory. This field reads Factory, so it must stay declared after it, and the handle must
     * name a type in that system. The elements fall into two groups. beforeRunScript and
     * afterRunScript have only get and set. runType, abortOnError, failOnErrors and timeout also
     * have isSet and unset, so they may be missing from the XML. For those four, call the isSet
     * method to learn whether the element is present before relying on a getter's false or 0. The
     * x-prefixed methods read and write the XmlString, XmlBoolean or XmlLong form instead of the
     * Java value.
     */
    public static final SchemaType type = Factory.getType();

    /**
     * Gets the "beforeRunScript" element
     */
    String getBeforeRunScript();

    /**
     * Gets (as xml) the "beforeRunScript" element
     */
    XmlString xgetBeforeRunScript();

    /**
     * Sets the "beforeRunScript" element
     */
    void setBeforeRunScript(String beforeRunScript);

    /**
     * Sets (as xml) the "beforeRunScript" element
     */
    void xsetBeforeRunScript(XmlString beforeRunScript);

    /**
     * Gets the "afterRunScript" element
     */
    String getAfterRunScript();

    /**
     * Gets (as xml) the "afterRunScript" element
     */
    XmlString xgetAfterRunScript();

    /**
     * Sets the "afterRunScript" element
     */
    void setAfterRunScript(String afterRunScript);

    /**
     * Sets (as xml) the "afterRunScript" element
     */
    void xsetAfterRunScript(XmlString afterRunScript);

    /**
     * Gets the "runType" element
     */
    TestSuiteRunTypesConfig.Enum getRunType();

    /**
     * Gets (as xml) the "runType" element
     */
    TestSuiteRunTypesConfig xgetRunType();

    /**
     * True if has "runType" element
     */
    boolean isSetRunType();

    /**
     * Sets the "runType" element
     */
    void setRunType(TestSuiteRunTypesConfig.Enum runType);

    /**
     * Sets (as xml) the "runType" element
     */
    void xsetRunType(TestSuiteRunTypesConfig runType);

    /**
     * Unsets the "runType" element
     */
    void unsetRunType();

    /**
     * Gets the "abortOnError" element
     */
    boolean getAbortOnError();

    /**
     * Gets (as xml) the "abortOnError" element
     */
    XmlBoolean xgetAbortOnError();

    /**
     * True if has "abortOnError" element
     */
    boolean isSetAbortOnError();

    /**
     * Sets the "abortOnError" element
     */
    void setAbortOnError(boolean abortOnError);

    /**
     * Sets (as xml) the "abortOnError" element
     */
    void xsetAbortOnError(XmlBoolean abortOnError);

    /**
     * Unsets the "abortOnError" element
     */
    void unsetAbortOnError();

    /**
     * Gets the "failOnErrors" element
     */
    boolean getFailOnErrors();

    /**
     * Gets (as xml) the "failOnErrors" element
     */
    XmlBoolean xgetFailOnErrors();

    /**
     * True if has "failOnErrors" element
     */
    boolean isSetFailOnErrors();

    /**
     * Sets the "failOnErrors" element
     */
    void setFailOnErrors(boolean failOnErrors);

    /**
     * Sets (as xml) the "failOnErrors" element
     */
    void xsetFailOnErrors(XmlBoolean failOnErrors);

    /**
     * Unsets the "failOnErrors" element
     */
    void unsetFailOnErrors();

    /**
     * Gets the "timeout" element
     */
    long getTimeout();

    /**
     * Gets (as xml) the "timeout" element
     */
    XmlLong xgetTimeout();

    /**
     * True if has "timeout" element
     */
    boolean isSetTimeout();

    /**
     * Sets the "timeout" element
     */
    void setTimeout(long timeout);

    /**
     * Sets (as xml) the "timeout" element
     */
    void xsetTimeout(XmlLong timeout);

    /**
     * Unsets the "timeout" element
     */
    void unsetTimeout();
}
