/*
 * Models a message parameter made of an optional NCName name and a message reference held as a
 * qualified name, with documentation inherited through TExtensibleAttributesDocumented.
 */
package org.miberel.schemas.wsdl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlNCName;
import org.apache.xmlbeans.XmlQName;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public abstract interface TParam extends TExtensibleAttributesDocumented
{
    public static final DocumentFactory<TParam> Factory = new DocumentFactory(TypeSystemHolder.typeSystem, "tparambd24type");
    public static final SchemaType type = TParam.Factory.getType();

    public abstract String getName();

    public abstract XmlNCName xgetName();

    /**
     * The name is optional: isSetName reports whether it is present and unsetName removes it.
     */
    public abstract boolean isSetName();

    public abstract void setName(String name);

    public abstract void xsetName(XmlNCName name);

    public abstract void unsetName();

    /**
     * The message is a QName, namespace plus local part, and unlike name it has no isSet or unset
     * methods.
     */
    public abstract QName getMessage();

    public abstract XmlQName xgetMessage();

    public abstract void setMessage(QName message);

    public abstract void xsetMessage(XmlQName message);
}
