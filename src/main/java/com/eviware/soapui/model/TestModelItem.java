package com.eviware.soapui.model;

/**
 * A model item that holds test properties, such as a project, test suite, test case or step.
 */
public interface TestModelItem extends ModelItem, TestPropertyHolder
{
}
