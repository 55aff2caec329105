/*
 * Binds a schema list type to XmlBeans: the Factory resolves it by its internal name, and the
 * value is read or written as a Java List.
 */
package net.java.dev.dormevio.x2009.x02;

import java.util.List;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlAnySimpleType;
import org.apache.xmlbeans.impl.schema.SimpleTypeFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface ResourceTypeList extends XmlAnySimpleType
{
  public static final SimpleTypeFactory<ResourceTypeList> Factory = new SimpleTypeFactory(
    TypeSystemHolder.typeSystem, "resourcetypelist5c74type");

  public static final SchemaType type = Factory.getType();

  public abstract List getListValue();

  /**
   * This returns the list items as XmlBeans values, while getListValue returns them as plain Java
   * values.
   */
  public abstract List xgetListValue();

  public abstract void setListValue(List<?> list);
}
