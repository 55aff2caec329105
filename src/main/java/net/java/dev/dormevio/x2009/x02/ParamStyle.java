/*
 * Binds an XML Schema string type that is limited to five tokens to XmlBeans, with one shared Enum
 * instance per token. The Factory finds the schema type by its internal name in the generated type
 * system, and each constant is looked up from Enum.table.
 */
package net.java.dev.dormevio.x2009.x02;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.StringEnumAbstractBase;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.SimpleTypeFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface ParamStyle extends XmlString
{
  public static final SimpleTypeFactory<ParamStyle> Factory = new SimpleTypeFactory(
    TypeSystemHolder.typeSystem, "paramstyled402type");

  public static final SchemaType type = Factory.getType();
  /**
   * Calling forString here starts the Enum class, which builds its table first, so each constant
   * is the one shared instance for its token.
   */
  public static final Enum PLAIN = Enum.forString("plain");
  public static final Enum QUERY = Enum.forString("query");
  public static final Enum MATRIX = Enum.forString("matrix");
  public static final Enum HEADER = Enum.forString("header");
  public static final Enum TEMPLATE = Enum.forString("template");
  /**
   * These codes match the numbers passed to the Enum constructors, so forInt(INT_QUERY) returns
   * QUERY.
   */
  public static final int INT_PLAIN = 1;
  public static final int INT_QUERY = 2;
  public static final int INT_MATRIX = 3;
  public static final int INT_HEADER = 4;
  public static final int INT_TEMPLATE = 5;

  public abstract StringEnumAbstractBase getEnumValue();

  public abstract void setEnumValue(StringEnumAbstractBase value);

  public static final class Enum extends StringEnumAbstractBase
  {
    static final int INT_PLAIN = 1;
    static final int INT_QUERY = 2;
    static final int INT_MATRIX = 3;
    static final int INT_HEADER = 4;
    static final int INT_TEMPLATE = 5;
    /**
     * The table indexes each instance by its string and by its int, which is how forString and
     * forInt resolve values.
     */
    public static final StringEnumAbstractBase.Table table = new StringEnumAbstractBase.Table(new Enum[]
      { new Enum("plain", 1), new Enum("query", 2), new Enum("matrix", 3), new Enum("header", 4), new Enum("template", 5) });

    private static final long serialVersionUID = 1L;

    public static Enum forString(String s)
    {
      return (Enum)table.forString(s);
    }

    public static Enum forInt(int i) {
      return (Enum)table.forInt(i);
    }

    private Enum(String s, int i) {
      super(s, i);
    }

    /**
     * When an Enum is deserialized, this swaps the new copy for the shared table instance, so
     * identity comparisons against PLAIN and the others still hold.
     */
    private Object readResolve() {
      return forInt(intValue());
    }
  }
}
