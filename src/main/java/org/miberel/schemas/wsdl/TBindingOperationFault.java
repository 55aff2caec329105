/*
 * Models a binding operation fault that inherits documentation through TExtensibleDocumented and
 * adds a name with no isSet or unset methods.
 */
package org.miberel.schemas.wsdl;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlNCName;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public abstract interface TBindingOperationFault extends TExtensibleDocumented
{
    public static final DocumentFactory<TBindingOperationFault> Factory = new DocumentFactory(TypeSystemHolder.typeSystem, "tbindingoperationfault4b31type");
    public static final SchemaType type = TBindingOperationFault.Factory.getType();

    public abstract String getName();

    public abstract XmlNCName xgetName();

    public abstract void setName(String name);

    /**
     * xsetName takes an XmlNCName, so the value keeps its schema type instead of passing through
     * as a raw String.
     */
    public abstract void xsetName(XmlNCName name);
}
