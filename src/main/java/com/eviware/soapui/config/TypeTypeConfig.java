package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.SimpleTypeFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML TypeType type.
 * <p/>
 * This is a string type.
 */
public interface TypeTypeConfig extends XmlString {
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */

    public static final SimpleTypeFactory<TypeTypeConfig> Factory = new SimpleTypeFactory<TypeTypeConfig>(TypeSystemHolder.typeSystem,
            "typetype419ctype");
    /**
     * A plain string type with no enumerated constants. Read and write its value through the
     * inherited XmlString methods.
     */
    public static final SchemaType type = Factory.getType();

}
