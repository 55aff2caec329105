/*
 * Declares a token-valued schema type limited to three enumerated strings, bound through its
 * Factory to a type in the shared TypeSystemHolder type system. The nested Enum keeps a table that
 * maps each string to an int code, and the interface constants are looked up from that table. Code
 * can therefore compare values by identity or switch on their int codes.
 */
package org.w3.x2006.x05.addressing.wsdl;

import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML schema type.
 * Type for anonymous attribute value.
 *
 * This is an atomic type that is a restriction of xs:token with enumerated values.
 */
public interface AnonymousType extends org.apache.xmlbeans.XmlToken {
  org.apache.xmlbeans.impl.schema.SimpleTypeFactory<org.w3.x2006.x05.addressing.wsdl.AnonymousType> Factory =
    new org.apache.xmlbeans.impl.schema.SimpleTypeFactory<>(TypeSystemHolder.typeSystem,
      "anonymoustype0b70type");
  org.apache.xmlbeans.SchemaType type = Factory.getType();

  org.apache.xmlbeans.StringEnumAbstractBase getEnumValue();

  void setEnumValue(org.apache.xmlbeans.StringEnumAbstractBase enumValue);

  final class Enum extends org.apache.xmlbeans.StringEnumAbstractBase {
    public static Enum forString(String s) {
      return (Enum)table.forString(s);
    }
    public static Enum forInt(int i) {
      return (Enum)table.forInt(i);
    }
    private Enum(String s, int i) {
      super(s, i);
    }
    static final int INT_OPTIONAL = 1;
    static final int INT_REQUIRED = 2;
    static final int INT_PROHIBITED = 3;
    public static final org.apache.xmlbeans.StringEnumAbstractBase.Table table =
      new org.apache.xmlbeans.StringEnumAbstractBase.Table(
      new Enum[] {
        new Enum("optional", INT_OPTIONAL),
        new Enum("required", INT_REQUIRED),
        new Enum("prohibited", INT_PROHIBITED),
      }
    );
    private static final long serialVersionUID = 1L;
    /**
     * Deserialization would otherwise make a new Enum; resolving by int code, for example 2 to the
     * table's "required" instance, keeps == comparisons with REQUIRED working.
     */
    private Object readResolve() {
      return forInt(intValue());
    }
  }

  /**
   * These constants come from forString, so they are the same objects the table returns.
   */
  Enum OPTIONAL = Enum.forString("optional");
  Enum REQUIRED = Enum.forString("required");
  Enum PROHIBITED = Enum.forString("prohibited");
  int INT_OPTIONAL = Enum.INT_OPTIONAL;
  int INT_REQUIRED = Enum.INT_REQUIRED;
  int INT_PROHIBITED = Enum.INT_PROHIBITED;
}
