/*
 * Declares an XMLBeans string type that only allows the values client and server. Each value is
 * available both as a singleton Enum constant and as a matching int code. Callers read and set the
 * value as an Enum, and the nested Enum table maps between strings, ints and instances.
 */
package com.sun.java.xml.ns.jaxRpc.ri.config;

import org.apache.xmlbeans.StringEnumAbstractBase;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.SimpleTypeFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface RunAtType extends XmlString {
    SimpleTypeFactory<RunAtType> Factory = new SimpleTypeFactory(TypeSystemHolder.typeSystem, "runattype4e0dtype");
    org.apache.xmlbeans.SchemaType type = Factory.getType();
    /**
     * These are fetched from the table, so each constant is the same instance that forString
     * returns for that string.
     */
    Enum CLIENT = Enum.forString("client");
    Enum SERVER = Enum.forString("server");
    int INT_CLIENT = 1;
    int INT_SERVER = 2;

    StringEnumAbstractBase getEnumValue();

    void setEnumValue(StringEnumAbstractBase enumValue);

    public static final class Enum extends StringEnumAbstractBase {
        static final int INT_CLIENT = 1;
        static final int INT_SERVER = 2;
        /**
         * The codes 1 and 2 must equal INT_CLIENT and INT_SERVER. For example, forInt(2) returns
         * the server instance.
         */
        public static final Table table = new Table(new Enum[]{new Enum("client", 1), new Enum("server", 2)});
        private static final long serialVersionUID = 1L;

        public static Enum forString(String s) {
            return (Enum)table.forString(s);
        }

        public static Enum forInt(int i) {
            return (Enum)table.forInt(i);
        }

        private Enum(String s, int i) {
            super(s, i);
        }

        // Keeps the singleton instances when deserialized
        private Object readResolve() {
            return forInt(this.intValue());
        }
    }
}
