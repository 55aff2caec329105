/*
 * XMLBeans view of the body of a locations request, holding one command child. addNewCommand
 * creates that child in place, and its name and parameters are then filled through
 * TestOnDemandCommandConfig.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface TestOnDemandLocationBodyConfig extends XmlObject {
	public static final DocumentFactory<TestOnDemandLocationBodyConfig> Factory = new DocumentFactory<TestOnDemandLocationBodyConfig>(
			TypeSystemHolder.typeSystem, "testondemandlocationbodya01dtype");
	public static final SchemaType type = Factory.getType();

	public TestOnDemandCommandConfig getCommand();

	public void setCommand(TestOnDemandCommandConfig command);

	public TestOnDemandCommandConfig addNewCommand();
}
