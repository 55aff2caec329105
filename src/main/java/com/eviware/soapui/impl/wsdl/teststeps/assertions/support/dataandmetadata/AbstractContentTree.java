package com.eviware.soapui.impl.wsdl.teststeps.assertions.support.dataandmetadata;

/**
 * The tree tables of a data and metadata assertion, over XML or JSON messages. Their models share
 * these columns: the node, the operator, the expected value, case sensitivity, the current value
 * and whether the element is asserted.
 */
public interface AbstractContentTree
{
	String[] columnNames = { "Node", "Validation", "Expected Value", "Case Sensitive", "Current Value", "Enabled" };

	/**
	 * Ticks the apply-to-all headers of case sensitivity and enabled, marking every leaf.
	 */
	void setAllSelected();
}
