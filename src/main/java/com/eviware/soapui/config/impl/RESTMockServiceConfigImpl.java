/*
 * Binds a REST mock service configuration element to its XML store through Apache XmlBeans, so
 * every accessor reads or writes child elements and attributes in the store rather than fields of
 * its own. Three repeating elements (mock actions, route-to-live responses and route-to-live HTTP
 * client configurations) each get size, whole-array, indexed, insert, append and remove accessors,
 * plus a live List view built from those same accessors. Three single elements get get, set and
 * addNew accessors, and two unqualified attributes get typed, XML-typed, presence and unset
 * accessors. Most accessors lock the object's monitor and call check_orphaned before touching the
 * store, and every name they use is taken from PROPERTY_QNAME by position.
 */
package com.eviware.soapui.config.impl;

import com.eviware.soapui.config.ConditionalMatchConfigurationConfig;
import com.eviware.soapui.config.HttpClientConfigurationConfig;
import com.eviware.soapui.config.RESTMockActionConfig;
import com.eviware.soapui.config.RESTMockResponseConfig;
import com.eviware.soapui.config.RESTMockServiceConfig;

import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.JavaListXmlObject;

/**
 * XML bean for a REST mock service configuration (@http://eviware.com/soapui/config).
 *
 * This is a complex type.
 */
public class RESTMockServiceConfigImpl extends BaseMockServiceConfigImpl implements RESTMockServiceConfig {
    private static final long serialVersionUID = 1L;

    /**
     * The schema type is handed straight to the superclass; this class keeps no instance state, so
     * all content lives in the XmlBeans store behind get_store().
     */
    public RESTMockServiceConfigImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * Accessors address entries by fixed position: 0 to 5 are child elements in the soapui config
     * namespace, and 6 and 7 are attributes with an empty namespace, meaning unqualified.
     * Reordering or inserting entries would silently point accessors at the wrong element or
     * attribute.
     */
    private static final QName[] PROPERTY_QNAME = {
            new QName("http://eviware.com/soapui/config", "restMockAction"),
            new QName("http://eviware.com/soapui/config", "conditionalMatchConfiguration"),
            new QName("http://eviware.com/soapui/config", "routeToLiveResponse"),
            new QName("http://eviware.com/soapui/config", "routeToLiveConfiguration"),
            new QName("http://eviware.com/soapui/config", "selectedRouteToLiveConfiguration"),
            new QName("http://eviware.com/soapui/config", "selectedRouteToLiveResponse"),
            new QName("", "interfaceRef"),
            new QName("", "requestSchemaCompliance"),
    };

    /**
     * Gets a List of "restMockAction" elements
     */
    @Override
    public List<RESTMockActionConfig> getRestMockActionList() {
        // The monitor is shared with the rest of the XML document, so holding it keeps the store
        // from changing while this method runs; check_orphaned fails if this object is no longer
        // attached to its store.
        synchronized (monitor()) {
            check_orphaned();
            // The returned list holds no copy of the elements: get, set, add, remove and size on
            // it call back into the five method references, so changes made through the list show
            // up in the XML and the reverse.
            return new JavaListXmlObject<>(this::getRestMockActionArray, this::setRestMockActionArray,
                    this::insertNewRestMockAction, this::removeRestMockAction, this::sizeOfRestMockActionArray);
        }
    }

    /**
     * Gets array of all "restMockAction" elements
     */
    @Override
    public RESTMockActionConfig[] getRestMockActionArray() {
        // The empty typed array only gives getXmlObjectArray the runtime component type for the
        // result; the result holds one entry per restMockAction element, in document order, or
        // none.
        return (RESTMockActionConfig[]) getXmlObjectArray(PROPERTY_QNAME[0], new RESTMockActionConfig[0]);
    }

