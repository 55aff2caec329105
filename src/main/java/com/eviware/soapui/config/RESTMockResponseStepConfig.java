package com.eviware.soapui.config;

import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * Typed view of a REST mock response step's stored settings. Each element has paired accessors:
 * the plain form converts to and from a Java value, and the x-prefixed form works on the XML value
 * itself. Only host and startStep have isSet and unset, so they are the optional elements. A
 * primitive int or long cannot be null, so getPort and getTimeout cannot report an absent element.
 * Assertions keep document order, and the index-based calls address them by that position.
 * Inserting or removing an assertion shifts every later one.
 */
public interface RESTMockResponseStepConfig extends XmlObject
{
    /**
     * Parses and creates instances bound to the schema type registered under this name in the
     * shared type system. The string must match an entry there, or the type lookup fails.
     */
    public static final DocumentFactory<com.eviware.soapui.config.RESTMockResponseStepConfig> Factory = new DocumentFactory<com.eviware.soapui.config.RESTMockResponseStepConfig>(
            TypeSystemHolder.typeSystem, "restmockresponsestep5a45type");
    /**
     * Read from Factory while the interface initialises. Java rejects a forward reference in this
     * initialiser, so Factory must stay declared above this line.
     */
    org.apache.xmlbeans.SchemaType type = Factory.getType();

    /**
     * Gets the "interface" element
     */
    java.lang.String getInterface();

    /**
     * Gets (as xml) the "interface" element
     */
    org.apache.xmlbeans.XmlString xgetInterface();

    /**
     * Sets the "interface" element
     */
    void setInterface(java.lang.String _interface);

    /**
     * Sets (as xml) the "interface" element
     */
    void xsetInterface(org.apache.xmlbeans.XmlString _interface);

    /**
     * Gets the "path" element
     */
    java.lang.String getPath();

    /**
     * Gets (as xml) the "path" element
     */
    org.apache.xmlbeans.XmlString xgetPath();

    /**
     * Sets the "path" element
     */
    void setPath(java.lang.String path);

    /**
     * Sets (as xml) the "path" element
     */
    void xsetPath(org.apache.xmlbeans.XmlString path);

    /**
     * Gets the "method" element
     */
    java.lang.String getMethod();

    /**
     * Gets (as xml) the "method" element
     */
    org.apache.xmlbeans.XmlString xgetMethod();

    /**
     * Sets the "method" element
     */
    void setMethod(java.lang.String method);

    /**
     * Sets (as xml) the "method" element
     */
    void xsetMethod(org.apache.xmlbeans.XmlString method);

    /**
     * Gets the "port" element
     */
    int getPort();

    /**
     * Gets (as xml) the "port" element
     */
    org.apache.xmlbeans.XmlInt xgetPort();

    /**
     * Sets the "port" element
     */
    void setPort(int port);

    /**
     * Sets (as xml) the "port" element
     */
    void xsetPort(org.apache.xmlbeans.XmlInt port);

    /**
     * Gets the "timeout" element
     */
    long getTimeout();

    /**
     * Gets (as xml) the "timeout" element
     */
    org.apache.xmlbeans.XmlLong xgetTimeout();

    /**
     * Sets the "timeout" element
     */
    void setTimeout(long timeout);

    /**
     * Sets (as xml) the "timeout" element
     */
    void xsetTimeout(org.apache.xmlbeans.XmlLong timeout);

    /**
     * Gets the "response" element
     */
    com.eviware.soapui.config.RESTMockResponseConfig getResponse();

    /**
     * Sets the "response" element
     */
    void setResponse(com.eviware.soapui.config.RESTMockResponseConfig response);

    /**
     * Appends and returns a new empty "response" element
     */
    com.eviware.soapui.config.RESTMockResponseConfig addNewResponse();

    /**
     * Gets the "host" element
     */
    java.lang.String getHost();

    /**
     * Gets (as xml) the "host" element
     */
    org.apache.xmlbeans.XmlString xgetHost();

    /**
     * True if has "host" element
     */
    boolean isSetHost();

    /**
     * Sets the "host" element
     */
    void setHost(java.lang.String host);

    /**
     * Sets (as xml) the "host" element
     */
    void xsetHost(org.apache.xmlbeans.XmlString host);

    /**
     * Unsets the "host" element
     */
    void unsetHost();

    /**
     * Gets a List of "assertion" elements
     */
    java.util.List<TestAssertionConfig> getAssertionList();

    /**
     * Gets array of all "assertion" elements
     */
    TestAssertionConfig[] getAssertionArray();

    /**
     * Gets ith "assertion" element
     */
    TestAssertionConfig getAssertionArray(int i);

    /**
     * Returns number of "assertion" element
     */
    int sizeOfAssertionArray();

    /**
     * Sets array of all "assertion" element
     */
    void setAssertionArray(TestAssertionConfig[] assertionArray);

    /**
     * Sets ith "assertion" element
     */
    void setAssertionArray(int i, TestAssertionConfig assertion);

    /**
     * Inserts and returns a new empty value (as xml) as the ith "assertion" element
     */
    TestAssertionConfig insertNewAssertion(int i);

    /**
     * Appends and returns a new empty value (as xml) as the last "assertion" element
     */
    TestAssertionConfig addNewAssertion();

    /**
     * Removes the ith "assertion" element
     */
    void removeAssertion(int i);

    /**
     * Gets the "startStep" element
     */
    java.lang.String getStartStep();

    /**
     * Gets (as xml) the "startStep" element
     */
    org.apache.xmlbeans.XmlString xgetStartStep();

    /**
     * True if has "startStep" element
     */
    boolean isSetStartStep();

    /**
     * Sets the "startStep" element
     */
    void setStartStep(java.lang.String startStep);

    /**
     * Sets (as xml) the "startStep" element
     */
    void xsetStartStep(org.apache.xmlbeans.XmlString startStep);

    /**
     * Unsets the "startStep" element
     */
    void unsetStartStep();
}
