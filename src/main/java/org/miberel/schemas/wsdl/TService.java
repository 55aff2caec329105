/*
 * Models a service that has a name and holds an ordered sequence of TPort children. The list,
 * array and indexed accessors all address that one sequence, so each index argument is a position
 * among the ports.
 */
package org.miberel.schemas.wsdl;

import java.util.List;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlNCName;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public abstract interface TService extends TExtensibleDocumented
{
    public static final DocumentFactory<TService> Factory = new DocumentFactory(TypeSystemHolder.typeSystem, "tservicedd3ctype");
    public static final SchemaType type = TService.Factory.getType();

    public abstract List<TPort> getPortList();

    public abstract TPort[] getPortArray();

    public abstract TPort getPortArray(int index);

    public abstract int sizeOfPortArray();

    /**
     * Replaces the whole port sequence with the given array.
     */
    public abstract void setPortArray(TPort[] portArray);

    public abstract void setPortArray(int index, TPort port);

    /**
     * insertNewPort places a new port at the given index, and addNewPort appends one after the
     * last; both return the new port for filling in.
     */
    public abstract TPort insertNewPort(int index);

    public abstract TPort addNewPort();

    public abstract void removePort(int index);

    public abstract String getName();

    public abstract XmlNCName xgetName();

    public abstract void setName(String name);

    public abstract void xsetName(XmlNCName name);
}
