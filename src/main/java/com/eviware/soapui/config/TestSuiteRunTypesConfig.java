package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.StringEnumAbstractBase;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.SimpleTypeFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML TestSuiteRunTypes type: a string limited to the two values below.
 */
public interface TestSuiteRunTypesConfig extends XmlString {
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */

    public static final SimpleTypeFactory<TestSuiteRunTypesConfig> Factory = new SimpleTypeFactory<TestSuiteRunTypesConfig>(TypeSystemHolder.typeSystem,
            "testsuiteruntypesc16etype");
    public static final SchemaType type = Factory.getType();

    /**
     * These strings are the values stored in XML, so renaming one stops existing files from
     * matching.
     */
    Enum SEQUENTIAL = Enum.forString("SEQUENTIAL");
    Enum PARALLELL = Enum.forString("PARALLELL");

    /**
     * These int codes mirror the Enum's and can be used in switch statements.
     */
    int INT_SEQUENTIAL = Enum.INT_SEQUENTIAL;
    int INT_PARALLELL = Enum.INT_PARALLELL;

    StringEnumAbstractBase getEnumValue();

    void setEnumValue(StringEnumAbstractBase e);

    final static class Enum extends StringEnumAbstractBase {


        /**
         * Returns the enum constant with the specified string value,
         * or null if no such constant exists
         */
        public static Enum forString(String s) {
            return (Enum) table.forString(s);
        }

        /**
         * Returns the enum constant with the specified int value,
         * or null if no such constant exists
         */
        public static Enum forInt(int i) {
            return (Enum) table.forInt(i);
        }

        private Enum(String s, int i) {
            super(s, i);
        }

        static final int INT_SEQUENTIAL = 1;
        static final int INT_PARALLELL = 2;

        /**
         * Each constant is built once here, and forString and forInt look values up in this table.
         */
        public static final StringEnumAbstractBase.Table table =
                new StringEnumAbstractBase.Table
                        (
                                new Enum[]
                                        {
                                                new Enum("SEQUENTIAL", INT_SEQUENTIAL),
                                                new Enum("PARALLELL", INT_PARALLELL),
                                        }
                        );
        private static final long serialVersionUID = 1L;

        /**
         * Returns the shared constant after deserialization, so == comparisons with SEQUENTIAL and
         * PARALLELL keep working.
         */
        private Object readResolve() {
            return forInt(this.intValue());
        }
    }

}
