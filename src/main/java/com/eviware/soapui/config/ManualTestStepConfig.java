/*
 * Exposes one expectedResult text value of a config element, readable either as a Java String or
 * as its XmlString node.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface ManualTestStepConfig extends XmlObject {
    public static final DocumentFactory<ManualTestStepConfig> Factory = new DocumentFactory<ManualTestStepConfig>(
            TypeSystemHolder.typeSystem, "manualteststepc76ctype");
    public static final SchemaType type = Factory.getType();

    public String getExpectedResult();

    /**
     * Returns the XmlString node itself rather than its text, so the value can be handled as an
     * XMLBeans node.
     */
    public XmlString xgetExpectedResult();

    public void setExpectedResult(String expectedResult);

    public void xsetExpectedResult(XmlString expectedResult);
}
