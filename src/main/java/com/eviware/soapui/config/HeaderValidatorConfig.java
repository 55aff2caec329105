/*
 * Binds an XML element that holds a type choice plus two custom strings, and any of the three may
 * be absent. The type is limited to the fixed names in the nested Type.Enum table, and each name
 * is paired with an int code so callers can switch on intValue(). getType returns the shared Enum
 * entry and xgetType returns the typed XML node. The isSet and unset methods test for each field
 * or drop it.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.StringEnumAbstractBase;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.impl.schema.ElementFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface HeaderValidatorConfig extends XmlObject {
    DocumentFactory<HeaderValidatorConfig> Factory = new DocumentFactory<>(TypeSystemHolder.typeSystem,
            "headervalidator82ddtype");
    SchemaType type = HeaderValidatorConfig.Factory.getType();

    /**
     * Returns one of the shared Enum entries from the table, so the result can be compared by
     * identity with NONE, BASIC and the other constants.
     */
    Type.Enum getType();

    Type xgetType();

    boolean isSetType();

    void setType(Type.Enum v);

    void xsetType(Type v);

    void unsetType();

    String getCustomHeader();

    XmlString xgetCustomHeader();

    boolean isSetCustomHeader();

    void setCustomHeader(String v);

    void xsetCustomHeader(XmlString v);

    void unsetCustomHeader();

    String getCustomStartsWith();

    XmlString xgetCustomStartsWith();

    boolean isSetCustomStartsWith();

    void setCustomStartsWith(String v);

    void xsetCustomStartsWith(XmlString v);

    void unsetCustomStartsWith();

    /**
     * Restricted string type whose allowed values are the eight names registered in Enum.table.
     */
    interface Type extends XmlString {
        ElementFactory<Type> Factory = new ElementFactory<>(TypeSystemHolder.typeSystem,
                "typeff43attrtype");
        SchemaType type = Factory.getType();
        Enum NONE = Enum.forString("NONE");
        Enum BASIC = Enum.forString("BASIC");
        Enum DIGEST = Enum.forString("DIGEST");
        Enum NTLM = Enum.forString("NTLM");
        Enum SPNEGO_KERBEROS = Enum.forString("SPNEGO_KERBEROS");
        Enum OAUTH = Enum.forString("OAUTH");
        /**
         * The Java name has an underscore but the XML string is OAUTH1, so forString("OAUTH1") is
         * the lookup that yields this constant, with int code 7.
         */
        Enum OAUTH_1 = Enum.forString("OAUTH1");
        Enum CUSTOM = Enum.forString("CUSTOM");
        /**
         * These codes repeat the ints passed to the Enum constructors in the table and must stay
         * in step with them, since forInt(7) returns whichever entry was built with 7.
         */
        int INT_NONE = 1;
        int INT_BASIC = 2;
        int INT_DIGEST = 3;
        int INT_NTLM = 4;
        int INT_SPNEGO_KERBEROS = 5;
        int INT_OAUTH = 6;
        int INT_OAUTH_1 = 7;
        int INT_CUSTOM = 8;

        final class Enum extends StringEnumAbstractBase {
            private static final long serialVersionUID = 1L;
            public static final StringEnumAbstractBase.Table table = new StringEnumAbstractBase.Table(new Enum[] {
                    new Enum("NONE", 1),
                    new Enum("BASIC", 2),
                    new Enum("DIGEST", 3),
                    new Enum("NTLM", 4),
                    new Enum("SPNEGO_KERBEROS", 5),
                    new Enum("OAUTH", 6),
                    new Enum("OAUTH1", 7),
                    new Enum("CUSTOM", 8),
            });

            static final int INT_NONE = 1;
            static final int INT_BASIC = 2;
            static final int INT_DIGEST = 3;
            static final int INT_NTLM = 4;
            static final int INT_SPNEGO_KERBEROS = 5;
            static final int INT_OAUTH = 6;
            static final int INT_OAUTH_1 = 7;
            static final int INT_CUSTOM = 8;

            /**
             * Looks the name up in the table, and it must match exactly: "OAUTH1" finds an entry,
             * but "OAUTH_1" does not match any of the table's names.
             */
            public static Enum forString(final String s) {
                return (Enum) Type.Enum.table.forString(s);
            }

            public static Enum forInt(final int i) {
                return (Enum) Type.Enum.table.forInt(i);
            }

            private Enum(final String s, final int i) {
                super(s, i);
            }

            /**
             * Java deserialization would otherwise produce a new instance. Swapping it for the
             * table entry with the same int code keeps identity comparisons against the constants
             * working.
             */
            private Object readResolve() {
                return Type.Enum.forInt(this.intValue());
            }
        }

        StringEnumAbstractBase getEnumValue();

        void setEnumValue(StringEnumAbstractBase v);
    }
}
