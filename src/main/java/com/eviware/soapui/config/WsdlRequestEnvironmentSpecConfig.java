/*
 * Typed XMLBeans view of a repeating list of entry elements that extends
 * BaseEnvironmentSpecConfig. Entries are addressed by index: getEntryList gives a List view, and
 * insertNewEntry, addNewEntry and removeEntry change their positions.
 */
package com.eviware.soapui.config;

import java.util.List;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface WsdlRequestEnvironmentSpecConfig extends BaseEnvironmentSpecConfig {
	DocumentFactory<WsdlRequestEnvironmentSpecConfig> Factory = new DocumentFactory<>(TypeSystemHolder.typeSystem,
			"wsdlrequestenvironmentspecb5cdtype");
	SchemaType type = Factory.getType();

	List<WsdlRequestEnvironmentSpecEntryConfig> getEntryList();

	WsdlRequestEnvironmentSpecEntryConfig[] getEntryArray();

	WsdlRequestEnvironmentSpecEntryConfig getEntryArray(int i);

	int sizeOfEntryArray();

	void setEntryArray(WsdlRequestEnvironmentSpecEntryConfig[] entryArray);

	void setEntryArray(int i, WsdlRequestEnvironmentSpecEntryConfig entry);

	/**
	 * Inserting shifts the entry at i and every later one up by one; with three entries,
	 * insertNewEntry(1) moves the former second entry to index 2.
	 */
	WsdlRequestEnvironmentSpecEntryConfig insertNewEntry(int i);

	WsdlRequestEnvironmentSpecEntryConfig addNewEntry();

	void removeEntry(int i);
}
