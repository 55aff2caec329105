/*
 * Binds an XML element that holds a repeated "scriptTestStep" child and exposes those children as
 * ScriptBreakpointsConfig objects, by array, by index or as a live list. Most accessors take the
 * shared monitor and call check_orphaned before they touch the underlying store, so reads and
 * edits are serialized per document. Each of them addresses the children through one qualified
 * name.
 */
package com.eviware.soapui.config.impl;

import com.eviware.soapui.config.ScriptBreakpointCollectionConfig;
import com.eviware.soapui.config.ScriptBreakpointsConfig;

import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaListXmlObject;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class ScriptBreakpointCollectionConfigImpl extends XmlComplexContentImpl
		implements ScriptBreakpointCollectionConfig {
	private static final long serialVersionUID = 1L;

	public ScriptBreakpointCollectionConfigImpl(SchemaType sType) {
		super(sType);
	}

	/**
	 * Only index 0 exists, and every accessor below uses it, so all of them read and write the
	 * same child elements.
	 */
	private static final QName[] PROPERTY_QNAME = { new QName(
			"http://eviware.com/soapui/config",
			"scriptTestStep")
	};

	/**
	 * Gets a List of "scriptTestStep" elements
	 */
	@Override
	public List<ScriptBreakpointsConfig> getScriptTestStepList() {
		synchronized (monitor()) {
			check_orphaned();
			// The list keeps no copy of its own: its get, set, add, remove and size calls go back
			// to the methods below, so list edits change the XML at once.
			return new JavaListXmlObject<ScriptBreakpointsConfig>(this::getScriptTestStepArray,
					this::setScriptTestStepArray, this::insertNewScriptTestStep,
					this::removeScriptTestStep, this::sizeOfScriptTestStepArray);
		}
	}

	/**
	 * Gets array of all "scriptTestStep" elements
	 */
	@Override
	public ScriptBreakpointsConfig[] getScriptTestStepArray() {
		// The empty typed array gives the result its ScriptBreakpointsConfig element type, which
		// makes the cast hold.
		return (ScriptBreakpointsConfig[]) getXmlObjectArray(
				PROPERTY_QNAME[0], new ScriptBreakpointsConfig[0]);
	}

	/**
	 * Gets ith "scriptTestStep" element
	 */
	@Override
	public ScriptBreakpointsConfig getScriptTestStepArray(int i) {
		synchronized (monitor()) {
			check_orphaned();
			ScriptBreakpointsConfig target = null;
			target = (ScriptBreakpointsConfig) get_store().find_element_user(
					PROPERTY_QNAME[0], i);
			// A null result means there is no element at that index; with two elements, i = 2 ends
			// here.
			if (target == null) {
				throw new IndexOutOfBoundsException();
			}
			return target;
		}
	}

	/**
	 * Returns number of "scriptTestStep" element
	 */
	@Override
	public int sizeOfScriptTestStepArray() {
		synchronized (monitor()) {
			check_orphaned();
			return get_store().count_elements(PROPERTY_QNAME[0]);
		}
	}

	/**
	 * Sets array of all "scriptTestStep" element
	 */
	@Override
	public void setScriptTestStepArray(ScriptBreakpointsConfig[] scriptTestStepArray) {
		check_orphaned();
		arraySetterHelper(scriptTestStepArray, PROPERTY_QNAME[0]);
	}

	/**
	 * Sets ith "scriptTestStep" element
	 */
	@Override
	public void setScriptTestStepArray(int i, ScriptBreakpointsConfig scriptTestStep) {
		generatedSetterHelperImpl(scriptTestStep, PROPERTY_QNAME[0], i,
				org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
	}

	/**
	 * Inserts and returns a new empty value (as xml) as the ith "scriptTestStep" element
	 */
	@Override
	public ScriptBreakpointsConfig insertNewScriptTestStep(int i) {
		synchronized (monitor()) {
			check_orphaned();
			ScriptBreakpointsConfig target = null;
			// Later elements shift up; inserting at 0 among two elements leaves the old first one
			// at index 1.
			target = (ScriptBreakpointsConfig) get_store().insert_element_user(
					PROPERTY_QNAME[0], i);
			return target;
		}
	}

	/**
	 * Appends and returns a new empty value (as xml) as the last "scriptTestStep" element
	 */
	@Override
	public ScriptBreakpointsConfig addNewScriptTestStep() {
		synchronized (monitor()) {
			check_orphaned();
			ScriptBreakpointsConfig target = null;
			target = (ScriptBreakpointsConfig) get_store()
					.add_element_user(PROPERTY_QNAME[0]);
			return target;
		}
	}

	/**
	 * Removes the ith "scriptTestStep" element
	 */
	@Override
	public void removeScriptTestStep(int i) {
		synchronized (monitor()) {
			check_orphaned();
			// Later elements shift down by one, so indices held from before the removal are stale.
			get_store().remove_element(PROPERTY_QNAME[0], i);
		}
	}
}
