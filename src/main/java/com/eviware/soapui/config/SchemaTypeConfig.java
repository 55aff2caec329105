/*
 * Defines a string-valued XMLBeans simple type restricted to two named values, with a nested Enum
 * that gives each one a fixed int code. Callers compare or switch on those codes or on the shared
 * Enum instances, which forString and forInt fetch from one static table.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.StringEnumAbstractBase;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.SimpleTypeFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface SchemaTypeConfig extends XmlString
{
    public static final SimpleTypeFactory<com.eviware.soapui.config.SchemaTypeConfig> Factory =
            new SimpleTypeFactory<com.eviware.soapui.config.SchemaTypeConfig>(TypeSystemHolder.typeSystem, "schematype75b5type");
    SchemaType type = Factory.getType();

    /**
     * Looked up from the table rather than constructed, so PROTOBUF is the same instance that
     * forString("PROTOBUF") and forInt(1) return.
     */
    static final Enum PROTOBUF = Enum.forString("PROTOBUF");
    static final Enum AVRO = Enum.forString("AVRO");
    static final int INT_PROTOBUF = Enum.INT_PROTOBUF;
    static final int INT_AVRO = Enum.INT_AVRO;


    public StringEnumAbstractBase getEnumValue();

    public void setEnumValue(StringEnumAbstractBase e);


    static final class Enum extends StringEnumAbstractBase
    {
        private Enum(String s, int i)
        {
            super(s, i);
        }

        static final int INT_PROTOBUF = 1;
        static final int INT_AVRO = 2;

        public static Enum forString(String s)
        {
            return (Enum) table.forString(s);
        }


        public static Enum forInt(int i)
        {
            return (Enum) table.forInt(i);
        }


        public static final Table table = new Table(new Enum[]{
                new Enum("PROTOBUF", INT_PROTOBUF),
                new Enum("AVRO", INT_AVRO),
        });
        private static final long serialVersionUID = 1L;


        /**
         * Maps a deserialized copy back to the table instance with the same code, for example code
         * 2 to AVRO, so identity comparisons against the constants still hold after Java
         * serialization.
         */
        private Object readResolve()
        {
            return forInt(intValue());
        }
    }
}
