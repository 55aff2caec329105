package com.eviware.soapui.impl.coverage;

import com.eviware.soapui.model.ModelItem;

/**
 * How much of the contract of a model item (the elements of its messages) the traffic seen has
 * covered, and how much of it assertions checked; for messages also line by line.
 */
public interface Coverage<T extends ModelItem>
{
	/**
	 * The kind of model item counted.
	 */
	enum Type
	{
		PROJECT, INTERFACE, OPERATION, REQUEST, RESPONSE, FAULT, RESTSERVICE, RESOURCE, METHOD, TESTSUITE, TESTCASE,
		RESTREQUEST, WSDLREQUEST, MOCKSERVICE, MOCKOPERATION, MOCKRESPONSE, ASSERTION, UNKNOWN
	}

	Type getType();

	T getModelItem();

	/**
	 * The number of elements that can be covered.
	 */
	int getElementCount();

	/**
	 * The number of elements seen in the traffic.
	 */
	int getCoverageCount();

	/**
	 * The number of elements that assertions checked.
	 */
	int getAssertionCoverageCount();

	/**
	 * The coverage of each line of the message, by 0-based line number; a line without elements
	 * is null.
	 */
	LineCoverage[] getLineCoverage();

	/**
	 * Gets the coverage ready to count; false when it can't be (e.g. its definition is missing).
	 */
	boolean initialize();
}
