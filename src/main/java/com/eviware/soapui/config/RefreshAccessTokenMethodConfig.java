/*
 * Declares an XmlBeans string simple type whose value is limited to AUTOMATIC or MANUAL, bound to
 * the shared soapui type system. The nested Enum keeps one table that maps each name to its int
 * code and back, so the string and int forms of a value can be swapped freely.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.SimpleTypeFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface RefreshAccessTokenMethodConfig extends XmlString
{
    public static final SimpleTypeFactory<RefreshAccessTokenMethodConfig> Factory = new SimpleTypeFactory<RefreshAccessTokenMethodConfig>(
            TypeSystemHolder.typeSystem, "refreshaccesstokenmethod1355type");
    SchemaType type = Factory.getType();

    /**
     * Looked up in the table, which starts Enum's class initialisation, so these constants are the
     * same instances the table holds.
     */
    Enum AUTOMATIC = Enum.forString("AUTOMATIC");
    Enum MANUAL = Enum.forString("MANUAL");
    static final int INT_AUTOMATIC = Enum.INT_AUTOMATIC;
    static final int INT_MANUAL = Enum.INT_MANUAL;

    org.apache.xmlbeans.StringEnumAbstractBase getEnumValue();

    void setEnumValue(org.apache.xmlbeans.StringEnumAbstractBase e);

    public static final class Enum extends org.apache.xmlbeans.StringEnumAbstractBase
    {
        static final int INT_AUTOMATIC = 1;
        static final int INT_MANUAL = 2;

        public static Enum forString(String s)
        {
            return (Enum) table.forString(s);
        }

        public static Enum forInt(int i)
        {
            return (Enum) table.forInt(i);
        }

        private Enum(String s, int i)
        {
            super(s, i);
        }

        public static final org.apache.xmlbeans.StringEnumAbstractBase.Table table = new org.apache.xmlbeans.StringEnumAbstractBase.Table(
                new Enum[] { new Enum("AUTOMATIC", INT_AUTOMATIC), new Enum("MANUAL", INT_MANUAL), });
        private static final long serialVersionUID = 1L;

        /**
         * Replaces a deserialised copy with the table instance that has the same int, so == checks
         * against AUTOMATIC and MANUAL still hold.
         */
        private java.lang.Object readResolve()
        {
            return forInt(intValue());
        }
    }
}
