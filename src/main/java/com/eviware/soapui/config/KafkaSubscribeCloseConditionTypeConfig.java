/*
 * Schema string type restricted to two close conditions for a Kafka subscription. A nested Enum
 * gives each allowed string a fixed int code. getEnumValue and setEnumValue read and write the
 * value as one of those constants rather than as raw text.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.StringEnumAbstractBase;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.SimpleTypeFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface KafkaSubscribeCloseConditionTypeConfig extends XmlString {
    SimpleTypeFactory<KafkaSubscribeCloseConditionTypeConfig> Factory = new SimpleTypeFactory(TypeSystemHolder.typeSystem,
            "kafkasubscribecloseconditiontypef7eftype");
    SchemaType type = Factory.getType();
    /**
     * Shared constants. forString returns the single instance held in the table, so values can be
     * compared with ==.
     */
    Enum ANY_CONDITION = Enum.forString("ANY_CONDITION");
    Enum ALL_CONDITIONS = Enum.forString("ALL_CONDITIONS");
    /**
     * Int codes equal to each Enum's intValue, for use in switch statements: ANY_CONDITION is 1
     * and ALL_CONDITIONS is 2.
     */
    int INT_ANY_CONDITION = 1;
    int INT_ALL_CONDITIONS = 2;

    StringEnumAbstractBase getEnumValue();

    void setEnumValue(StringEnumAbstractBase enumValue);

    public static final class Enum extends StringEnumAbstractBase {
        static final int INT_ANY_CONDITION = 1;
        static final int INT_ALL_CONDITIONS = 2;
        /**
         * Table that indexes both constants by name and by int code, and serves forString and
         * forInt.
         */
        public static final StringEnumAbstractBase.Table table = new StringEnumAbstractBase.Table(new Enum[]{new Enum("ANY_CONDITION", 1), new Enum("ALL_CONDITIONS", 2)});
        private static final long serialVersionUID = 1L;

        public static Enum forString(String name) {
            return (Enum) table.forString(name);
        }

        public static Enum forInt(int value) {
            return (Enum) table.forInt(value);
        }

        private Enum(String name, int value) {
            super(name, value);
        }

        /**
         * After Java deserialization, this swaps the new copy for the shared constant with the
         * same int code, so == comparisons still hold.
         */
        private Object readResolve() {
            return forInt(this.intValue());
        }
    }
}