    /**
     * Gets ith "restMockAction" element
     */
    @Override
    public RESTMockActionConfig getRestMockActionArray(int i) {
        synchronized (monitor()) {
            check_orphaned();
            RESTMockActionConfig target = null;
            // find_element_user yields null when fewer than i+1 matching elements exist, for
            // example i = 3 with three actions, and that null becomes an IndexOutOfBoundsException
            // below instead of being returned.
            target = (RESTMockActionConfig) get_store().find_element_user(PROPERTY_QNAME[0], i);

            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }

    /**
     * Returns number of "restMockAction" element
     */
    @Override
    public int sizeOfRestMockActionArray() {
        synchronized (monitor()) {
            check_orphaned();
            // Counts only elements named by index 0, so other children of the mock service never
            // affect the size reported to the live list.
            return get_store().count_elements(PROPERTY_QNAME[0]);
        }
    }

    /**
     * Sets array of all "restMockAction" element
     */
    @Override
    public void setRestMockActionArray(RESTMockActionConfig[] restMockActionArray) {
        check_orphaned();
        // arraySetterHelper replaces the whole run of restMockAction elements with the given
        // array, so afterwards the element count matches the array length.
        arraySetterHelper(restMockActionArray, PROPERTY_QNAME[0]);
    }

    /**
     * Sets ith "restMockAction" element
     */
    @Override
    public void setRestMockActionArray(
            int i, RESTMockActionConfig restMockAction) {
        // Replaces the existing ith element rather than inserting one; the short argument is 2 in
        // every indexed setter in this class and 1 in every single-element setter.
        generatedSetterHelperImpl(restMockAction, PROPERTY_QNAME[0], i, (short) 2);
    }

    /**
     * Inserts and returns a new empty value (as xml) as the ith "restMockAction" element
     */
    @Override
    public RESTMockActionConfig insertNewRestMockAction(int i) {
        synchronized (monitor()) {
            check_orphaned();
            RESTMockActionConfig target = null;
            // The new empty element takes position i, so the element that held i and every later
            // one move up by one index; the live list relies on this for its add-at-index.
            target = (RESTMockActionConfig) get_store().insert_element_user(PROPERTY_QNAME[0], i);
            return target;
        }
    }

    /**
     * Appends and returns a new empty value (as xml) as the last "restMockAction" element
     */
    @Override
    public RESTMockActionConfig addNewRestMockAction() {
        synchronized (monitor()) {
            check_orphaned();
            RESTMockActionConfig target = null;
            // Appending always puts the new element after all existing restMockAction elements, so
            // its index equals the size before the call.
            target = (RESTMockActionConfig) get_store().add_element_user(PROPERTY_QNAME[0]);
            return target;
        }
    }

    /**
     * Removes the ith "restMockAction" element
     */
    @Override
    public void removeRestMockAction(int i) {
        synchronized (monitor()) {
            check_orphaned();
            // Later elements shift down by one, so a caller removing several by index should go
            // from the highest index to the lowest.
            get_store().remove_element(PROPERTY_QNAME[0], i);
        }
    }

    /**
     * Gets the "conditionalMatchConfiguration" element
     */
    @Override
    public ConditionalMatchConfigurationConfig getConditionalMatchConfiguration() {
        synchronized (monitor()) {
            check_orphaned();
            ConditionalMatchConfigurationConfig target = null;
            // Only the first occurrence, at index 0, is read; when the element is absent the
            // method returns null instead of throwing, unlike the indexed getters of the repeating
            // elements.
            target = (ConditionalMatchConfigurationConfig) get_store().find_element_user(PROPERTY_QNAME[1], 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * Sets the "conditionalMatchConfiguration" element
     */
    @Override
    public void setConditionalMatchConfiguration(ConditionalMatchConfigurationConfig conditionalMatchConfiguration) {
        // Writes into the single slot at index 0 with setter kind 1, the same form used for the
        // other two single elements.
        generatedSetterHelperImpl(conditionalMatchConfiguration, PROPERTY_QNAME[1], 0, (short) 1);
    }

    /**
     * Appends and returns a new empty value (as xml) as the last "conditionalMatchConfiguration" element
     */
    @Override
    public ConditionalMatchConfigurationConfig addNewConditionalMatchConfiguration() {
        synchronized (monitor()) {
            check_orphaned();
            ConditionalMatchConfigurationConfig target = null;
            // Appends another conditionalMatchConfiguration element even if one exists, and
            // getConditionalMatchConfiguration keeps returning the one at index 0.
            target = (ConditionalMatchConfigurationConfig) get_store().add_element_user(PROPERTY_QNAME[1]);
            return target;
        }
    }

    /**
     * Gets a List of "routeToLiveResponse" elements
     */
    @Override
    public List<RESTMockResponseConfig> getRouteToLiveResponseList() {
        synchronized (monitor()) {
            check_orphaned();
            // The same live-list wiring as the mock action list, here backed by the
            // routeToLiveResponse accessors at index 2.
            return new JavaListXmlObject<>(this::getRouteToLiveResponseArray, this::setRouteToLiveResponseArray,
                    this::insertNewRouteToLiveResponse, this::removeRouteToLiveResponse, this::sizeOfRouteToLiveResponseArray);
        }
    }

    /**
     * Gets array of all "routeToLiveResponse" elements
     */
    @Override
    public RESTMockResponseConfig[] getRouteToLiveResponseArray() {
        // Returns every routeToLiveResponse element in document order as RESTMockResponseConfig,
        // the same type used for selectedRouteToLiveResponse.
        return (RESTMockResponseConfig[]) getXmlObjectArray(PROPERTY_QNAME[2], new RESTMockResponseConfig[0]);
    }

    /**
     * Gets ith "routeToLiveResponse" element
     */
    @Override
    public RESTMockResponseConfig getRouteToLiveResponseArray(int i) {
        synchronized (monitor()) {
            check_orphaned();
            RESTMockResponseConfig target = null;
            // An index past the last routeToLiveResponse element yields null here, which the check
            // below turns into IndexOutOfBoundsException.
            target = (RESTMockResponseConfig) get_store().find_element_user(PROPERTY_QNAME[2], i);

            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }

    /**
     * Returns number of "routeToLiveResponse" element
     */
    @Override
    public int sizeOfRouteToLiveResponseArray() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(PROPERTY_QNAME[2]);
        }
    }

    /**
     * Sets array of all "routeToLiveResponse" element
     */
    @Override
    public void setRouteToLiveResponseArray(RESTMockResponseConfig[] routeToLiveResponseArray) {
        check_orphaned();
        // Replaces all routeToLiveResponse elements at once; the element count afterwards equals
        // the array length.
        arraySetterHelper(routeToLiveResponseArray, PROPERTY_QNAME[2]);
    }

    /**
     * Sets ith "routeToLiveResponse" element
     */
    @Override
    public void setRouteToLiveResponseArray(
            int i, RESTMockResponseConfig routeToLiveResponse) {
        // Overwrites the existing ith routeToLiveResponse element; it does not grow the sequence.
        generatedSetterHelperImpl(routeToLiveResponse, PROPERTY_QNAME[2], i, (short) 2);
    }

    /**
     * Inserts and returns a new empty value (as xml) as the ith "routeToLiveResponse" element
     */
    @Override
    public RESTMockResponseConfig insertNewRouteToLiveResponse(int i) {
        synchronized (monitor()) {
            check_orphaned();
            RESTMockResponseConfig target = null;
            // Later routeToLiveResponse elements move up one index to make room at position i.
            target = (RESTMockResponseConfig) get_store().insert_element_user(PROPERTY_QNAME[2], i);
            return target;
        }
    }

    /**
     * Appends and returns a new empty value (as xml) as the last "routeToLiveResponse" element
     */
    @Override
    public RESTMockResponseConfig addNewRouteToLiveResponse() {
        synchronized (monitor()) {
            check_orphaned();
            RESTMockResponseConfig target = null;
            // The new element goes after every existing routeToLiveResponse element, so its index
            // is the previous size.
            target = (RESTMockResponseConfig) get_store().add_element_user(PROPERTY_QNAME[2]);
            return target;
        }
    }

    /**
     * Removes the ith "routeToLiveResponse" element
     */
    @Override
    public void removeRouteToLiveResponse(int i) {
        synchronized (monitor()) {
            check_orphaned();
            // Shifts later routeToLiveResponse elements down by one index.
            get_store().remove_element(PROPERTY_QNAME[2], i);
        }
    }

    /**
     * Gets a List of "routeToLiveConfiguration" elements
     */
    @Override
    public List<HttpClientConfigurationConfig> getRouteToLiveConfigurationList() {
        synchronized (monitor()) {
            check_orphaned();
            // Live view over the routeToLiveConfiguration elements at index 3; edits through the
            // list go straight to the XML.
            return new JavaListXmlObject<>(this::getRouteToLiveConfigurationArray, this::setRouteToLiveConfigurationArray,
                    this::insertNewRouteToLiveConfiguration, this::removeRouteToLiveConfiguration, this::sizeOfRouteToLiveConfigurationArray);
        }
    }

    /**
     * Gets array of all "routeToLiveConfiguration" elements
     */
    @Override
    public HttpClientConfigurationConfig[] getRouteToLiveConfigurationArray() {
        // Elements at index 3 are HttpClientConfigurationConfig, the same type as the single
        // selectedRouteToLiveConfiguration element.
        return (HttpClientConfigurationConfig[]) getXmlObjectArray(PROPERTY_QNAME[3], new HttpClientConfigurationConfig[0]);
    }

    /**
     * Gets ith "routeToLiveConfiguration" element
     */
    @Override
    public HttpClientConfigurationConfig getRouteToLiveConfigurationArray(int i) {
        synchronized (monitor()) {
            check_orphaned();
            HttpClientConfigurationConfig target = null;
            // Missing index i gives null from the store and then IndexOutOfBoundsException below.
            target = (HttpClientConfigurationConfig) get_store().find_element_user(PROPERTY_QNAME[3], i);

            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }

    /**
     * Returns number of "routeToLiveConfiguration" element
     */
    @Override
    public int sizeOfRouteToLiveConfigurationArray() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(PROPERTY_QNAME[3]);
        }
    }

    /**
     * Sets array of all "routeToLiveConfiguration" element
     */
    @Override
    public void setRouteToLiveConfigurationArray(HttpClientConfigurationConfig[] routeToLiveConfigurationArray) {
        check_orphaned();
        // Replaces the full set of routeToLiveConfiguration elements with the given array.
        arraySetterHelper(routeToLiveConfigurationArray, PROPERTY_QNAME[3]);
    }

    /**
     * Sets ith "routeToLiveConfiguration" element
     */
    @Override
    public void setRouteToLiveConfigurationArray(
            int i, HttpClientConfigurationConfig routeToLiveConfiguration) {
        // Overwrites the ith routeToLiveConfiguration in place, using the array-item setter kind
        // 2.
        generatedSetterHelperImpl(routeToLiveConfiguration, PROPERTY_QNAME[3], i, (short) 2);
    }

    /**
     * Inserts and returns a new empty value (as xml) as the ith "routeToLiveConfiguration" element
     */
    @Override
    public HttpClientConfigurationConfig insertNewRouteToLiveConfiguration(int i) {
        synchronized (monitor()) {
            check_orphaned();
            HttpClientConfigurationConfig target = null;
            // Inserts at position i; the elements that were at i and later shift up by one.
            target = (HttpClientConfigurationConfig) get_store().insert_element_user(PROPERTY_QNAME[3], i);
            return target;
        }
    }

    /**
     * Appends and returns a new empty value (as xml) as the last "routeToLiveConfiguration" element
     */
    @Override
    public HttpClientConfigurationConfig addNewRouteToLiveConfiguration() {
        synchronized (monitor()) {
            check_orphaned();
            HttpClientConfigurationConfig target = null;
            // Appends after the last routeToLiveConfiguration element.
            target = (HttpClientConfigurationConfig) get_store().add_element_user(PROPERTY_QNAME[3]);
            return target;
        }
    }

    /**
     * Removes the ith "routeToLiveConfiguration" element
     */
    @Override
    public void removeRouteToLiveConfiguration(int i) {
        synchronized (monitor()) {
            check_orphaned();
            // Later routeToLiveConfiguration elements shift down by one index.
            get_store().remove_element(PROPERTY_QNAME[3], i);
        }
    }

    /**
     * Gets the "selectedRouteToLiveConfiguration" element
     */
    @Override
    public HttpClientConfigurationConfig getSelectedRouteToLiveConfiguration() {
        synchronized (monitor()) {
            check_orphaned();
            HttpClientConfigurationConfig target = null;
            // Looks only at the first selectedRouteToLiveConfiguration element and yields null
            // when there is none.
            target = (HttpClientConfigurationConfig) get_store().find_element_user(PROPERTY_QNAME[4], 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * Sets the "selectedRouteToLiveConfiguration" element
     */
    @Override
    public void setSelectedRouteToLiveConfiguration(HttpClientConfigurationConfig selectedRouteToLiveConfiguration) {
        // Fills the single selectedRouteToLiveConfiguration slot at index 0 with setter kind 1.
        generatedSetterHelperImpl(selectedRouteToLiveConfiguration, PROPERTY_QNAME[4], 0, (short) 1);
    }

    /**
     * Appends and returns a new empty value (as xml) as the last "selectedRouteToLiveConfiguration" element
     */
    @Override
    public HttpClientConfigurationConfig addNewSelectedRouteToLiveConfiguration() {
        synchronized (monitor()) {
            check_orphaned();
            HttpClientConfigurationConfig target = null;
            // Adds a further element even when one already exists; the getter still reads the one
            // at index 0.
            target = (HttpClientConfigurationConfig) get_store().add_element_user(PROPERTY_QNAME[4]);
            return target;
        }
    }

    /**
     * Gets the "selectedRouteToLiveResponse" element
     */
    @Override
    public RESTMockResponseConfig getSelectedRouteToLiveResponse() {
        synchronized (monitor()) {
            check_orphaned();
            RESTMockResponseConfig target = null;
            // Returns null when no selectedRouteToLiveResponse element is present; otherwise the
            // first one.
            target = (RESTMockResponseConfig) get_store().find_element_user(PROPERTY_QNAME[5], 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * Sets the "selectedRouteToLiveResponse" element
     */
    @Override
    public void setSelectedRouteToLiveResponse(RESTMockResponseConfig selectedRouteToLiveResponse) {
        // Writes the single selectedRouteToLiveResponse slot at index 0.
        generatedSetterHelperImpl(selectedRouteToLiveResponse, PROPERTY_QNAME[5], 0, (short) 1);
    }

    /**
     * Appends and returns a new empty value (as xml) as the last "selectedRouteToLiveResponse" element
     */
    @Override
    public RESTMockResponseConfig addNewSelectedRouteToLiveResponse() {
        synchronized (monitor()) {
            check_orphaned();
            RESTMockResponseConfig target = null;
            // Appends another selectedRouteToLiveResponse element; only the one at index 0 is seen
            // by the getter.
            target = (RESTMockResponseConfig) get_store().add_element_user(PROPERTY_QNAME[5]);
            return target;
        }
    }

    /**
     * Gets the "interfaceRef" attribute
     */
    @Override
    public java.lang.String getInterfaceRef() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            // Attributes are looked up by name without an index, since an element carries at most
            // one attribute of a given name.
            target = (SimpleValue) get_store().find_attribute_user(PROPERTY_QNAME[6]);
            // An absent interfaceRef reads as null, so callers can tell absent from an empty
            // string value.
            return target == null ? null : target.getStringValue();
        }
    }

    /**
     * Gets (as xml) the "interfaceRef" attribute
     */
    @Override
    public org.apache.xmlbeans.XmlString xgetInterfaceRef() {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Returns the attribute as an XmlString, or null when it is absent, without creating
            // it.
            target = (org.apache.xmlbeans.XmlString) get_store().find_attribute_user(PROPERTY_QNAME[6]);
            return target;
        }
    }

    /**
     * True if has "interfaceRef" attribute
     */
    @Override
    public boolean isSetInterfaceRef() {
        synchronized (monitor()) {
            check_orphaned();
            // Presence test only: an attribute present with an empty value still counts as set.
            return get_store().find_attribute_user(PROPERTY_QNAME[6]) != null;
        }
    }

    /**
     * Sets the "interfaceRef" attribute
     */
    @Override
    public void setInterfaceRef(java.lang.String interfaceRef) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(PROPERTY_QNAME[6]);
            // Find-or-create: the attribute is added only when missing, so repeated calls update
            // one attribute rather than adding copies.
            if (target == null) {
                target = (SimpleValue) get_store().add_attribute_user(PROPERTY_QNAME[6]);
            }
            // Stores the text form of the given string on the attribute found or created above.
            target.setStringValue(interfaceRef);
        }
    }

    /**
     * Sets (as xml) the "interfaceRef" attribute
     */
    @Override
    public void xsetInterfaceRef(org.apache.xmlbeans.XmlString interfaceRef) {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // The XML-typed setter uses the same find-or-create step as setInterfaceRef before
            // copying the value in.
            target = (org.apache.xmlbeans.XmlString) get_store().find_attribute_user(PROPERTY_QNAME[6]);
            if (target == null) {
                target = (org.apache.xmlbeans.XmlString) get_store().add_attribute_user(PROPERTY_QNAME[6]);
            }
            // set takes the value of the passed XmlString into the attribute held by this
            // element's store.
            target.set(interfaceRef);
        }
    }

    /**
     * Unsets the "interfaceRef" attribute
     */
    @Override
    public void unsetInterfaceRef() {
        synchronized (monitor()) {
            check_orphaned();
            // After removal getInterfaceRef returns null and isSetInterfaceRef returns false.
            get_store().remove_attribute(PROPERTY_QNAME[6]);
        }
    }

    /**
     * Gets the "requestSchemaCompliance" attribute
     */
    @Override
    public boolean getRequestSchemaCompliance() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(PROPERTY_QNAME[7]);
            // An absent attribute reads as false, the same as an explicit "false"; for example,
            // with no requestSchemaCompliance attribute this returns false while
            // isSetRequestSchemaCompliance also returns false, so only that method tells the two
            // apart.
            return target == null ? false : target.getBooleanValue();
        }
    }

