/*
 * Holds two independent repeated children of an actions element, plain actions and action groups,
 * each reachable as a List, as an array, or by index. Both lists share one access pattern: sizeOf
 * gives the count, setArray replaces all entries, insertNew and addNew create an empty child in
 * place and return it for filling, and remove deletes by index.
 */
package com.eviware.soapui.config;

import java.util.List;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface SoapUIActionsConfig extends XmlObject {
	public static final DocumentFactory<SoapUIActionsConfig> Factory = new DocumentFactory<SoapUIActionsConfig>(
			TypeSystemHolder.typeSystem, "soapuiactionsd6e4type");
	public static final SchemaType type = Factory.getType();

	List<SoapUIActionConfig> getActionList();

	SoapUIActionConfig[] getActionArray();

	SoapUIActionConfig getActionArray(int i);

	int sizeOfActionArray();

	void setActionArray(SoapUIActionConfig[] soapUIActionConfigs);

	void setActionArray(int i, SoapUIActionConfig soapUIActionConfig);

	/**
	 * With three actions, insertNewAction(1) puts the new one at index 1, moves the old index 1 to
	 * index 2, and makes the size 4; addNewAction always appends at the end.
	 */
	SoapUIActionConfig insertNewAction(int i);

	SoapUIActionConfig addNewAction();

	void removeAction(int i);

	List<SoapUIActionGroupConfig> getActionGroupList();

	SoapUIActionGroupConfig[] getActionGroupArray();

	SoapUIActionGroupConfig getActionGroupArray(int i);

	int sizeOfActionGroupArray();

	void setActionGroupArray(SoapUIActionGroupConfig[] soapUIActionGroupConfigs);

	void setActionGroupArray(int i, SoapUIActionGroupConfig soapUIActionGroupConfig);

	SoapUIActionGroupConfig insertNewActionGroup(int i);

	SoapUIActionGroupConfig addNewActionGroup();

	void removeActionGroup(int i);

}
