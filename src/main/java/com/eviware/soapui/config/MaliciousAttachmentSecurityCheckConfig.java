/*
 * Defines an XMLBeans config element that holds an ordered, repeatable list of
 * MaliciousAttachmentElementConfig children and an optional int requestTimeout. Callers create or
 * parse instances through Factory, then edit the children by index and the timeout through plain
 * int or XmlInt-typed accessors.
 */
package com.eviware.soapui.config;

import java.util.List;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlInt;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface MaliciousAttachmentSecurityCheckConfig extends XmlObject {
    /**
     * Binds this interface to a schema type looked up by name in the shared soapui type system;
     * type below is read from this factory, so the two stay consistent.
     */
    public static final DocumentFactory<MaliciousAttachmentSecurityCheckConfig> Factory = new DocumentFactory<MaliciousAttachmentSecurityCheckConfig>(
            TypeSystemHolder.typeSystem, "maliciousattachmentsecuritycheckc6c1type");
    public static final SchemaType type = Factory.getType();

    public List<MaliciousAttachmentElementConfig> getElementList();

    public MaliciousAttachmentElementConfig[] getElementArray();

    public MaliciousAttachmentElementConfig getElementArray(int i);

    public int sizeOfElementArray();

    public void setElementArray(MaliciousAttachmentElementConfig[] array);

    public void setElementArray(int i, MaliciousAttachmentElementConfig value);

    public MaliciousAttachmentElementConfig insertNewElement(int i);

    public MaliciousAttachmentElementConfig addNewElement();

    public void removeElement(int i);

    public int getRequestTimeout();

    public XmlInt xgetRequestTimeout();

    /**
     * Tells an absent requestTimeout apart from one that was set; unsetRequestTimeout returns it
     * to the absent state.
     */
    public boolean isSetRequestTimeout();

    public void setRequestTimeout(int requestTimeout);

    public void xsetRequestTimeout(XmlInt requestTimeout);

    public void unsetRequestTimeout();
}
