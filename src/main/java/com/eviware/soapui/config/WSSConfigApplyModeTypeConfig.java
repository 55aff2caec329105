package com.eviware.soapui.config;

import org.apache.xmlbeans.StringEnumAbstractBase;
import org.apache.xmlbeans.impl.schema.SimpleTypeFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML enumerated string type.
 * Java type: com.eviware.soapui.config.WSSConfigApplyModeTypeConfig
 */
public interface WSSConfigApplyModeTypeConfig extends org.apache.xmlbeans.XmlString {
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    public static final SimpleTypeFactory<WSSConfigApplyModeTypeConfig> Factory =
            new SimpleTypeFactory<WSSConfigApplyModeTypeConfig>(
                    TypeSystemHolder.typeSystem,
                    "wssconfigapplymodetypecc3etype");

    /**
     * The schema-type object corresponding to this java type.
     */
    public static final org.apache.xmlbeans.SchemaType type = Factory.getType();

    /**
     * The allowed values of this type.
     */
    Enum AUTOMATIC = Enum.forString("AUTOMATIC");
    Enum MANUAL = Enum.forString("MANUAL");

    /**
     * These codes must equal the ones inside Enum and in table, because forInt looks values up by
     * them; for example, 2 must resolve to MANUAL.
     */
    int INT_AUTOMATIC = 1;
    int INT_MANUAL = 2;

    /**
     * Gets the enumeration value of this string.
     */
    StringEnumAbstractBase getEnumValue();

    /**
     * Sets this string from an enumeration value.
     */
    void setEnumValue(StringEnumAbstractBase value);

    /**
     * Enumeration value class for this type.
     */
    final class Enum extends StringEnumAbstractBase {
        /**
         * Returns the <code>Enum</code> representing the given value string, or <code>null</code>
         * if it is not an enum value in this enumeration.
         */
        public static Enum forString(String value) {
            // Unknown strings give null rather than an exception, so callers must check the
            // result.
            return (Enum) table.forString(value);
        }

        /**
         * Returns the <code>Enum</code> representing the given enum integer value, or <code>null</code>
         * if it is not an enum value in this enumeration.
         */
        public static Enum forInt(int value) {
            return (Enum) table.forInt(value);
        }

        /**
         * Private so that only the instances held in table ever exist.
         */
        private Enum(String s, int i) {
            super(s, i);
        }

        static final int INT_AUTOMATIC = 1;
        static final int INT_MANUAL = 2;

        public static final StringEnumAbstractBase.Table table =
                new StringEnumAbstractBase.Table(new Enum[]{
                        new Enum("AUTOMATIC", INT_AUTOMATIC),
                        new Enum("MANUAL", INT_MANUAL),
                });
        private static final long serialVersionUID = 1L;

        /**
         * Deserialization would otherwise make a second instance. Returning the table's instance
         * keeps identity comparisons between enum values working.
         */
        private Object readResolve() {
            return forInt(intValue());
        }
    }
}
