/*
 * Defines the XML simple type for the OpenID Connect response type, a string limited to two
 * values. The nested Enum maps "id_token token" to code 1 and "id_token" to code 2 through a
 * single lookup table, which the interface constants are drawn from.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.SimpleTypeFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * XML Type: OpenIDConnectResponseTypes
 *
 */
public interface OpenIDConnectResponseTypesConfig extends XmlString {
    SimpleTypeFactory<OpenIDConnectResponseTypesConfig> Factory = new SimpleTypeFactory<OpenIDConnectResponseTypesConfig>(
            TypeSystemHolder.typeSystem, "openidconnectresponsetypes5abdtype");
    SchemaType type = Factory.getType();

    /**
     * Gets the enum value for the OpenIDConnectResponseTypes xml element;
     */
    org.apache.xmlbeans.StringEnumAbstractBase getEnumValue();

    /**
     * Sets the enum value for the OpenIDConnectResponseTypes xml element;
     */
    void setEnumValue(org.apache.xmlbeans.StringEnumAbstractBase e);

    /**
     * Enumeration value id_token token.
     */
    Enum ID_TOKEN_TOKEN = Enum.forString("id_token token");
    /**
     * Enumeration value id_token.
     */
    Enum ID_TOKEN = Enum.forString("id_token");

    /**
     * XML Type: OpenIDConnectResponseTypes
     * <p>
     * This is an enumerated type with string values.
     *
     */
    final class Enum extends org.apache.xmlbeans.StringEnumAbstractBase {
        /**
         * The string for code 1 contains a space, so a lookup for "id_token token" has to match
         * that exact spacing.
         */
        static final int INT_ID_TOKEN_TOKEN = 1;
        static final int INT_ID_TOKEN = 2;

        public static Enum forString(String s) {
            return (Enum) table.forString(s);
        }

        public static Enum forInt(int i) {
            return (Enum) table.forInt(i);
        }

        private Enum(String s, int i) {
            super(s, i);
        }

        /**
         * The table is filled when the class loads and holds exactly two instances, which are the
         * only ones forString and forInt return.
         */
        public static final org.apache.xmlbeans.StringEnumAbstractBase.Table table = new org.apache.xmlbeans.StringEnumAbstractBase.Table(
                new Enum[]{
                        new Enum("id_token token", INT_ID_TOKEN_TOKEN),
                        new Enum("id_token", INT_ID_TOKEN),});
        private static final long serialVersionUID = 1L;

        /**
         * Maps a deserialized copy back to the table instance with the same code, so each value
         * has a single instance.
         */
        private Object readResolve() {
            return forInt(intValue());
        }
    }

    /**
     * These copy the Enum codes 1 and 2 so callers can switch on intValue().
     */
    int INT_ID_TOKEN_TOKEN = Enum.INT_ID_TOKEN_TOKEN;
    int INT_ID_TOKEN = Enum.INT_ID_TOKEN;
}
