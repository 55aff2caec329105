/*
 * Binds a string-valued XML schema type whose values are limited to twelve authorization type
 * labels. Each label gets a typed Enum constant and an int code from 1 to 12. The nested Enum
 * table maps both label strings and codes to single shared instances. The interface-level
 * constants are looked up through that table by label. The int constants mirror the Enum ones, so
 * callers can switch on intValue().
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.StringEnumAbstractBase;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.SimpleTypeFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

@SuppressWarnings({"WeakerAccess", "unused"})
public interface AuthEntryTypeConfig extends XmlString
{
   // Factory ties this interface to its schema type in TypeSystemHolder's type system. The type
   // field is read from Factory once, at class load, so both fields depend on that type system
   // loading.
   public static final SimpleTypeFactory<AuthEntryTypeConfig> Factory = new SimpleTypeFactory<>(
         TypeSystemHolder.typeSystem, "authentrytypeda3etype");
   public static final SchemaType type = Factory.getType();

   // Reads the value as one of the shared Enum instances rather than as the raw label string.
   public StringEnumAbstractBase getEnumValue();

   public void setEnumValue(StringEnumAbstractBase e);

   final class Enum extends StringEnumAbstractBase
   {
      /**
       * This table is the single registry of instances, and forString and forInt return entries
       * from it. Each label is paired with the int code that the INT_ constants below repeat; for
       * example, "Digest" is paired with 5. A new value has to be added here and in both sets of
       * constants together.
       */
      public static final Table table = new Table(new Enum[] {new Enum("No Authorization",
            1), new Enum("Inherit From Parent", 2), new Enum("Inherit From Service", 3),
            new Enum("Basic", 4), new Enum("Digest", 5), new Enum("NTLM", 6),
            new Enum("SPNEGO/Kerberos", 7), new Enum("OAuth 1.0", 8), new Enum("OAuth 2.0", 9),
            new Enum("OAuth 2.0 (Azure)", 10), new Enum("OAuth 2.0 JWT Bearer", 11),
            new Enum("AWS Signature", 12)});

      private static final long serialVersionUID = 1L;

      /**
       * Maps an exact label, such as "NTLM", to its shared instance in the table.
       */
      public static Enum forString(String s)
      {
         return (Enum)table.forString(s);
      }

      /**
       * Maps an int code to its instance; for example, forInt(6) gives the "NTLM" entry. The codes
       * in the table run from 1 to 12.
       */
      public static Enum forInt(int i)
      {
         return (Enum)table.forInt(i);
      }

      /**
       * Private, so the table holds the only instances, which is what lets callers compare values
       * with ==.
       */
      private Enum(String s, int i)
      {
         super(s, i);
      }

      /**
       * Package-private codes matching the second constructor argument of each table entry. The
       * public copies at the end of the interface re-export them.
       */
      static final int INT_NO_AUTHORIZATION = 1;
      static final int INT_INHERIT_FROM_PARENT = 2;
      static final int INT_INHERIT_FROM_SERVICE = 3;
      static final int INT_BASIC = 4;
      static final int INT_DIGEST = 5;
      static final int INT_NTLM = 6;
      static final int INT_SPNEGO_KERBEROS = 7;
      static final int INT_O_AUTH_1_0 = 8;
      static final int INT_O_AUTH_2_0 = 9;
      static final int INT_O_AUTH_2_0_AZURE = 10;
      static final int INT_O_AUTH_2_0_JWT_BEARER = 11;
      static final int INT_AWS_SIGNATURE = 12;

      /**
       * On deserialization, replaces the freshly read object with the table's shared instance for
       * the same code, which keeps identity comparisons valid.
       */
      private Object readResolve()
      {
         return forInt(intValue());
      }
   }

   // Each constant is resolved through forString, so the label here must match the table's label
   // character for character to yield a table entry.
   public static final Enum NO_AUTHORIZATION =
      Enum.forString("No Authorization");
   public static final Enum INHERIT_FROM_PARENT =
      Enum.forString("Inherit From Parent");
   public static final Enum INHERIT_FROM_SERVICE =
      Enum.forString("Inherit From Service");
   public static final Enum BASIC = Enum.forString("Basic");
   public static final Enum DIGEST = Enum.forString("Digest");
   public static final Enum NTLM = Enum.forString("NTLM");
   public static final Enum SPNEGO_KERBEROS =
      Enum.forString("SPNEGO/Kerberos");
   public static final Enum O_AUTH_1_0 = Enum.forString("OAuth 1.0");
   public static final Enum O_AUTH_2_0 = Enum.forString("OAuth 2.0");
   public static final Enum O_AUTH_2_0_AZURE = Enum.forString("OAuth 2.0 (Azure)");
   public static final Enum O_AUTH_2_0_JWT_BEARER = Enum.forString("OAuth 2.0 JWT Bearer");
   public static final Enum AWS_SIGNATURE = Enum.forString("AWS Signature");

   // Public int codes for switching over intValue(); each equals the matching Enum code above,
   // e.g. INT_BASIC is 4.
   public static final int INT_NO_AUTHORIZATION = Enum.INT_NO_AUTHORIZATION;
   public static final int INT_INHERIT_FROM_PARENT = Enum.INT_INHERIT_FROM_PARENT;
   public static final int INT_INHERIT_FROM_SERVICE = Enum.INT_INHERIT_FROM_SERVICE;
   public static final int INT_BASIC = Enum.INT_BASIC;
   public static final int INT_DIGEST = Enum.INT_DIGEST;
   public static final int INT_NTLM = Enum.INT_NTLM;
   public static final int INT_SPNEGO_KERBEROS = Enum.INT_SPNEGO_KERBEROS;
   public static final int INT_O_AUTH_1_0 = Enum.INT_O_AUTH_1_0;
   public static final int INT_O_AUTH_2_0 = Enum.INT_O_AUTH_2_0;
   public static final int INT_O_AUTH_2_0_AZURE = Enum.INT_O_AUTH_2_0_AZURE;
   public static final int INT_O_AUTH_2_0_JWT_BEARER = Enum.INT_O_AUTH_2_0_JWT_BEARER;
   public static final int INT_AWS_SIGNATURE = Enum.INT_AWS_SIGNATURE;
}
