package com.eviware.soapui.impl.wsdl.panels.teststeps;

import javax.swing.JList;

/**
 * Gives access to the list that shows the properties of a data source.
 */
public interface DataSourcePropertyListProvider {
	JList getPropertyList();
}
