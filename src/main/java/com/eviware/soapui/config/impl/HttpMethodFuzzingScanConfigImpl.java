/*
 * Wraps the optional single "deselectedMethods" child of an HTTP method fuzzing scan
 * configuration, typed as a StringListConfig. The getter returns null when that child is absent,
 * the setter writes through the inherited setter helper at index 0, and addNewDeselectedMethods
 * appends a fresh empty child. The getter and the add run under the store's monitor after
 * check_orphaned.
 */
package com.eviware.soapui.config.impl;

import com.eviware.soapui.config.HttpMethodFuzzingScanConfig;
import com.eviware.soapui.config.StringListConfig;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class HttpMethodFuzzingScanConfigImpl extends XmlComplexContentImpl implements HttpMethodFuzzingScanConfig {
    private static final long serialVersionUID = 1L;

    public HttpMethodFuzzingScanConfigImpl(SchemaType sType) {
        super(sType);
    }

    private static final QName[] PROPERTY_QNAME = {new QName("http://eviware.com/soapui/config", "deselectedMethods")};


    /**
     * Gets the "deselectedMethods" element
     */
    @Override
    public StringListConfig getDeselectedMethods() {
        synchronized (monitor()) {
            check_orphaned();
            StringListConfig target = null;
            // Only index 0 is read, so if several "deselectedMethods" children were present, the
            // later ones are not seen through this getter.
            target = (StringListConfig) get_store().find_element_user(PROPERTY_QNAME[0], 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * Sets the "deselectedMethods" element
     */
    @Override
    public void setDeselectedMethods(StringListConfig deselectedMethods) {
        generatedSetterHelperImpl(deselectedMethods, PROPERTY_QNAME[0], 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }

    /**
     * Appends and returns a new empty "deselectedMethods" element
     */
    @Override
    public StringListConfig addNewDeselectedMethods() {
        synchronized (monitor()) {
            check_orphaned();
            StringListConfig target = null;
            // Appends without looking for an existing child, so calling this while
            // getDeselectedMethods() is non-null leaves two such elements; setDeselectedMethods
            // changes the value in place instead.
            target = (StringListConfig) get_store().add_element_user(PROPERTY_QNAME[0]);
            return target;
        }
    }
}
