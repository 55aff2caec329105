package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.StringEnumAbstractBase;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.SimpleTypeFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML operationTypes.
 *
 * This is a restricted simple type.
 *
 * This specific value of the schema type can be one of the following enum constants:
 *   "One-Way" | "Request-Response" | "Notification" | "Solicit-Response"
 *
 * Automatically generated - do not modify.
 */
public interface OperationTypesConfig extends XmlString
{
    /**
     * Factory for creating instances of this type.
     */
    
    public static final SimpleTypeFactory<OperationTypesConfig> Factory = new SimpleTypeFactory<OperationTypesConfig>( TypeSystemHolder.typeSystem, "operationtypes4e3etype" );
    
    /**
     * Read from Factory, so it must stay below Factory because fields initialize in textual order.
     */
    public static final SchemaType type = OperationTypesConfig.Factory.getType();
    
    /**
     * These run during interface initialization and look up Enum's table. An unlisted string makes
     * the constant null, so each literal must match a table entry exactly, including case and
     * hyphen.
     */
    public static final Enum ONE_WAY = Enum.forString( "One-Way" );
    public static final Enum REQUEST_RESPONSE = Enum.forString( "Request-Response" );
    public static final Enum NOTIFICATION = Enum.forString( "Notification" );
    public static final Enum SOLICIT_RESPONSE = Enum.forString( "Solicit-Response" );
    
    /**
     * These copy the nested codes, so a switch on intValue() can name them without qualifying
     * Enum.
     */
    public static final int INT_ONE_WAY = Enum.INT_ONE_WAY;
    public static final int INT_REQUEST_RESPONSE = Enum.INT_REQUEST_RESPONSE;
    public static final int INT_NOTIFICATION = Enum.INT_NOTIFICATION;
    public static final int INT_SOLICIT_RESPONSE = Enum.INT_SOLICIT_RESPONSE;
    
    /**
     * The result is typed as the base class, so compare it with the constants above or cast it to
     * Enum.
     */
    StringEnumAbstractBase getEnumValue();
    
    void setEnumValue( StringEnumAbstractBase enumValue );
    
    /**
     * Enumeration value class for com.eviware.soapui.config.OperationTypesConfig.
     * These enum values can be used as follows:
     * <pre>
     * enum.toString(); // returns the string value of the enum
     * enum.intValue(); // returns an int value, useful for switches
     * // e.g., case Enum.INT_ONE_WAY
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
         * The constructor is private so the table below holds the only instances.
         */
        private Enum( java.lang.String s, int i )
            { super( s, i ); }
        
        /**
         * Codes start at 1 and must stay distinct, because forInt and readResolve find values by
         * code alone.
         */
        static final int INT_ONE_WAY = 1;
        static final int INT_REQUEST_RESPONSE = 2;
        static final int INT_NOTIFICATION = 3;
        static final int INT_SOLICIT_RESPONSE = 4;
        
        /**
         * Every constant above must appear here, or forString and forInt cannot reach it.
         */
        public static final StringEnumAbstractBase.Table table =
            new StringEnumAbstractBase.Table
        (
            new Enum[]
            {
                new Enum( "One-Way", INT_ONE_WAY ),
                new Enum( "Request-Response", INT_REQUEST_RESPONSE ),
                new Enum( "Notification", INT_NOTIFICATION ),
                new Enum( "Solicit-Response", INT_SOLICIT_RESPONSE ),
            }
        );
        private static final long serialVersionUID = 1L;
        /**
         * This swaps a deserialized copy for the shared instance, so == comparison still works.
         */
        private java.lang.Object readResolve() { return forInt( intValue() ); } 
    }
    
}
