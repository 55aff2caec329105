package org.miberel.schemas.soap.envelope;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.impl.schema.ElementFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML mustUnderstand(@http://schemas.miberel.org/soap/envelope/).
 *
 * This is a complex type.
 */
public interface MustUnderstandAttribute extends XmlObject
{
    /**
     * The getter returns a primitive boolean, so only isSetMustUnderstand tells an absent
     * attribute from an explicit false.
     */
    public static final DocumentFactory<MustUnderstandAttribute> Factory = new DocumentFactory<MustUnderstandAttribute>(TypeSystemHolder.typeSystem, "mustunderstandedd2attrtypetype");
    public static final SchemaType type = Factory.getType();

    /**
     * Gets the "mustUnderstand" attribute
     */
    boolean getMustUnderstand();

    /**
     * Gets (as xml) the "mustUnderstand" attribute
     */
    MustUnderstandAttribute.MustUnderstand xgetMustUnderstand();

    /**
     * True if has "mustUnderstand" attribute
     */
    boolean isSetMustUnderstand();

    /**
     * Sets the "mustUnderstand" attribute
     */
    void setMustUnderstand(boolean mustUnderstand);

    /**
     * Sets (as xml) the "mustUnderstand" attribute
     */
    void xsetMustUnderstand(MustUnderstandAttribute.MustUnderstand mustUnderstand);

    /**
     * Unsets the "mustUnderstand" attribute
     */
    void unsetMustUnderstand();

    /**
     * The value type of the mustUnderstand attribute.
     *
     * This is an atomic type based on XmlBoolean.
     */
    public interface MustUnderstand extends XmlBoolean
    {
        /**
         * The attribute value type is a boolean simple type; it has its own factory and handle,
         * separate from the enclosing type's.
         */
        public static final ElementFactory<MustUnderstand> Factory = new ElementFactory<MustUnderstand>(TypeSystemHolder.typeSystem, "mustunderstand437battrtype");
        public static final SchemaType type = Factory.getType();

    }
}
