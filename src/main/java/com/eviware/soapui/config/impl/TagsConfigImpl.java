package com.eviware.soapui.config.impl;

import com.eviware.soapui.config.TagConfig;
import com.eviware.soapui.config.TagsConfig;

import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaListXmlObject;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class TagsConfigImpl extends XmlComplexContentImpl implements TagsConfig {
    private static final long serialVersionUID = 1L;

    public TagsConfigImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * Every accessor below matches only elements with exactly this namespace and local name "tag".
     */
    private static final QName[] PROPERTY_QNAME = {new QName("http://eviware.com/soapui/config", "tag"),};


    /**
     * Gets a List of "tag" elements
     */
    @Override
    public List<TagConfig> getTagList() {
        synchronized (monitor()) {
            // Runs under the document lock, so a detached object is rejected before the list view
            // is built.
            check_orphaned();
            // The list is a live view: its reads and writes call the methods passed here, so
            // changes go straight into the XML.
            return new JavaListXmlObject<TagConfig>(this::getTagArray, this::setTagArray, this::insertNewTag, this::removeTag, this::sizeOfTagArray);
        }
    }

    /**
     * Gets array of all "tag" elements
     */
    @Override
    public TagConfig[] getTagArray() {
        return getXmlObjectArray(PROPERTY_QNAME[0], new TagConfig[0]);
    }

    /**
     * Gets ith "tag" element
     */
    @Override
    public TagConfig getTagArray(int i) {
        synchronized (monitor()) {
            check_orphaned();
            TagConfig target = null;
            target = (TagConfig) get_store().find_element_user(PROPERTY_QNAME[0], i);
            // A null from the store means i is out of range; it is turned into
            // IndexOutOfBoundsException rather than returned.
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }

    /**
     * Returns number of "tag" element
     */
    @Override
    public int sizeOfTagArray() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(PROPERTY_QNAME[0]);
        }
    }

    /**
     * Sets array of all "tag" element
     */
    @Override
    public void setTagArray(TagConfig[] tagArray) {
        check_orphaned();
        arraySetterHelper(tagArray, PROPERTY_QNAME[0]);
    }

    /**
     * Sets ith "tag" element
     */
    @Override
    public void setTagArray(int i, TagConfig tag) {
        generatedSetterHelperImpl(tag, PROPERTY_QNAME[0], i, (short) 2);
    }

    /**
     * Inserts and returns a new empty value (as xml) as the ith "tag" element
     */
    @Override
    public TagConfig insertNewTag(int i) {
        synchronized (monitor()) {
            check_orphaned();
            TagConfig target = null;
            // Tags at position i and after move up one; inserting at 0 into [a, b] gives [new, a,
            // b].
            target = (TagConfig) get_store().insert_element_user(PROPERTY_QNAME[0], i);
            return target;
        }
    }

    /**
     * Appends and returns a new empty value (as xml) as the last "tag" element
     */
    @Override
    public TagConfig addNewTag() {
        synchronized (monitor()) {
            check_orphaned();
            TagConfig target = null;
            target = (TagConfig) get_store().add_element_user(PROPERTY_QNAME[0]);
            return target;
        }
    }

    /**
     * Removes the ith "tag" element
     */
    @Override
    public void removeTag(int i) {
        synchronized (monitor()) {
            check_orphaned();
            // Tags after i move down one, so indexes held from before the removal are off by one.
            get_store().remove_element(PROPERTY_QNAME[0], i);
        }
    }
}
