package com.eviware.soapui.config;

import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.SimpleTypeFactory;

/**
 * Type name string must match a type in the soapui type system. Factory and type are resolved from
 * it when this interface is first loaded.
 */
public interface AccessTokenPositionConfig extends XmlString
{
   public static final SimpleTypeFactory<AccessTokenPositionConfig> Factory = new SimpleTypeFactory<AccessTokenPositionConfig>(
         org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder.typeSystem, "accesstokenposition0584type");
   public static final org.apache.xmlbeans.SchemaType type = Factory.getType();

   /**
    * Each constant is looked up in Enum.table by its exact spelling, including case. A string with
    * no table entry would leave the constant null.
    */
   public static final AccessTokenPositionConfig.Enum QUERY = AccessTokenPositionConfig.Enum
         .forString( "QUERY" );
   public static final AccessTokenPositionConfig.Enum HEADER = AccessTokenPositionConfig.Enum
         .forString( "HEADER" );
   public static final AccessTokenPositionConfig.Enum BODY = AccessTokenPositionConfig.Enum
         .forString( "BODY" );

   /**
    * These are compile-time constants, so they work as switch case labels. Code using them keeps
    * its own copy of the number and must be recompiled if the numbers change.
    */
   public static final int INT_QUERY = AccessTokenPositionConfig.Enum.INT_QUERY;
   public static final int INT_HEADER = AccessTokenPositionConfig.Enum.INT_HEADER;
   public static final int INT_BODY = AccessTokenPositionConfig.Enum.INT_BODY;

   /**
    * Enumeration value class for accesstokenposition0584type.
    * These enum values can be used as follows:
    * 
    * <pre>
    * enum.toString(); // returns the string value of the enum
    * enum.intValue(); // returns an int value, useful for switches
    * // e.g., case Enum.INT_QUERY
    * Enum.forString(s); // returns the enum value for a string
    * Enum.forInt(i); // returns the enum value for an int
    * </pre>
    * 
    * Enumeration objects are immutable singleton objects that
    * can be compared using == object equality. They have no
    * public constructor. See the constant definitions
    * for the defined enum values.
    */
   public static final class Enum extends org.apache.xmlbeans.StringEnumAbstractBase
   {
      /**
       * Returns the enum value for a string, or null if none.
       */
      public static Enum forString( String s )
      {
         return (Enum) table.forString( s );
      }

      /**
       * Returns the enum value corresponding to an int, or null if none.
       */
      public static Enum forInt( int i )
      {
         return (Enum) table.forInt( i );
      }

      private Enum( String s, int i )
      {
         super( s, i );
      }

      static final int INT_QUERY = 1;
      static final int INT_HEADER = 2;
      static final int INT_BODY = 3;

      /**
       * String and int values must each be unique, since forString and forInt both resolve through
       * this table. With the private constructor, these three objects are the only instances,
       * which is what makes == comparison hold.
       */
      public static final org.apache.xmlbeans.StringEnumAbstractBase.Table table = new org.apache.xmlbeans.StringEnumAbstractBase.Table(
            new Enum[] { new Enum( "QUERY", INT_QUERY ), new Enum( "HEADER", INT_HEADER ),
                  new Enum( "BODY", INT_BODY ), } );
      /**
       * Changing this stops previously serialized values from being read back.
       */
      private static final long serialVersionUID = 1L;

      /**
       * Deserialization would otherwise make a new instance. Mapping back through forInt returns
       * the shared one, so == keeps working. An int outside 1 to 3 yields null.
       */
      private Object readResolve()
      {
         return forInt( intValue() );
      }
   }

   /**
    * Gets the "enum" value
    */
   public org.apache.xmlbeans.StringEnumAbstractBase getEnumValue();

   /**
    * Sets the "enum" value
    */
   public void setEnumValue( org.apache.xmlbeans.StringEnumAbstractBase e );
}
