/*
 * XMLBeans view of a keystore entry made of a file child and a password child. Neither has isSet
 * or unset calls. A caller builds them in place with addNewFile and addNewPassword, or replaces
 * them with setFile and setPassword.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface TestOnDemandKeystoreConfig extends XmlObject {
	public static final DocumentFactory<TestOnDemandKeystoreConfig> Factory = new DocumentFactory<TestOnDemandKeystoreConfig>(
			TypeSystemHolder.typeSystem, "testondemandkeystoreac12type");
	public static final SchemaType type = Factory.getType();

	public TestOnDemandFileConfig getFile();

	public void setFile(TestOnDemandFileConfig file);

	public TestOnDemandFileConfig addNewFile();

	public TestOnDemandKeystorePasswordConfig getPassword();

	public void setPassword(TestOnDemandKeystorePasswordConfig password);

	public TestOnDemandKeystorePasswordConfig addNewPassword();

}
