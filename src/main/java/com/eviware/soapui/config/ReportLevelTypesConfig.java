/*
 * Declares an XmlBeans string simple type whose value must be one of four report levels, bound to
 * the shared soapui type system. The nested Enum builds one table that links each name to its int
 * code, and the interface constants are looked up from that table. Code can therefore switch on
 * the INT_ values or compare Enum instances with ==.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.SimpleTypeFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface ReportLevelTypesConfig extends XmlString
{
    public static final SimpleTypeFactory<ReportLevelTypesConfig> Factory = new SimpleTypeFactory<ReportLevelTypesConfig>(
            TypeSystemHolder.typeSystem, "reportleveltypes7707type");
    SchemaType type = Factory.getType();

    Enum MAINREPORT = Enum.forString("MAINREPORT");
    Enum SUBREPORT = Enum.forString("SUBREPORT");
    Enum CODE = Enum.forString("CODE");
    Enum UNKNOWN = Enum.forString("UNKNOWN");
    /**
     * Copies of the Enum codes, so callers can switch on an int without naming the nested class;
     * for example, CODE.intValue() returns INT_CODE, which is 3.
     */
    static final int INT_MAINREPORT = Enum.INT_MAINREPORT;
    static final int INT_SUBREPORT = Enum.INT_SUBREPORT;
    static final int INT_CODE = Enum.INT_CODE;
    static final int INT_UNKNOWN = Enum.INT_UNKNOWN;

    org.apache.xmlbeans.StringEnumAbstractBase getEnumValue();

    void setEnumValue(org.apache.xmlbeans.StringEnumAbstractBase e);

    public static final class Enum extends org.apache.xmlbeans.StringEnumAbstractBase
    {
        static final int INT_MAINREPORT = 1;
        static final int INT_SUBREPORT = 2;
        static final int INT_CODE = 3;
        static final int INT_UNKNOWN = 4;

        public static Enum forString(String s)
        {
            return (Enum) table.forString(s);
        }

        public static Enum forInt(int i)
        {
            return (Enum) table.forInt(i);
        }

        /**
         * Private, so the four table entries are the only instances that can exist, and forString
         * and forInt return one of them.
         */
        private Enum(String s, int i)
        {
            super(s, i);
        }

        /**
         * The name and code pairs must match the INT_ constants above; adding a level needs a new
         * constant, a table entry and an interface constant.
         */
        public static final org.apache.xmlbeans.StringEnumAbstractBase.Table table = new org.apache.xmlbeans.StringEnumAbstractBase.Table(
                new Enum[] { new Enum("MAINREPORT", INT_MAINREPORT), new Enum("SUBREPORT", INT_SUBREPORT),
                        new Enum("CODE", INT_CODE), new Enum("UNKNOWN", INT_UNKNOWN), });
        private static final long serialVersionUID = 1L;

        /**
         * Swaps a deserialised copy for the canonical table instance with the same int.
         */
        private java.lang.Object readResolve()
        {
            return forInt(intValue());
        }
    }
}
