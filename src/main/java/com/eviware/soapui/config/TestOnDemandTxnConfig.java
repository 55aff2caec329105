/*
 * XMLBeans view of a transaction made of four children: a test suite, a test case, a content
 * element and a project password. None of them has isSet or unset calls here, so each is treated
 * as required. A caller fills them with the addNew methods, which create the child in place, or
 * with the set methods. The test suite, test case, content and password types each hold a text
 * value plus an optional enctype string.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface TestOnDemandTxnConfig extends XmlObject {
	public static final DocumentFactory<TestOnDemandTxnConfig> Factory = new DocumentFactory<TestOnDemandTxnConfig>(
			TypeSystemHolder.typeSystem, "testondemandtxnce34type");
	public static final SchemaType type = Factory.getType();
	public TestOnDemandTestSuiteConfig getTestSuite();
	public void setTestSuite(TestOnDemandTestSuiteConfig testSuite);
	public TestOnDemandTestSuiteConfig addNewTestSuite();
	public TestOnDemandTestCaseConfig getTestCase();
	public void setTestCase(TestOnDemandTestCaseConfig testCase);
	public TestOnDemandTestCaseConfig addNewTestCase();
	public TestOnDemandContentConfig getContent();
	public void setContent(TestOnDemandContentConfig content);
	public TestOnDemandContentConfig addNewContent();
	public TestOnDemandProjectPasswordConfig getPassword();
	public void setPassword(TestOnDemandProjectPasswordConfig password);
	public TestOnDemandProjectPasswordConfig addNewPassword();
}
