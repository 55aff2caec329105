/*
 * Binds a schema list type of status codes to XmlBeans, found through the Factory by its internal
 * type-system name and read or written as a Java List.
 */
package net.java.dev.dormevio.x2009.x02;

import java.util.List;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlAnySimpleType;
import org.apache.xmlbeans.impl.schema.SimpleTypeFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface StatusCodeList extends XmlAnySimpleType
{
  public static final SimpleTypeFactory<StatusCodeList> Factory = new SimpleTypeFactory(
    TypeSystemHolder.typeSystem, "statuscodelist4ea9type");

  public static final SchemaType type = Factory.getType();

  public abstract List getListValue();

  /**
   * This returns the items as XmlBeans values, while getListValue returns them converted to Java
   * values.
   */
  public abstract List xgetListValue();

  public abstract void setListValue(List<?> list);
}
