/*
 * XMLBeans view of a test case reference whose value is text, since it extends XmlString. It also
 * has an optional enctype string, tested with isSetEnctype and removed with unsetEnctype.
 * TestOnDemandTxnConfig holds one of these as its test case.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface TestOnDemandTestCaseConfig extends XmlString {
	public static final DocumentFactory<TestOnDemandTestCaseConfig> Factory = new DocumentFactory<TestOnDemandTestCaseConfig>(
			TypeSystemHolder.typeSystem, "testondemandtestcase2f12type");
	public static final SchemaType type = Factory.getType();

	public String getEnctype();

	public XmlString xgetEnctype();

	public boolean isSetEnctype();

	public void setEnctype(String enctype);

	public void xsetEnctype(XmlString enctype);

	public void unsetEnctype();

}
