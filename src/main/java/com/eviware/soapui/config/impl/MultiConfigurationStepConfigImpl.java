/*
 * Maps one XML complex type onto an XmlBeans store, exposing four optional child step elements
 * (Kafka subscribe, Kafka publish, REST request, gRPC) and a string attribute naming the active
 * step. Each element has the same five accessors: get, isSet, set, addNew and unset. Each one
 * resolves its XML name from PROPERTY_QNAME and reads or writes the underlying store directly, so
 * this class keeps no state of its own. The accessors do not tie activeStep to which step element
 * is present, and they do not limit how many step elements are set at once.
 */
package com.eviware.soapui.config.impl;

import com.eviware.soapui.config.GrpcStepConfig;
import com.eviware.soapui.config.KafkaPublishStepConfig;
import com.eviware.soapui.config.KafkaSubscribeStepConfig;
import com.eviware.soapui.config.MultiConfigurationStepConfig;
import com.eviware.soapui.config.RestRequestStepConfig;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML MultiConfigurationStepConfig(@http://eviware.com/soapui/config).
 * <p>
 * This is a complex type.
 */
public class MultiConfigurationStepConfigImpl extends XmlComplexContentImpl implements MultiConfigurationStepConfig {
    private static final long serialVersionUID = 1L;

    public MultiConfigurationStepConfigImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * Accessors pick names by position: 0 to 3 are the step elements in the config namespace and 4
     * is activeStep with an empty namespace URI, since it is an unqualified attribute; reordering
     * this array would silently swap which property each accessor touches.
     */
    private static final QName[] PROPERTY_QNAME = {new QName("http://eviware.com/soapui/config", "kafkaSubscribeStep"),
            new QName("http://eviware.com/soapui/config", "kafkaPublishStep"),
            new QName("http://eviware.com/soapui/config", "restRequestStep"),
            new QName("http://eviware.com/soapui/config", "grpcStep"), new QName("", "activeStep")};


    /**
     * Gets the "kafkaSubscribeStep" element
     */
    @Override
    public KafkaSubscribeStepConfig getKafkaSubscribeStep() {
        // Every accessor locks the monitor shared with the rest of the document so store reads and
        // writes on one tree cannot interleave, then check_orphaned fails fast if this object has
        // been detached from its document.
        synchronized (monitor()) {
            check_orphaned();
            KafkaSubscribeStepConfig target = null;
            // The store returns null when no kafkaSubscribeStep child exists, so callers get null
            // rather than an exception and should test for it or call isSetKafkaSubscribeStep
            // first.
            target = (KafkaSubscribeStepConfig) get_store().find_element_user(PROPERTY_QNAME[0], 0);
            return (target == null) ? null : target;
        }
    }

    /**
     * True if has "kafkaSubscribeStep" element
     */
    @Override
    public boolean isSetKafkaSubscribeStep() {
        synchronized (monitor()) {
            check_orphaned();
            // Counts rather than fetches, so this is true for one or more matching children.
            return get_store().count_elements(PROPERTY_QNAME[0]) != 0;
        }
    }

    /**
     * Sets the "kafkaSubscribeStep" element
     */
    @Override
    public void setKafkaSubscribeStep(KafkaSubscribeStepConfig kafkaSubscribeStep) {
        // Kind 1 is the XmlBeans singleton mode: it reuses the element at index 0, adds one when
        // absent, and then writes the given value into it under the monitor.
        generatedSetterHelperImpl(kafkaSubscribeStep, PROPERTY_QNAME[0], 0, (short) 1);
    }

    /**
     * Appends and returns a new empty "kafkaSubscribeStep" element
     */
    @Override
    public KafkaSubscribeStepConfig addNewKafkaSubscribeStep() {
        synchronized (monitor()) {
            check_orphaned();
            KafkaSubscribeStepConfig target = null;
            // add_element_user appends after any existing kafkaSubscribeStep instead of replacing
            // it, so calling this while isSet is already true leaves two such elements and the
            // getter only sees the first.
            target = (KafkaSubscribeStepConfig) get_store().add_element_user(PROPERTY_QNAME[0]);
            return target;
        }
    }

    /**
     * Unsets the "kafkaSubscribeStep" element
     */
    @Override
    public void unsetKafkaSubscribeStep() {
        synchronized (monitor()) {
            check_orphaned();
            // Removes only the first matching child, at index 0.
            get_store().remove_element(PROPERTY_QNAME[0], 0);
        }
    }

    /**
     * Gets the "kafkaPublishStep" element
     */
    @Override
    public KafkaPublishStepConfig getKafkaPublishStep() {
        synchronized (monitor()) {
            check_orphaned();
            KafkaPublishStepConfig target = null;
            // Same lookup pattern as above, using name index 1; absent gives null.
            target = (KafkaPublishStepConfig) get_store().find_element_user(PROPERTY_QNAME[1], 0);
            return (target == null) ? null : target;
        }
    }

    /**
     * True if has "kafkaPublishStep" element
     */
    @Override
    public boolean isSetKafkaPublishStep() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(PROPERTY_QNAME[1]) != 0;
        }
    }

    /**
     * Sets the "kafkaPublishStep" element
     */
    @Override
    public void setKafkaPublishStep(KafkaPublishStepConfig kafkaPublishStep) {
        generatedSetterHelperImpl(kafkaPublishStep, PROPERTY_QNAME[1], 0, (short) 1);
    }

    /**
     * Appends and returns a new empty "kafkaPublishStep" element
     */
    @Override
    public KafkaPublishStepConfig addNewKafkaPublishStep() {
        synchronized (monitor()) {
            check_orphaned();
            KafkaPublishStepConfig target = null;
            // Appends like the other addNew methods, so an existing kafkaPublishStep is kept and a
            // second one follows it.
            target = (KafkaPublishStepConfig) get_store().add_element_user(PROPERTY_QNAME[1]);
            return target;
        }
    }

    /**
     * Unsets the "kafkaPublishStep" element
     */
    @Override
    public void unsetKafkaPublishStep() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_element(PROPERTY_QNAME[1], 0);
        }
    }

    /**
     * Gets the "restRequestStep" element
     */
    @Override
    public RestRequestStepConfig getRestRequestStep() {
        synchronized (monitor()) {
            check_orphaned();
            RestRequestStepConfig target = null;
            // Name index 2; null when no restRequestStep child exists.
            target = (RestRequestStepConfig) get_store().find_element_user(PROPERTY_QNAME[2], 0);
            return (target == null) ? null : target;
        }
    }

    /**
     * True if has "restRequestStep" element
     */
    @Override
    public boolean isSetRestRequestStep() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(PROPERTY_QNAME[2]) != 0;
        }
    }

    /**
     * Sets the "restRequestStep" element
     */
    @Override
    public void setRestRequestStep(RestRequestStepConfig restRequestStep) {
        generatedSetterHelperImpl(restRequestStep, PROPERTY_QNAME[2], 0, (short) 1);
    }

    /**
     * Appends and returns a new empty "restRequestStep" element
     */
    @Override
    public RestRequestStepConfig addNewRestRequestStep() {
        synchronized (monitor()) {
            check_orphaned();
            RestRequestStepConfig target = null;
            target = (RestRequestStepConfig) get_store().add_element_user(PROPERTY_QNAME[2]);
            return target;
        }
    }

    /**
     * Unsets the "restRequestStep" element
     */
    @Override
    public void unsetRestRequestStep() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_element(PROPERTY_QNAME[2], 0);
        }
    }

    /**
     * Gets the "grpcStep" element
     */
    @Override
    public GrpcStepConfig getGrpcStep() {
        synchronized (monitor()) {
            check_orphaned();
            GrpcStepConfig target = null;
            // Name index 3; null when no grpcStep child exists.
            target = (GrpcStepConfig) get_store().find_element_user(PROPERTY_QNAME[3], 0);
            return (target == null) ? null : target;
        }
    }

    /**
     * True if has "grpcStep" element
     */
    @Override
    public boolean isSetGrpcStep() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(PROPERTY_QNAME[3]) != 0;
        }
    }

    /**
     * Sets the "grpcStep" element
     */
    @Override
    public void setGrpcStep(GrpcStepConfig grpcStep) {
        generatedSetterHelperImpl(grpcStep, PROPERTY_QNAME[3], 0, (short) 1);
    }

    /**
     * Appends and returns a new empty "grpcStep" element
     */
    @Override
    public GrpcStepConfig addNewGrpcStep() {
        synchronized (monitor()) {
            check_orphaned();
            GrpcStepConfig target = null;
            target = (GrpcStepConfig) get_store().add_element_user(PROPERTY_QNAME[3]);
            return target;
        }
    }

    /**
     * Unsets the "grpcStep" element
     */
    @Override
    public void unsetGrpcStep() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_element(PROPERTY_QNAME[3], 0);
        }
    }

    /**
     * Gets the "activeStep" attribute
     */
    @Override
    public String getActiveStep() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            // Attributes are looked up by name alone, with no index; a missing activeStep gives
            // null, otherwise its text form is returned.
            target = (SimpleValue) get_store().find_attribute_user(PROPERTY_QNAME[4]);
            return (target == null) ? null : target.getStringValue();
        }
    }

    /**
     * Gets (as xml) the "activeStep" attribute
     */
    @Override
    public XmlString xgetActiveStep() {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            // Returns the schema-typed XmlString node rather than its text, or null when the
            // attribute is absent.
            target = (XmlString) get_store().find_attribute_user(PROPERTY_QNAME[4]);
            return target;
        }
    }

    /**
     * Sets the "activeStep" attribute
     */
    @Override
    public void setActiveStep(String activeStep) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(PROPERTY_QNAME[4]);
            // Creates the attribute only when it is missing, so repeated calls overwrite the one
            // attribute instead of trying to add another.
            if (target == null) {
                target = (SimpleValue) get_store().add_attribute_user(PROPERTY_QNAME[4]);
            }
            target.setStringValue(activeStep);
        }
    }

    /**
     * Sets (as xml) the "activeStep" attribute
     */
    @Override
    public void xsetActiveStep(XmlString activeStep) {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_attribute_user(PROPERTY_QNAME[4]);
            // Same find-or-create step as setActiveStep, so the attribute exists before its value
            // is written.
            if (target == null) {
                target = (XmlString) get_store().add_attribute_user(PROPERTY_QNAME[4]);
            }
            // set gives the attribute the value of the given XmlString, as opposed to
            // setStringValue, which takes plain text.
            target.set(activeStep);
        }
    }
}
