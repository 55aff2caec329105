/*
 * Defines a string-based schema type restricted to enumerated values, with XPATH as its only
 * constant. Enum keeps a static table that maps each string and int code to one shared instance,
 * and forString and forInt look values up in it.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.SimpleTypeFactory;

public interface GotoConditionTypeConfig extends XmlString
{
    public static final SimpleTypeFactory<GotoConditionTypeConfig> Factory = new SimpleTypeFactory<GotoConditionTypeConfig>( org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder.typeSystem, "gotoconditiontypeff30type" );
    public static final SchemaType type = Factory.getType();

    public org.apache.xmlbeans.StringEnumAbstractBase getEnumValue();

    public void setEnumValue( org.apache.xmlbeans.StringEnumAbstractBase enumValue );

    public final static Enum XPATH = Enum.forString( "XPATH" );
    public final static int INT_XPATH = Enum.INT_XPATH;

    public final static class Enum extends org.apache.xmlbeans.StringEnumAbstractBase
    {
        public static Enum forString( java.lang.String s )
        {
            return ( Enum )table.forString( s );
        }

        public static Enum forInt( int i )
        {
            return ( Enum )table.forInt( i );
        }

        private Enum( java.lang.String s, int i )
        {
            super( s, i );
        }

        /**
         * The only code is 1, so forInt(1) and forString("XPATH") both return XPATH, whose
         * intValue() is 1.
         */
        static final int INT_XPATH = 1;

        public static final org.apache.xmlbeans.StringEnumAbstractBase.Table table = new org.apache.xmlbeans.StringEnumAbstractBase.Table( new Enum[]{new Enum( "XPATH", INT_XPATH ),} );
        private static final long serialVersionUID = 1L;

        /**
         * Deserialization resolves through forInt, so a read-back XPATH is the same instance as
         * the constant and == comparisons keep working.
         */
        private java.lang.Object readResolve()
        {
            return forInt( intValue() );
        }
    }
}
