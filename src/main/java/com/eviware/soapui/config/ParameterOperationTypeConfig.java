package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.StringEnumAbstractBase;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.SimpleTypeFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML parameterOperationType.
 *
 * This is a restricted simple type.
 *
 * This specific value of the schema type can be one of the following enum constants:
 *   "EXISTS" | "EQUALS" | "NOT_EQUALS" | "STARTSWITH" | "CONTAINS" | "REGEXP" | "LESS_THAN" | "LESS_OR_EQUAL_THAN" | "GREATER_THAN" | "GREATER_OR_EQUAL_THAN" | "IS_DATA_TYPE"
 *
 * Automatically generated - do not modify.
 */
public interface ParameterOperationTypeConfig extends XmlString
{
    /**
     * Factory for creating instances of this type.
     */
    
    public static final SimpleTypeFactory<ParameterOperationTypeConfig> Factory = new SimpleTypeFactory<ParameterOperationTypeConfig>( TypeSystemHolder.typeSystem, "parameteroperationtype4f38type" );
    
    /**
     * Read from Factory, so it must stay below Factory because fields initialize in textual order.
     */
    public static final SchemaType type = ParameterOperationTypeConfig.Factory.getType();
    
    /**
     * These run during interface initialization and look up the nested table. An unlisted literal
     * would make the constant null, so each string must match its table entry exactly.
     */
    public static final Enum EXISTS = Enum.forString( "EXISTS" );
    public static final Enum EQUALS = Enum.forString( "EQUALS" );
    public static final Enum NOT_EQUALS = Enum.forString( "NOT_EQUALS" );
    public static final Enum STARTSWITH = Enum.forString( "STARTSWITH" );
    public static final Enum CONTAINS = Enum.forString( "CONTAINS" );
    public static final Enum REGEXP = Enum.forString( "REGEXP" );
    public static final Enum LESS_THAN = Enum.forString( "LESS_THAN" );
    public static final Enum LESS_OR_EQUAL_THAN = Enum.forString( "LESS_OR_EQUAL_THAN" );
    public static final Enum GREATER_THAN = Enum.forString( "GREATER_THAN" );
    public static final Enum GREATER_OR_EQUAL_THAN = Enum.forString( "GREATER_OR_EQUAL_THAN" );
    public static final Enum IS_DATA_TYPE = Enum.forString( "IS_DATA_TYPE" );
    
    /**
     * These copy the nested codes and are compile-time constants, so they can serve as case labels
     * in a switch on intValue().
     */
    public static final int INT_EXISTS = Enum.INT_EXISTS;
    public static final int INT_EQUALS = Enum.INT_EQUALS;
    public static final int INT_NOT_EQUALS = Enum.INT_NOT_EQUALS;
    public static final int INT_STARTSWITH = Enum.INT_STARTSWITH;
    public static final int INT_CONTAINS = Enum.INT_CONTAINS;
    public static final int INT_REGEXP = Enum.INT_REGEXP;
    public static final int INT_LESS_THAN = Enum.INT_LESS_THAN;
    public static final int INT_LESS_OR_EQUAL_THAN = Enum.INT_LESS_OR_EQUAL_THAN;
    public static final int INT_GREATER_THAN = Enum.INT_GREATER_THAN;
    public static final int INT_GREATER_OR_EQUAL_THAN = Enum.INT_GREATER_OR_EQUAL_THAN;
    public static final int INT_IS_DATA_TYPE = Enum.INT_IS_DATA_TYPE;
    
    /**
     * The result is typed as the base class, so compare it with the constants above or cast it to
     * Enum.
     */
    StringEnumAbstractBase getEnumValue();
    
    void setEnumValue( StringEnumAbstractBase enumValue );
    
    /**
     * Enumeration value class for com.eviware.soapui.config.ParameterOperationTypeConfig.
     * These enum values can be used as follows:
     * <pre>
     * enum.toString(); // returns the string value of the enum
     * enum.intValue(); // returns an int value, useful for switches
     * // e.g., case Enum.INT_EXISTS
     * Enum.forString(s); // returns the enum value for a string
     * Enum.forInt(i); // returns the enum value for an int
     * </pre>
     * Enumeration objects are immutable singleton objects that
     * can be compared using == object equality. They have no
     * public constructor. See the constants defined within this
     * class for all the valid values.
     */
    static final class Enum extends StringEnumAbstractBase
    {
        /**
         * Returns the enum value for a string, or null if none.
         */
        public static Enum forString( java.lang.String s )
            { return (Enum) table.forString( s ); }
        /**
         * Returns the enum value corresponding to an int, or null if none.
         */
        public static Enum forInt( int i )
            { return (Enum) table.forInt( i ); }
        
        /**
         * The constructor is private so the table below holds the only instances, which makes ==
         * comparison reliable.
         */
        private Enum( java.lang.String s, int i )
            { super( s, i ); }
        
        /**
         * Codes run from 1 to 11 in the order the schema lists the values. They must stay
         * distinct, because forInt and readResolve find values by code alone.
         */
        static final int INT_EXISTS = 1;
        static final int INT_EQUALS = 2;
        static final int INT_NOT_EQUALS = 3;
        static final int INT_STARTSWITH = 4;
        static final int INT_CONTAINS = 5;
        static final int INT_REGEXP = 6;
        static final int INT_LESS_THAN = 7;
        static final int INT_LESS_OR_EQUAL_THAN = 8;
        static final int INT_GREATER_THAN = 9;
        static final int INT_GREATER_OR_EQUAL_THAN = 10;
        static final int INT_IS_DATA_TYPE = 11;
        
        /**
         * Every constant above must appear in this array, or forString and forInt cannot reach it
         * and return null.
         */
        public static final StringEnumAbstractBase.Table table =
            new StringEnumAbstractBase.Table
        (
            new Enum[]
            {
                new Enum( "EXISTS", INT_EXISTS ),
                new Enum( "EQUALS", INT_EQUALS ),
                new Enum( "NOT_EQUALS", INT_NOT_EQUALS ),
                new Enum( "STARTSWITH", INT_STARTSWITH ),
                new Enum( "CONTAINS", INT_CONTAINS ),
                new Enum( "REGEXP", INT_REGEXP ),
                new Enum( "LESS_THAN", INT_LESS_THAN ),
                new Enum( "LESS_OR_EQUAL_THAN", INT_LESS_OR_EQUAL_THAN ),
                new Enum( "GREATER_THAN", INT_GREATER_THAN ),
                new Enum( "GREATER_OR_EQUAL_THAN", INT_GREATER_OR_EQUAL_THAN ),
                new Enum( "IS_DATA_TYPE", INT_IS_DATA_TYPE ),
            }
        );
        private static final long serialVersionUID = 1L;
        /**
         * This swaps a deserialized copy for the shared instance with the same code, so identity
         * comparison still holds.
         */
        private java.lang.Object readResolve() { return forInt( intValue() ); } 
    }
    
}
