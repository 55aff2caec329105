/*
 * Defines a string-valued XMLBeans simple type limited to two scope names, PROJECT and GLOBAL,
 * each with an int code in the nested Enum. The interface constants mirror the Enum ones, so
 * callers can switch on intValue() without naming the nested class.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.StringEnumAbstractBase;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.SimpleTypeFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface ScopeTypeConfig extends XmlString
{
    public static final SimpleTypeFactory<com.eviware.soapui.config.ScopeTypeConfig> Factory =
            new SimpleTypeFactory<com.eviware.soapui.config.ScopeTypeConfig>(TypeSystemHolder.typeSystem, "scopetyped234type");
    SchemaType type = Factory.getType();

    static final Enum PROJECT = Enum.forString("PROJECT");
    static final Enum GLOBAL = Enum.forString("GLOBAL");
    static final int INT_PROJECT = Enum.INT_PROJECT;
    static final int INT_GLOBAL = Enum.INT_GLOBAL;


    public StringEnumAbstractBase getEnumValue();

    public void setEnumValue(StringEnumAbstractBase e);


    static final class Enum extends StringEnumAbstractBase
    {
        private Enum(String s, int i)
        {
            super(s, i);
        }

        static final int INT_PROJECT = 1;
        static final int INT_GLOBAL = 2;

        public static Enum forString(String s)
        {
            return (Enum) table.forString(s);
        }


        public static Enum forInt(int i)
        {
            return (Enum) table.forInt(i);
        }


        /**
         * Codes are 1 and 2 in table order, so forInt(1) returns PROJECT and forInt(2) returns
         * GLOBAL. Because the constructor is private, this table holds the only instances.
         */
        public static final Table table = new Table(new Enum[]{
                new Enum("PROJECT", INT_PROJECT),
                new Enum("GLOBAL", INT_GLOBAL),
        });
        private static final long serialVersionUID = 1L;


        /**
         * Swaps a deserialized object for its table instance by code, so == comparisons against
         * PROJECT or GLOBAL still hold.
         */
        private Object readResolve()
        {
            return forInt(intValue());
        }
    }
}
