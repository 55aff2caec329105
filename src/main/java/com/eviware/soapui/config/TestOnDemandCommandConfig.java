/*
 * XMLBeans view of a command element that holds a name and a parameters string. Neither has isSet
 * or unset calls, so the schema treats both as always present. TestOnDemandLocationBodyConfig
 * carries one of these as its command.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface TestOnDemandCommandConfig extends XmlObject {
	public static final DocumentFactory<TestOnDemandCommandConfig> Factory = new DocumentFactory<TestOnDemandCommandConfig>(
			TypeSystemHolder.typeSystem, "testondemandcommandd6f3type");
	public static final SchemaType type = Factory.getType();

	public String getName();

	public XmlString xgetName();

	public void setName(String name);

	public void xsetName(XmlString name);

	public String getParameters();

	public XmlString xgetParameters();

	public void setParameters(String parameters);

	public void xsetParameters(XmlString parameters);

}
