/*
 * Container for a repeated listener element, with the listeners reachable as a List, as an array
 * or by index. sizeOf gives the count, setListenerArray replaces every entry, insertNewListener
 * and addNewListener create an empty listener and return it for filling, and removeListener
 * deletes by index.
 */
package com.eviware.soapui.config;

import java.util.List;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface SoapUIListenersConfig extends XmlObject {
	public static final DocumentFactory<SoapUIListenersConfig> Factory = new DocumentFactory<SoapUIListenersConfig>(
			TypeSystemHolder.typeSystem, "soapuilisteners4be2type");
	public static final SchemaType type = Factory.getType();

	List<SoapUIListenerConfig> getListenerList();

	SoapUIListenerConfig[] getListenerArray();

	SoapUIListenerConfig getListenerArray(int i);

	int sizeOfListenerArray();

	void setListenerArray(SoapUIListenerConfig[] soapUIListenerConfigs);

	/**
	 * Replaces only the entry at index i, so i must lie between zero and the current size minus
	 * one.
	 */
	void setListenerArray(int i, SoapUIListenerConfig soapUIListenerConfig);

	SoapUIListenerConfig insertNewListener(int i);

	SoapUIListenerConfig addNewListener();

	void removeListener(int i);
}