    /**
     * Gets (as xml) the "requestSchemaCompliance" attribute
     */
    @Override
    public org.apache.xmlbeans.XmlBoolean xgetRequestSchemaCompliance() {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            // Returns null when the attribute is absent, unlike getRequestSchemaCompliance, which
            // returns false.
            target = (org.apache.xmlbeans.XmlBoolean) get_store().find_attribute_user(PROPERTY_QNAME[7]);
            return target;
        }
    }

    /**
     * True if has "requestSchemaCompliance" attribute
     */
    @Override
    public boolean isSetRequestSchemaCompliance() {
        synchronized (monitor()) {
            check_orphaned();
            // True for an attribute that is present, even one holding false.
            return get_store().find_attribute_user(PROPERTY_QNAME[7]) != null;
        }
    }

    /**
     * Sets the "requestSchemaCompliance" attribute
     */
    @Override
    public void setRequestSchemaCompliance(boolean requestSchemaCompliance) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(PROPERTY_QNAME[7]);
            // The attribute is created only when missing, so setting false makes it present with
            // value false rather than removing it.
            if (target == null) {
                target = (SimpleValue) get_store().add_attribute_user(PROPERTY_QNAME[7]);
            }
            // Writes the boolean into the XML attribute as its schema boolean text.
            target.setBooleanValue(requestSchemaCompliance);
        }
    }

    /**
     * Sets (as xml) the "requestSchemaCompliance" attribute
     */
    @Override
    public void xsetRequestSchemaCompliance(org.apache.xmlbeans.XmlBoolean requestSchemaCompliance) {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            target = (org.apache.xmlbeans.XmlBoolean) get_store().find_attribute_user(PROPERTY_QNAME[7]);
            if (target == null) {
                target = (org.apache.xmlbeans.XmlBoolean) get_store().add_attribute_user(PROPERTY_QNAME[7]);
            }
            // Copies the XmlBoolean value into the attribute found or created just above.
            target.set(requestSchemaCompliance);
        }
    }

    /**
     * Unsets the "requestSchemaCompliance" attribute
     */
    @Override
    public void unsetRequestSchemaCompliance() {
        synchronized (monitor()) {
            check_orphaned();
            // Removes the attribute so that reads fall back to false and
            // isSetRequestSchemaCompliance returns false.
            get_store().remove_attribute(PROPERTY_QNAME[7]);
        }
    }
}
