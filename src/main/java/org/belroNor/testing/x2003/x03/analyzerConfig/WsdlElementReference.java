package org.belroNor.testing.x2003.x03.analyzerConfig;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML org.belroNor.testing.x2003.x03.analyzerConfig.wsdlElementReference.
 *
 * Its content is an NCName.
 */
public interface WsdlElementReference extends org.apache.xmlbeans.XmlNCName
{
    /**
     * Lookup key for the wsdlElementReference type, whose text content is an NCName. type and
     * namespace have no isSet or unset methods, so they can only be replaced. parentElementName is
     * the only optional attribute; check isSetParentElementName before relying on it.
     */
    public static final DocumentFactory<WsdlElementReference> Factory = new DocumentFactory<WsdlElementReference>( TypeSystemHolder.typeSystem, "wsdlelementreference6daetype" );
    /**
     * Must stay below Factory, because it reads Factory when the interface is initialized.
     */
    public static final SchemaType type = Factory.getType();

    /**
     * Gets the "type" attribute.
     */
    org.belroNor.testing.x2003.x03.analyzerConfig.WsdlElementType.Enum getType();

    /**
     * Gets (as xml) the "type" attribute.
     */
    org.belroNor.testing.x2003.x03.analyzerConfig.WsdlElementType xgetType();

    /**
     * Sets the "type" attribute.
     */
    void setType( org.belroNor.testing.x2003.x03.analyzerConfig.WsdlElementType.Enum type );

    /**
     * Sets (as xml) the "type" attribute.
     */
    void xsetType( org.belroNor.testing.x2003.x03.analyzerConfig.WsdlElementType type );

    /**
     * Gets the "namespace" attribute.
     */
    java.lang.String getNamespace();

    /**
     * Gets (as xml) the "namespace" attribute.
     */
    org.apache.xmlbeans.XmlAnyURI xgetNamespace();

    /**
     * Sets the "namespace" attribute.
     */
    void setNamespace( java.lang.String namespace );

    /**
     * Sets (as xml) the "namespace" attribute.
     */
    void xsetNamespace( org.apache.xmlbeans.XmlAnyURI namespace );

    /**
     * Gets the "parentElementName" attribute.
     */
    java.lang.String getParentElementName();

    /**
     * Gets (as xml) the "parentElementName" attribute.
     */
    org.apache.xmlbeans.XmlNCName xgetParentElementName();

    /**
     * True if has "parentElementName" attribute.
     */
    boolean isSetParentElementName();

    /**
     * Sets the "parentElementName" attribute.
     */
    void setParentElementName( java.lang.String parentElementName );

    /**
     * Sets (as xml) the "parentElementName" attribute.
     */
    void xsetParentElementName( org.apache.xmlbeans.XmlNCName parentElementName );

    /**
     * Unsets the "parentElementName" attribute.
     */
    void unsetParentElementName();

}
