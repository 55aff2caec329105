/*
 * Stores an ordered, repeatable sequence of ParameterDispatcherRule child elements in an XmlBeans
 * store and exposes it both as arrays and as a live List. Every accessor works on the store
 * directly, so an insert, removal or bulk replace is seen at once by the array getters, the count
 * and any List view already handed out. Single-element reads and writes are index-based and need
 * the index to exist, while insertNew and addNew are the only ways to grow the sequence one
 * element at a time.
 */
package com.eviware.soapui.config.impl;

import com.eviware.soapui.config.ParameterDispatcherRuleConfig;
import com.eviware.soapui.config.ParameterDispatcherRuleContainerConfig;

import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaListXmlObject;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML ParameterDispatcherRuleContainerConfig(@http://eviware.com/soapui/config).
 * <p>
 * This is a complex type.
 */
public class ParameterDispatcherRuleContainerConfigImpl extends XmlComplexContentImpl
        implements ParameterDispatcherRuleContainerConfig {
    private static final long serialVersionUID = 1L;

    public ParameterDispatcherRuleContainerConfigImpl(SchemaType sType) {
        super(sType);
    }

    private static final QName[] PROPERTY_QNAME = {
            new QName("http://eviware.com/soapui/config", "ParameterDispatcherRule")};

    /**
     * Gets a List of "ParameterDispatcherRule" elements
     */
    @Override
    public List<ParameterDispatcherRuleConfig> getParameterDispatcherRuleList() {
        synchronized (monitor()) {
            check_orphaned();
            // Each List operation calls back into the indexed methods here, so the list holds no
            // elements of its own and stays in step with later changes to the store.
            return new JavaListXmlObject<>(this::getParameterDispatcherRuleArray, this::setParameterDispatcherRuleArray, this::insertNewParameterDispatcherRule, this::removeParameterDispatcherRule, this::sizeOfParameterDispatcherRuleArray);
        }
    }

    /**
     * Gets array of all "ParameterDispatcherRule" elements
     */
    @Override
    public ParameterDispatcherRuleConfig[] getParameterDispatcherRuleArray() {
        // Copies the current matches into a typed array; the empty array argument sets its runtime
        // type, and no matches gives a zero-length result.
        return (ParameterDispatcherRuleConfig[]) getXmlObjectArray(PROPERTY_QNAME[0], new ParameterDispatcherRuleConfig[0]);
    }

    /**
     * Gets ith "ParameterDispatcherRule" element
     */
    @Override
    public ParameterDispatcherRuleConfig getParameterDispatcherRuleArray(int i) {
        synchronized (monitor()) {
            check_orphaned();
            ParameterDispatcherRuleConfig target = null;
            target = (ParameterDispatcherRuleConfig) get_store().find_element_user(PROPERTY_QNAME[0], i);
            // A missing index shows up as a null lookup; with one rule, i = 1 gives null and the
            // method throws.
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }

    /**
     * Returns number of "ParameterDispatcherRule" element
     */
    @Override
    public int sizeOfParameterDispatcherRuleArray() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(PROPERTY_QNAME[0]);
        }
    }

    /**
     * Sets array of all "ParameterDispatcherRule" element
     */
    @Override
    public void setParameterDispatcherRuleArray(ParameterDispatcherRuleConfig[] parameterDispatcherRuleArray) {
        check_orphaned();
        // Bulk replacement: afterwards the element count equals the array length, and old rules
        // beyond it are removed.
        arraySetterHelper(parameterDispatcherRuleArray, PROPERTY_QNAME[0]);
    }

    /**
     * Sets ith "ParameterDispatcherRule" element
     */
    @Override
    public void setParameterDispatcherRuleArray(int i, ParameterDispatcherRuleConfig parameterDispatcherRule) {
        // Array-item mode (kind 2) overwrites an existing rule at i and does not append, so i
        // equal to the current size is out of range here.
        generatedSetterHelperImpl(parameterDispatcherRule, PROPERTY_QNAME[0], i, (short) 2);
    }

    /**
     * Inserts and returns a new empty value (as xml) as the ith "ParameterDispatcherRule" element
     */
    @Override
    public ParameterDispatcherRuleConfig insertNewParameterDispatcherRule(int i) {
        synchronized (monitor()) {
            check_orphaned();
            ParameterDispatcherRuleConfig target = null;
            // With rules at 0 and 1, inserting at 0 puts the new empty rule first and moves the
            // others to 1 and 2; inserting at the current size appends.
            target = (ParameterDispatcherRuleConfig) get_store().insert_element_user(PROPERTY_QNAME[0], i);
            return target;
        }
    }

    /**
     * Appends and returns a new empty value (as xml) as the last "ParameterDispatcherRule" element
     */
    @Override
    public ParameterDispatcherRuleConfig addNewParameterDispatcherRule() {
        synchronized (monitor()) {
            check_orphaned();
            ParameterDispatcherRuleConfig target = null;
            // Appends after the last existing ParameterDispatcherRule; the result is empty until
            // the caller fills it.
            target = (ParameterDispatcherRuleConfig) get_store().add_element_user(PROPERTY_QNAME[0]);
            return target;
        }
    }

    /**
     * Removes the ith "ParameterDispatcherRule" element
     */
    @Override
    public void removeParameterDispatcherRule(int i) {
        synchronized (monitor()) {
            check_orphaned();
            // Rules after i move down one place, so any index held by a caller for a later rule is
            // off by one afterwards.
            get_store().remove_element(PROPERTY_QNAME[0], i);
        }
    }
}
