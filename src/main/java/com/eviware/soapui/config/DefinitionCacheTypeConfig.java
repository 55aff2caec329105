package com.eviware.soapui.config;

import org.apache.xmlbeans.impl.schema.SimpleTypeFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML definitionCacheType.
 *
 * This is an atomic string type restricted to an enumeration of values.
 */
public interface DefinitionCacheTypeConfig extends org.apache.xmlbeans.XmlString {
    /**
     * SimpleTypeFactory rather than DocumentFactory, because this is a plain string type limited
     * to the enumerated values below.
     */
    SimpleTypeFactory<DefinitionCacheTypeConfig> Factory = new SimpleTypeFactory(TypeSystemHolder.typeSystem,
            "definitioncachetypef459type");
    org.apache.xmlbeans.SchemaType type = DefinitionCacheTypeConfig.Factory.getType();

    /**
     * Returns the shared Enum instance for the current text, so the result can be compared with
     * ==.
     */
    org.apache.xmlbeans.StringEnumAbstractBase getEnumValue();

    void setEnumValue(org.apache.xmlbeans.StringEnumAbstractBase e);

    /**
     * Looked up in Enum.table, so these are the same objects that forString and forInt return.
     */
    static final Enum INLINE = Enum.forString("INLINE");
    static final Enum TEXT = Enum.forString("TEXT");
    static final Enum EXTERNAL = Enum.forString("EXTERNAL");
    /**
     * These copy Enum's compile-time constants, so they can be used as switch case labels on
     * intValue().
     */
    static final int INT_INLINE = Enum.INT_INLINE;
    static final int INT_TEXT = Enum.INT_TEXT;
    static final int INT_EXTERNAL = Enum.INT_EXTERNAL;

    /**
     * Enumeration value class for DefinitionCacheTypeConfig.
     * These enum values can be used as follows:
     * <pre>
     * enum.toString(); // returns the string value of the enum
     * enum.intValue(); // returns an int value, useful for switches
     * // e.g., case Enum.INT_INLINE
     * Enum.forString(s); // returns the enum value for a string
     * Enum.forInt(i); // returns the enum value for an int
     * </pre>
     * Enumeration objects are immutable singleton objects that
     * can be compared using == object equality. They have no
     * public constructor.
     */
    static final class Enum extends org.apache.xmlbeans.StringEnumAbstractBase {
        /**
         * Returns the enum value for a string, or null if none.
         */
        public static Enum forString(String s) {
            return (Enum)table.forString(s);
        }

        /**
         * Returns the enum value corresponding to an int, or null if none.
         */
        public static Enum forInt(int i) {
            return (Enum)table.forInt(i);
        }

        private Enum(String s, int i) {
            super(s, i);
        }

        /**
         * Codes run 1 to 3. Changing one changes intValue() and what readResolve and forInt map
         * that code to.
         */
        static final int INT_INLINE = 1;
        static final int INT_TEXT = 2;
        static final int INT_EXTERNAL = 3;

        /**
         * The table holds the only Enum instances that can exist, since the constructor is
         * private. Each name and code appears once.
         */
        public static final org.apache.xmlbeans.StringEnumAbstractBase.Table table = new org.apache.xmlbeans.StringEnumAbstractBase.Table(
                new Enum[]{new Enum("INLINE", INT_INLINE), new Enum("TEXT", INT_TEXT), new Enum("EXTERNAL", INT_EXTERNAL),});
        private static final long serialVersionUID = 1L;

        /**
         * On deserialisation the copy that was read is swapped for the singleton with the same int
         * code, which keeps == comparison valid.
         */
        private Object readResolve() {
            return forInt(intValue());
        }
    }
}
