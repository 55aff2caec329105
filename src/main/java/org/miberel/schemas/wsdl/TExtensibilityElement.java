/*
 * Models an extension element with an optional required flag, readable as a Java boolean or an
 * XmlBoolean. Its Factory is an AbstractDocumentFactory rather than a DocumentFactory.
 */
package org.miberel.schemas.wsdl;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.AbstractDocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public abstract interface TExtensibilityElement extends XmlObject
{
    public static final AbstractDocumentFactory<TExtensibilityElement> Factory = new AbstractDocumentFactory(TypeSystemHolder.typeSystem, "textensibilityelement6228type");
    public static final SchemaType type = TExtensibilityElement.Factory.getType();

    public abstract boolean getRequired();

    public abstract XmlBoolean xgetRequired();

    /**
     * The flag may be absent from the XML, so test isSetRequired before trusting getRequired.
     */
    public abstract boolean isSetRequired();

    public abstract void setRequired(boolean required);

    public abstract void xsetRequired(XmlBoolean required);

    public abstract void unsetRequired();
}
