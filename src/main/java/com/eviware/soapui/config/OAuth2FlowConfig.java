/*
 * Defines the XML simple type for the OAuth 2 flow, a string restricted to five fixed names. The
 * nested Enum class builds one shared instance per name in a lookup table, each paired with an int
 * code from 1 to 5. The interface constants are taken from that table by string, and the int
 * constants copy the codes so callers can switch on intValue().
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.SimpleTypeFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * XML Type: OAuth2Flow
 * <pre>
 * <xs:simpleType xmlns:xs="http://www.w3.org/2001/XMLSchema" name="OAuth2Flow">
 *    <xs:restriction base="xs:string">
 *      <xs:enumeration value="AUTHORIZATION_CODE_GRANT"/>
 *      <xs:enumeration value="IMPLICIT_GRANT"/>
 *      <xs:enumeration value="RESOURCE_OWNER_PASSWORD_CREDENTIALS"/>
 *      <xs:enumeration value="CLIENT_CREDENTIALS_GRANT"/>
 *      <xs:enumeration value="JWT_GRANT"/>
 *    </xs:restriction>
 *  </xs:simpleType>
 * </pre>
 *
 */
public interface OAuth2FlowConfig extends XmlString {
    /**
     * The factory looks up the compiled schema type by its internal name in the shared type
     * system, and type is read from it, so the factory has to be declared first.
     */
    SimpleTypeFactory<OAuth2FlowConfig> Factory = new SimpleTypeFactory<OAuth2FlowConfig>(
            TypeSystemHolder.typeSystem, "oauth2flowffc7type");
    SchemaType type = Factory.getType();

    /**
     * Gets the enum value for the OAuth2Flow xml element;
     */
    org.apache.xmlbeans.StringEnumAbstractBase getEnumValue();

    /**
     * Sets the enum value for the OAuth2Flow xml element;
     */
    void setEnumValue(org.apache.xmlbeans.StringEnumAbstractBase e);

    /**
     * Enumeration value AUTHORIZATION_CODE_GRANT.
     */
    Enum AUTHORIZATION_CODE_GRANT = Enum.forString("AUTHORIZATION_CODE_GRANT");
    /**
     * Enumeration value IMPLICIT_GRANT.
     */
    Enum IMPLICIT_GRANT = Enum.forString("IMPLICIT_GRANT");
    /**
     * Enumeration value RESOURCE_OWNER_PASSWORD_CREDENTIALS.
     */
    Enum RESOURCE_OWNER_PASSWORD_CREDENTIALS = Enum.forString("RESOURCE_OWNER_PASSWORD_CREDENTIALS");
    /**
     * Enumeration value CLIENT_CREDENTIALS_GRANT.
     */
    Enum CLIENT_CREDENTIALS_GRANT = Enum.forString("CLIENT_CREDENTIALS_GRANT");
    /**
     * Enumeration value JWT_GRANT.
     */
    Enum JWT_GRANT = Enum.forString("JWT_GRANT");

    /**
     * XML Type: OAuth2Flow
     * <p>
     * This is an enumerated type with string values.
     *
     */
    final class Enum extends org.apache.xmlbeans.StringEnumAbstractBase {
        /**
         * The codes 1 to 5 follow the order of the values in the schema and are the keys that
         * forInt and readResolve use.
         */
        static final int INT_AUTHORIZATION_CODE_GRANT = 1;
        static final int INT_IMPLICIT_GRANT = 2;
        static final int INT_RESOURCE_OWNER_PASSWORD_CREDENTIALS = 3;
        static final int INT_CLIENT_CREDENTIALS_GRANT = 4;
        static final int INT_JWT_GRANT = 5;

        /**
         * Returns the shared instance whose string matches s exactly, so "JWT_GRANT" gives the
         * instance with code 5.
         */
        public static Enum forString(String s) {
            return (Enum) table.forString(s);
        }

        /**
         * forInt(3) returns RESOURCE_OWNER_PASSWORD_CREDENTIALS, the instance registered with code
         * 3 in the table.
         */
        public static Enum forInt(int i) {
            return (Enum) table.forInt(i);
        }

        /**
         * The constructor is private, so the only instances are the ones in the table and they can
         * be compared with ==.
         */
        private Enum(String s, int i) {
            super(s, i);
        }

        /**
         * The table is built once when the class loads, and both lookup methods read from it.
         */
        public static final org.apache.xmlbeans.StringEnumAbstractBase.Table table =
                new org.apache.xmlbeans.StringEnumAbstractBase.Table
                        (new Enum[]{
                                new Enum("AUTHORIZATION_CODE_GRANT", INT_AUTHORIZATION_CODE_GRANT),
                                new Enum("IMPLICIT_GRANT", INT_IMPLICIT_GRANT),
                                new Enum("RESOURCE_OWNER_PASSWORD_CREDENTIALS", INT_RESOURCE_OWNER_PASSWORD_CREDENTIALS),
                                new Enum("CLIENT_CREDENTIALS_GRANT", INT_CLIENT_CREDENTIALS_GRANT),
                                new Enum("JWT_GRANT", INT_JWT_GRANT),
                        });
        private static final long serialVersionUID = 1L;

        /**
         * Deserializing creates a new copy, so this swaps it for the table instance with the same
         * code and keeps == comparisons working.
         */
        private Object readResolve() {
            return forInt(intValue());
        }
    }

    /**
     * These copy the Enum codes so code can switch on a value's intValue() without naming the
     * nested class.
     */
    int INT_AUTHORIZATION_CODE_GRANT = Enum.INT_AUTHORIZATION_CODE_GRANT;
    int INT_IMPLICIT_GRANT = Enum.INT_IMPLICIT_GRANT;
    int INT_RESOURCE_OWNER_PASSWORD_CREDENTIALS = Enum.INT_RESOURCE_OWNER_PASSWORD_CREDENTIALS;
    int INT_CLIENT_CREDENTIALS_GRANT = Enum.INT_CLIENT_CREDENTIALS_GRANT;
    int INT_JWT_GRANT = Enum.INT_JWT_GRANT;
}
