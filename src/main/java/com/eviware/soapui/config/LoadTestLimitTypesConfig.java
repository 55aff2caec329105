/*
 * Defines an XmlBeans string enumeration with three values, COUNT, TIME and COUNT_PER_THREAD,
 * paired with the int codes 1, 2 and 3. The interface constants resolve through the nested Enum's
 * lookup table, so references share the table's instances.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.StringEnumAbstractBase;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.SimpleTypeFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface LoadTestLimitTypesConfig extends XmlString {
    /**
     * Binds this interface to its schema type in the shared TypeSystemHolder type system; the
     * string is the type's handle there.
     */
    final SimpleTypeFactory<LoadTestLimitTypesConfig> Factory = new SimpleTypeFactory<LoadTestLimitTypesConfig>(
            TypeSystemHolder.typeSystem, "loadtestlimittypes405atype");
    final SchemaType type = Factory.getType();

    StringEnumAbstractBase getEnumValue();

    void setEnumValue(StringEnumAbstractBase enumValue);

    final Enum COUNT = Enum.forString("COUNT");
    final Enum TIME = Enum.forString("TIME");
    final Enum COUNT_PER_THREAD = Enum.forString("COUNT_PER_THREAD");

    /**
     * These int codes mirror Enum's, so callers can switch on intValue().
     */
    final static int INT_COUNT = Enum.INT_COUNT;
    final static int INT_TIME = Enum.INT_TIME;
    final static int INT_COUNT_PER_THREAD = Enum.INT_COUNT_PER_THREAD;

    public final static class Enum extends StringEnumAbstractBase {
        static final int INT_COUNT = 1;
        static final int INT_TIME = 2;
        static final int INT_COUNT_PER_THREAD = 3;

        public static Enum forString(String s) {
            return (Enum) table.forString(s);
        }

        public static Enum forInt(int i) {
            return (Enum) table.forInt(i);
        }

        private Enum(String s, int i) {
            super(s, i);
        }

        /**
         * Holds the only Enum instances, since the constructor is private; forString and forInt
         * look values up here, so forInt(2) yields TIME.
         */
        public static final StringEnumAbstractBase.Table table = new StringEnumAbstractBase.Table(
                new Enum[] { new Enum("COUNT", INT_COUNT),
                        new Enum("TIME", INT_TIME),
                        new Enum("COUNT_PER_THREAD", INT_COUNT_PER_THREAD), });
        private static final long serialVersionUID = 1L;

        /**
         * Replaces a deserialized copy with the table instance that has the same int code, so ==
         * comparisons against COUNT, TIME or COUNT_PER_THREAD still work.
         */
        private Object readResolve() {
            return forInt(intValue());
        }
    }
}
