/*
 * Defines an XMLBeans config element with the same shape as the check config: an ordered list of
 * MaliciousAttachmentElementConfig children and an optional int requestTimeout. It is a separate
 * interface bound to its own schema type name, so code that handles one of these element types
 * must be written for that type.
 */
package com.eviware.soapui.config;

import java.util.List;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlInt;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface MaliciousAttachmentSecurityScanConfig extends XmlObject {
    /**
     * Looks up this interface's schema type by name in the shared soapui type system; type below
     * comes from this factory.
     */
    public static final DocumentFactory<MaliciousAttachmentSecurityScanConfig> Factory = new DocumentFactory<MaliciousAttachmentSecurityScanConfig>(
            TypeSystemHolder.typeSystem, "maliciousattachmentsecurityscan224ctype");
    public static final SchemaType type = Factory.getType();

    public List<MaliciousAttachmentElementConfig> getElementList();

    public MaliciousAttachmentElementConfig[] getElementArray();

    public MaliciousAttachmentElementConfig getElementArray(int i);

    public int sizeOfElementArray();

    public void setElementArray(MaliciousAttachmentElementConfig[] array);

    public void setElementArray(int i, MaliciousAttachmentElementConfig value);

    /**
     * insertNewElement(i) creates an entry at index i, while addNewElement appends one after the
     * last.
     */
    public MaliciousAttachmentElementConfig insertNewElement(int i);

    public MaliciousAttachmentElementConfig addNewElement();

    public void removeElement(int i);

    public int getRequestTimeout();

    public XmlInt xgetRequestTimeout();

    public boolean isSetRequestTimeout();

    public void setRequestTimeout(int requestTimeout);

    public void xsetRequestTimeout(XmlInt requestTimeout);

    public void unsetRequestTimeout();
}
