package org.belroNor.testing.x2003.x03.analyzerConfig;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlNMTOKEN;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.impl.schema.ElementFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML org.belroNor.testing.x2003.x03.analyzerConfig.uddiKey(@http://www.ws-i.org/testing/2003/03/analyzer-config).
 *
 * Its content is an NMTOKEN.
 */
public interface UddiKey extends XmlNMTOKEN
{
    /**
     * Lookup key for the uddiKey type, whose text content is an NMTOKEN. The type attribute has no
     * isSet or unset methods, so it can only be replaced.
     */
    public static final DocumentFactory<UddiKey> Factory = new DocumentFactory<UddiKey>( TypeSystemHolder.typeSystem, "uddikey2e74type" );
    /**
     * Declared after Factory because it is read from Factory.
     */
    public static final SchemaType type = Factory.getType();

    /**
     * Gets the "type" attribute.
     */
    org.belroNor.testing.x2003.x03.analyzerConfig.UddiKey.Type.Enum getType();

    /**
     * Gets (as xml) the "type" attribute.
     */
    org.belroNor.testing.x2003.x03.analyzerConfig.UddiKey.Type xgetType();

    /**
     * Sets the "type" attribute.
     */
    void setType( org.belroNor.testing.x2003.x03.analyzerConfig.UddiKey.Type.Enum type );

    /**
     * Sets (as xml) the "type" attribute.
     */
    void xsetType( org.belroNor.testing.x2003.x03.analyzerConfig.UddiKey.Type type );

    /**
     * An XML type(@http://www.ws-i.org/testing/2003/03/analyzer-config).
     *
     * This is an atomic type that is a restriction of xs:string.
     */
    public static interface Type extends org.apache.xmlbeans.XmlString
    {
        /**
         * Key for the restricted string type of the type attribute.
         */
        public static final ElementFactory<org.belroNor.testing.x2003.x03.analyzerConfig.UddiKey.Type> Factory = new ElementFactory<org.belroNor.testing.x2003.x03.analyzerConfig.UddiKey.Type>( TypeSystemHolder.typeSystem, "type164eattrtype" );
        public static final org.apache.xmlbeans.SchemaType type = Factory.getType();

        /**
         * Returns the attribute value as an enumeration object, so it can be compared with
         * BINDING_KEY or T_MODEL_KEY using ==.
         */
        org.apache.xmlbeans.StringEnumAbstractBase getEnumValue();
        void setEnumValue( org.apache.xmlbeans.StringEnumAbstractBase e );

        /**
         * These strings must exactly match entries in Enum.table, or forString returns null and
         * these constants would be null.
         */
        static final Enum BINDING_KEY = Enum.forString( "bindingKey" );
        static final Enum T_MODEL_KEY = Enum.forString( "tModelKey" );

        /**
         * Copies of the Enum int codes, so switch cases can use Type.INT_BINDING_KEY without
         * naming Enum.
         */
        static final int INT_BINDING_KEY = Enum.INT_BINDING_KEY;
        static final int INT_T_MODEL_KEY = Enum.INT_T_MODEL_KEY;

        /**
         * Enumeration value class for org.belroNor.testing.x2003.x03.analyzerConfig.UddiKey$Type.
         * These enum values can be used as follows:
         * <pre>
         * enum.toString(); // returns the string value of the enum
         * enum.intValue(); // returns an int value, useful for switches
         * // e.g., case Enum.INT_BINDING_KEY
         * Enum.forString(s); // returns the enum value for a string
         * Enum.forInt(i); // returns the enum value for an int
         * </pre>
         * Enumeration objects are immutable singleton objects that
         * can be compared using == object equality. They have no
         * public constructor. See the constants defined within this
         * class for all the valid values.
         */
        static final class Enum extends org.apache.xmlbeans.StringEnumAbstractBase
        {
            /**
             * Returns the enum value for a string, or null if none.
             */
            public static Enum forString( java.lang.String s )
                { return (Enum)table.forString( s ); }
            /**
             * Returns the enum value corresponding to an int, or null if none.
             */
            public static Enum forInt( int i )
                { return (Enum)table.forInt( i ); }

            /**
             * Private, so the two instances in table are the only ones; that is what makes ==
             * comparison valid.
             */
            private Enum( java.lang.String s, int i )
                { super( s, i ); }

            /**
             * Codes used by forInt and intValue; each must be unique within table.
             */
            static final int INT_BINDING_KEY = 1;
            static final int INT_T_MODEL_KEY = 2;

            /**
             * Holds the only valid values; forString and forInt return null for anything not
             * listed here.
             */
            public static final org.apache.xmlbeans.StringEnumAbstractBase.Table table =
                new org.apache.xmlbeans.StringEnumAbstractBase.Table
            (
                new Enum[]
                {
                    new Enum( "bindingKey", INT_BINDING_KEY ),
                    new Enum( "tModelKey", INT_T_MODEL_KEY ),
                }
            );
            private static final long serialVersionUID = 1L;
            /**
             * After deserialization, maps the object back to the table instance with the same int
             * code, so == still holds.
             */
            private java.lang.Object readResolve() { return forInt( intValue() ); } 
        }

    }
}
