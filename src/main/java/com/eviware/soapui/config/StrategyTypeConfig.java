/*
 * Models a string simple type limited to three strategy names, ONE_BY_ONE, ALL_AT_ONCE and
 * NO_STRATEGY, which map to the ints 1, 2 and 3 through a shared table. Callers can switch on the
 * int codes or compare the Enum constants.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.StringEnumAbstractBase;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.SimpleTypeFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface StrategyTypeConfig extends XmlString
{
    SimpleTypeFactory<com.eviware.soapui.config.StrategyTypeConfig> Factory = new SimpleTypeFactory(
            TypeSystemHolder.typeSystem, "strategytype8963type" );
    SchemaType type = Factory.getType();
    /**
     * Reading this constant first initialises the nested Enum class and so builds the table, which
     * lets forString find the entry.
     */
    Enum ONE_BY_ONE = Enum.forString( "ONE_BY_ONE" );
    Enum ALL_AT_ONCE = Enum.forString( "ALL_AT_ONCE" );
    Enum NO_STRATEGY = Enum.forString( "NO_STRATEGY" );
    int INT_ONE_BY_ONE = Enum.INT_ONE_BY_ONE;
    int INT_ALL_AT_ONCE = Enum.INT_ALL_AT_ONCE;
    int INT_NO_STRATEGY = Enum.INT_NO_STRATEGY;


    StringEnumAbstractBase getEnumValue();


    void setEnumValue( StringEnumAbstractBase value );


    public final class Enum extends StringEnumAbstractBase
    {
        public static Enum forString( String s )
        {
            return ( Enum )table.forString( s );
        }


        public static Enum forInt( int i )
        {
            return ( Enum )table.forInt( i );
        }


        private Enum( String s, int i )
        {
            super( s, i );
        }


        static final int INT_ONE_BY_ONE = 1;
        static final int INT_ALL_AT_ONCE = 2;
        static final int INT_NO_STRATEGY = 3;
        /**
         * Each name is paired with its int code, for example forString("ALL_AT_ONCE") returns the
         * entry whose intValue is 2, and forInt(2) returns that same instance.
         */
        public static final Table table = new Table( new Enum[] { new Enum( "ONE_BY_ONE", INT_ONE_BY_ONE ),
                new Enum( "ALL_AT_ONCE", INT_ALL_AT_ONCE ), new Enum( "NO_STRATEGY", INT_NO_STRATEGY ), } );
        private static final long serialVersionUID = 1L;


        /**
         * Deserialisation would otherwise create a second object for the same strategy, so this
         * returns the table's instance for the int code, which keeps comparison with == correct.
         */
        private Object readResolve()
        {
            return forInt( intValue() );
        }
    }
}
