package com.eviware.soapui.config;

import org.apache.xmlbeans.impl.schema.SimpleTypeFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML delayMode.
 *
 * This is an atomic string type restricted to an enumeration of values.
 */
public interface DelayModeConfig extends org.apache.xmlbeans.XmlString {
    /**
     * SimpleTypeFactory, because delayMode is a string type limited to the enumerated values
     * below.
     */
    SimpleTypeFactory<DelayModeConfig> Factory = new SimpleTypeFactory(TypeSystemHolder.typeSystem, "delaymode5b3ctype");
    /**
     * Taken from the factory, so it is the same SchemaType.
     */
    org.apache.xmlbeans.SchemaType type = DelayModeConfig.Factory.getType();

    /**
     * Returns the shared Enum instance for the current text, not a new object.
     */
    org.apache.xmlbeans.StringEnumAbstractBase getEnumValue();

    void setEnumValue(org.apache.xmlbeans.StringEnumAbstractBase e);

    /**
     * Resolved through Enum.table, so these are identical to what forString("SINGLE") and
     * forString("RANGE") return.
     */
    static final Enum SINGLE = Enum.forString("SINGLE");
    static final Enum RANGE = Enum.forString("RANGE");
    /**
     * Compile-time constants copied from Enum, so they can be used as switch case labels.
     */
    static final int INT_SINGLE = Enum.INT_SINGLE;
    static final int INT_RANGE = Enum.INT_RANGE;

    /**
     * Enumeration value class for DelayModeConfig. These enum
     * values can be used as follows:
     *
     * <pre>
     * enum.toString(); // returns the string value of the enum
     * enum.intValue(); // returns an int value, useful for switches
     * // e.g., case Enum.INT_SINGLE
     * Enum.forString(s); // returns the enum value for a string
     * Enum.forInt(i); // returns the enum value for an int
     * </pre>
     *
     * Enumeration objects are immutable singleton objects that can be compared
     * using == object equality. They have no public constructor.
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
         * SINGLE is 1 and RANGE is 2. forInt returns null for any other code.
         */
        static final int INT_SINGLE = 1;
        static final int INT_RANGE = 2;

        /**
         * Each name and code appears once here. The private constructor means no other instance
         * can exist.
         */
        public static final org.apache.xmlbeans.StringEnumAbstractBase.Table table = new org.apache.xmlbeans.StringEnumAbstractBase.Table(
                new Enum[]{new Enum("SINGLE", INT_SINGLE), new Enum("RANGE", INT_RANGE),});
        private static final long serialVersionUID = 1L;

        /**
         * Replaces a deserialised copy with the singleton for its code, so == comparison still
         * holds after serialisation.
         */
        private Object readResolve() {
            return forInt(intValue());
        }
    }
}
