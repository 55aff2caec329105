package com.eviware.soapui.config;

import org.apache.xmlbeans.StringEnumAbstractBase;
import org.apache.xmlbeans.impl.schema.SimpleTypeFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML enumerated string type.
 * Java type: com.eviware.soapui.config.WSSUsernamePasswordPasswordTypeConfig
 */
public interface WSSUsernamePasswordPasswordTypeConfig extends org.apache.xmlbeans.XmlString {
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    public static final SimpleTypeFactory<WSSUsernamePasswordPasswordTypeConfig> Factory =
            new SimpleTypeFactory<WSSUsernamePasswordPasswordTypeConfig>(
                    TypeSystemHolder.typeSystem,
                    "wssusernamepasswordpasswordtypef9c5type");

    /**
     * The schema-type object corresponding to this java type.
     */
    public static final org.apache.xmlbeans.SchemaType type = Factory.getType();

    /**
     * The allowed values of this type.
     */
    Enum PASSWORD_DIGEST = Enum.forString("PASSWORD_DIGEST");
    Enum PASSWORD_TEXT = Enum.forString("PASSWORD_TEXT");

    /**
     * Must stay equal to the Enum constants below; a mismatch would make forInt return the wrong
     * value or null. For example, 1 must resolve to PASSWORD_DIGEST.
     */
    int INT_PASSWORD_DIGEST = 1;
    int INT_PASSWORD_TEXT = 2;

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
            return (Enum) table.forString(value);
        }

        /**
         * Returns the <code>Enum</code> representing the given enum integer value, or <code>null</code>
         * if it is not an enum value in this enumeration.
         */
        public static Enum forInt(int value) {
            // Gives null for any code outside 1 and 2.
            return (Enum) table.forInt(value);
        }

        private Enum(String s, int i) {
            super(s, i);
        }

        static final int INT_PASSWORD_DIGEST = 1;
        static final int INT_PASSWORD_TEXT = 2;

        /**
         * Each code used here must be unique, since forInt resolves by integer.
         */
        public static final StringEnumAbstractBase.Table table =
                new StringEnumAbstractBase.Table(new Enum[]{
                        new Enum("PASSWORD_DIGEST", INT_PASSWORD_DIGEST),
                        new Enum("PASSWORD_TEXT", INT_PASSWORD_TEXT),
                });
        private static final long serialVersionUID = 1L;

        /**
         * Maps a deserialized value back to the shared instance with the same integer code, so
         * that == still matches PASSWORD_DIGEST or PASSWORD_TEXT.
         */
        private Object readResolve() {
            return forInt(intValue());
        }
    }
}
