/*
 * Models a service port with a name and a binding reference, neither of which has isSet or unset
 * methods. Ports can be obtained from this Factory or from TService.addNewPort and insertNewPort.
 */
package org.miberel.schemas.wsdl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlNCName;
import org.apache.xmlbeans.XmlQName;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public abstract interface TPort extends TExtensibleDocumented
{
    public static final DocumentFactory<TPort> Factory = new DocumentFactory(TypeSystemHolder.typeSystem, "tport903atype");
    public static final SchemaType type = TPort.Factory.getType();

    public abstract String getName();

    public abstract XmlNCName xgetName();

    public abstract void setName(String name);

    public abstract void xsetName(XmlNCName name);

    /**
     * getBinding returns a javax QName, while xgetBinding returns the XmlQName form of the same
     * value.
     */
    public abstract QName getBinding();

    public abstract XmlQName xgetBinding();

    public abstract void setBinding(QName binding);

    public abstract void xsetBinding(XmlQName binding);
}
