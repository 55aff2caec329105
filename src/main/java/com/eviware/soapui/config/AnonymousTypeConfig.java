package com.eviware.soapui.config;

import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.SimpleTypeFactory;

public interface AnonymousTypeConfig extends XmlString
{
   /**
    * Type name string must match a type in the soapui type system. Factory and type are both
    * resolved from it at first load.
    */
   public static final SimpleTypeFactory<AnonymousTypeConfig> Factory = new SimpleTypeFactory<AnonymousTypeConfig>(
         org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder.typeSystem, "anonymoustype375btype");
   public static final org.apache.xmlbeans.SchemaType type = Factory.getType();

   /**
    * Spellings are lowercase, and lookup is by exact string. "Optional" or "OPTIONAL" would leave
    * the constant null.
    */
   public static final AnonymousTypeConfig.Enum OPTIONAL = AnonymousTypeConfig.Enum
         .forString( "optional" );
   public static final AnonymousTypeConfig.Enum REQUIRED = AnonymousTypeConfig.Enum
         .forString( "required" );
   public static final AnonymousTypeConfig.Enum PROHIBITED = AnonymousTypeConfig.Enum
         .forString( "prohibited" );

   /**
    * Compile-time constants usable as switch case labels. Users keep a copied number, so
    * renumbering needs them recompiled.
    */
   public static final int INT_OPTIONAL = AnonymousTypeConfig.Enum.INT_OPTIONAL;
   public static final int INT_REQUIRED = AnonymousTypeConfig.Enum.INT_REQUIRED;
   public static final int INT_PROHIBITED = AnonymousTypeConfig.Enum.INT_PROHIBITED;

   /**
    * Enumeration value class for anonymoustype375btype.
    * These enum values can be used as follows:
    * 
    * <pre>
    * enum.toString(); // returns the string value of the enum
    * enum.intValue(); // returns an int value, useful for switches
    * // e.g., case Enum.INT_OPTIONAL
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

      static final int INT_OPTIONAL = 1;
      static final int INT_REQUIRED = 2;
      static final int INT_PROHIBITED = 3;

      /**
       * Strings and ints must each stay unique, since both lookups use this table. The private
       * constructor keeps these three objects the only instances, so == comparison holds.
       */
      public static final org.apache.xmlbeans.StringEnumAbstractBase.Table table = new org.apache.xmlbeans.StringEnumAbstractBase.Table(
            new Enum[] { new Enum( "optional", INT_OPTIONAL ), new Enum( "required", INT_REQUIRED ),
                  new Enum( "prohibited", INT_PROHIBITED ), } );
      /**
       * Changing this breaks reading back previously serialized values.
       */
      private static final long serialVersionUID = 1L;

      /**
       * Returns the shared instance instead of the deserialized copy, keeping == valid. An int
       * other than 1, 2 or 3 gives null.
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
