package org.belroNor.testing.x2003.x03.analyzerConfig;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML org.belroNor.testing.x2003.x03.analyzerConfig.configuration(@http://www.ws-i.org/testing/2003/03/analyzer-config).
 *
 * This is a complex type.
 */
public interface Configuration extends XmlObject
{
    /**
     * Lookup key into TypeSystemHolder.typeSystem; it must name an entry in that type system, or
     * Factory cannot resolve the configuration type. Use Factory to create and parse instances of
     * this interface. assertionResults, reportFile and testAssertionsFile have no isSet or unset
     * methods here, so through this interface they can only be replaced, never removed.
     * description, verbose, logFile, wsdlReference, uddiReference and name are optional.
     * getVerbose returns a primitive boolean, so call isSetVerbose to tell an absent attribute
     * from one holding false.
     */
    public static final DocumentFactory<Configuration> Factory = new DocumentFactory<Configuration>( TypeSystemHolder.typeSystem, "configuration2c3ftype" );
    /**
     * Reads Factory, so it must stay below the Factory declaration; Java rejects the forward
     * reference otherwise. Compare instances against this type rather than matching on the handle
     * string.
     */
    public static final SchemaType type = Factory.getType();

    /**
     * Gets the "description" element.
     */
    org.belroNor.testing.x2003.x03.common.Description getDescription();

    /**
     * True if has "description" element.
     */
    boolean isSetDescription();

    /**
     * Sets the "description" element.
     */
    void setDescription( org.belroNor.testing.x2003.x03.common.Description description );

    /**
     * Appends and returns a new empty "description" element.
     */
    org.belroNor.testing.x2003.x03.common.Description addNewDescription();

    /**
     * Unsets the "description" element.
     */
    void unsetDescription();

    /**
     * Gets the "verbose" attribute.
     */
    boolean getVerbose();

    /**
     * Gets (as xml) the "verbose" attribute.
     */
    org.apache.xmlbeans.XmlBoolean xgetVerbose();

    /**
     * True if has "verbose" attribute.
     */
    boolean isSetVerbose();

    /**
     * Sets the "verbose" attribute.
     */
    void setVerbose( boolean verbose );

    /**
     * Sets (as xml) the "verbose" attribute.
     */
    void xsetVerbose( org.apache.xmlbeans.XmlBoolean verbose );

    /**
     * Unsets the "verbose" attribute.
     */
    void unsetVerbose();

    /**
     * Gets the "assertionResults" element.
     */
    org.belroNor.testing.x2003.x03.analyzerConfig.AssertionResults getAssertionResults();

    /**
     * Sets the "assertionResults" element.
     */
    void setAssertionResults( org.belroNor.testing.x2003.x03.analyzerConfig.AssertionResults assertionResults );

    /**
     * Appends and returns a new empty "assertionResults" element.
     */
    org.belroNor.testing.x2003.x03.analyzerConfig.AssertionResults addNewAssertionResults();

    /**
     * Gets the "reportFile" element.
     */
    org.belroNor.testing.x2003.x03.analyzerConfig.ReportFile getReportFile();

    /**
     * Sets the "reportFile" element.
     */
    void setReportFile( org.belroNor.testing.x2003.x03.analyzerConfig.ReportFile reportFile );

    /**
     * Appends and returns a new empty "reportFile" element.
     */
    org.belroNor.testing.x2003.x03.analyzerConfig.ReportFile addNewReportFile();

    /**
     * Gets the "testAssertionsFile" element.
     */
    java.lang.String getTestAssertionsFile();

    /**
     * Gets (as xml) the "testAssertionsFile" element.
     */
    org.apache.xmlbeans.XmlAnyURI xgetTestAssertionsFile();

    /**
     * Sets the "testAssertionsFile" element.
     */
    void setTestAssertionsFile( java.lang.String testAssertionsFile );

    /**
     * Sets (as xml) the "testAssertionsFile" element.
     */
    void xsetTestAssertionsFile( org.apache.xmlbeans.XmlAnyURI testAssertionsFile );

    /**
     * Gets the "logFile" element.
     */
    org.belroNor.testing.x2003.x03.analyzerConfig.LogFile getLogFile();

    /**
     * True if has "logFile" element.
     */
    boolean isSetLogFile();

    /**
     * Sets the "logFile" element.
     */
    void setLogFile( org.belroNor.testing.x2003.x03.analyzerConfig.LogFile logFile );

    /**
     * Appends and returns a new empty "logFile" element.
     */
    org.belroNor.testing.x2003.x03.analyzerConfig.LogFile addNewLogFile();

    /**
     * Unsets the "logFile" element.
     */
    void unsetLogFile();

    /**
     * Gets the "wsdlReference" element.
     */
    org.belroNor.testing.x2003.x03.analyzerConfig.WsdlReference getWsdlReference();

    /**
     * True if has "wsdlReference" element.
     */
    boolean isSetWsdlReference();

    /**
     * Sets the "wsdlReference" element.
     */
    void setWsdlReference( org.belroNor.testing.x2003.x03.analyzerConfig.WsdlReference wsdlReference );

    /**
     * Appends and returns a new empty "wsdlReference" element.
     */
    org.belroNor.testing.x2003.x03.analyzerConfig.WsdlReference addNewWsdlReference();

    /**
     * Unsets the "wsdlReference" element.
     */
    void unsetWsdlReference();

    /**
     * Gets the "uddiReference" element.
     */
    org.belroNor.testing.x2003.x03.analyzerConfig.UddiReference getUddiReference();

    /**
     * True if has "uddiReference" element.
     */
    boolean isSetUddiReference();

    /**
     * Sets the "uddiReference" element.
     */
    void setUddiReference( org.belroNor.testing.x2003.x03.analyzerConfig.UddiReference uddiReference );

    /**
     * Appends and returns a new empty "uddiReference" element.
     */
    org.belroNor.testing.x2003.x03.analyzerConfig.UddiReference addNewUddiReference();

    /**
     * Unsets the "uddiReference" element.
     */
    void unsetUddiReference();

    /**
     * Gets the "name" attribute.
     */
    java.lang.String getName();

    /**
     * Gets (as xml) the "name" attribute.
     */
    org.apache.xmlbeans.XmlString xgetName();

    /**
     * True if has "name" attribute.
     */
    boolean isSetName();

    /**
     * Sets the "name" attribute.
     */
    void setName( java.lang.String name );

    /**
     * Sets (as xml) the "name" attribute.
     */
    void xsetName( org.apache.xmlbeans.XmlString name );

    /**
     * Unsets the "name" attribute.
     */
    void unsetName();

}
