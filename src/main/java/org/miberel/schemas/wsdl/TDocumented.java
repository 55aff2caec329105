/*
 * Base for elements that may carry one optional documentation child; the fault, param, port,
 * service and types interfaces inherit these accessors through it.
 */
package org.miberel.schemas.wsdl;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public abstract interface TDocumented extends XmlObject
{
    public static final DocumentFactory<TDocumented> Factory = new DocumentFactory(TypeSystemHolder.typeSystem, "tdocumented5521type");
    public static final SchemaType type = TDocumented.Factory.getType();

    public abstract TDocumentation getDocumentation();

    public abstract boolean isSetDocumentation();

    public abstract void setDocumentation(TDocumentation documentation);

    /**
     * addNewDocumentation creates the child and returns it, whereas setDocumentation takes an
     * existing instance.
     */
    public abstract TDocumentation addNewDocumentation();

    public abstract void unsetDocumentation();
}
